/*
 * Sets a gesture-pattern payment password in two passes. The first completed drawing is kept in
 * passWordTxt and the hint asks for confirmation. The second drawing must match it: on a match the
 * commas are stripped and the result is sent with setCashPassword; on a mismatch the state resets
 * to the first pass. The server's reply is shown as a toast and the screen closes. onStart tints
 * the top bar from the stored skin.
 */
package cn.norbedor.yibo.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.LocusPassWordView;

/**
 * 设置提现密码
 */
public class SetWithdrawalPassword extends BaseActivity implements
		View.OnClickListener {
	public static final int SET_CASH_PASSWORD = 0x03;
	/**
	 * Null while waiting for the first drawing; otherwise it holds the pattern awaiting
	 * confirmation.
	 */
	String passWordTxt = null;// 提现密码
	private RelativeLayout top;
	private TextView textView,titleTxt,forget_withdrawal;
	private LocusPassWordView locusPassWordView;
	User user;
	private boolean needverify=false;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_set_withdrawal_password);
		locusPassWordView = (LocusPassWordView) findViewById(R.id.locus_pass_word_view);
		textView = (TextView) findViewById(R.id.hint_txt);
		user = DataCenter.getInstance().getUserInfo(this);	
		titleTxt=(TextView) findViewById(R.id.title_txt);
		forget_withdrawal=(TextView) findViewById(R.id.forget_withdrawal);
		forget_withdrawal.setVisibility(View.GONE);
		if(titleTxt!=null){
			titleTxt.setText("设置支付密码");
		}
		top=(RelativeLayout)findViewById(R.id.top);
		// Called once per completed drawing; the board is cleared after every branch, so each
		// drawing starts empty.
		locusPassWordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onComplete(String mPassword) {
				// 第一次绘制手势锁，保存密码并提示确认
				if (passWordTxt == null) {
					if ("" != mPassword) {
                       passWordTxt=mPassword;
                       textView.setText("请确认支付密码");
					} else {
						showToast("密码太短,请重新输入!");
			
					}
				} else {					
					if (passWordTxt.equals(mPassword)) {
						passWordTxt=mPassword;	
						//去掉分隔符后提交支付密码
						char[] cssz=passWordTxt.toCharArray();
						String passWord="";
						 for(char ch:cssz)
				            {
							 if(ch != ','){
				                    passWord+= ch;
				                }
				            }			
						// The reply comes back in loadData with SET_CASH_PASSWORD.
						Api.create().setCashPassword(SetWithdrawalPassword.this, user.getUid(),passWord,SET_CASH_PASSWORD);
					} else {
						textView.setText("请输入提現密码");
						showToast("两次密码输入不一致！请从新输入！");
						// Back to the first pass; the next drawing becomes the new candidate.
						passWordTxt=null;
					}
				}
				locusPassWordView.clearPassword();

			}

		});
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}


	@Override
    protected boolean showGestureDetector() {
        return false;
    }
   
	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		final Response response = result;
		// Whatever message the server sends is shown and the screen closes, so a rejected save
		// also ends here.
		showToast(response.getMsg());
		finish();
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;

		default:
			break;
		}
	}
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Same mapping as the settings screen: "1" orange, "2" dark blue, "0" menu_color; other
		// values leave the bar unchanged.
		String type=Storage.get(this, "skin");
		if(!TextUtils.isEmpty(type)){
			if(type.equals("1")){
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			}
			else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}
			else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
}
