/*
 * Lets a logged-in user change their password. verify checks the form locally, then the form is
 * sent with the user's id as request 1, and the server's answer is shown as a toast before the
 * screen closes.
 */
package cn.norbedor.yibo.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.Storage;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldEt;
    private EditText passwordEt;
    private EditText rePasswordEt;
    private Button button;
    User user;
    private RelativeLayout top;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_password);
        oldEt = (EditText)findViewById(R.id.old_et);
        passwordEt = (EditText)findViewById(R.id.password_et);
        rePasswordEt = (EditText)findViewById(R.id.re_password_et);
        button = (Button)findViewById(R.id.bt_ok);
        // user is null when no one is logged in; upPassword reads its uid and so needs it
        // non-null.
        user = DataCenter.getInstance().getUserInfo(this);
        top = (RelativeLayout)findViewById(R.id.top);
    }
    public Boolean verify(){
        String password = passwordEt.getText().toString().trim();
        String rePassword = rePasswordEt.getText().toString().trim();

        // The checks run in order and stop at the first failure, each with its own toast. The
        // length checks count the raw text, spaces included, while the match test compares trimmed
        // text, so surrounding spaces are measured before trimming.
        if(oldEt.length()<1){
            showToast("请输入原始密码!");
            return false;
        }

        if(passwordEt.length()<1){
            showToast("新密码不能为空!");
            return false;
        }

        if(passwordEt.length()<6){
            showToast("密码不能小于6位!");
            return false;
        }

        if(!password.equals(rePassword)){
            showToast("两次输入密码不一致!");
            return false;
        }

        return true;
    }
    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {

    }
    public void upPassword(){
        // The old, new and repeated passwords are sent trimmed, and the final 1 is the request
        // code that loadData receives.
        Api.create().updatePassword(this,user.getUid(),oldEt.getText().toString().trim(),
                passwordEt.getText().toString().trim(),rePasswordEt.getText().toString().trim(),1);

    }
    @Override
    public void loadData(int what, Response o) {
        // Every answer, success or not, is shown as a toast and closes the screen; the request
        // code is not examined.
        super.loadData(what,o);
        Response response = (Response)o;
        showToast(response.getMsg().toString());
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.bt_ok:
                boolean flag = verify();
                if(flag) {
                    upPassword();
                    // Disabling the button after sending keeps a second tap from sending a
                    // duplicate request while the first is pending.
                    button.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Putting the animation inside finish covers both the back button and the close after
        // loadData.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The header color follows the stored skin value, as on the other two screens.
        String type = Storage.get(this, "skin");
        if (!TextUtils.isEmpty(type)){
            if (type.equals("1")){
                top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
            }else if (type.equals("2")){
                top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
            }else if (type.equals("0")){
                top.setBackgroundColor(getResources().getColor(R.color.menu_color));
            }
        }
    }
}
