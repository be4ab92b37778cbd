/*
 * Shows the security settings screen for the user passed in the launching intent under
 * "UserCenter", and sends the user on to the screens that change security data. initView fills the
 * mobile row from that entity and starts an account-info request. loadData then uses the reply to
 * set the payment-password label and the 支付宝 binding state. onClick reads those results: binding
 * 支付宝 or setting the payment password first needs a non-empty mobile, and the password target is
 * picked by the label text. A binding that comes back with result 100 hides the marker, and
 * onStart tints the top bar from the stored skin.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.AccountInfoEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.entity.json.AccountInfoResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

/**
 * 安全设置
 */
public class SecuritySettingsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for accountInfo; loadData does not compare what against it and casts every
	 * non-null result to AccountInfoResponse.
	 */
	public static final int ACCOUNT_INFO = 0x03;
	private final static int BINDED_ZFB=0x0a;
	private RelativeLayout top;
	private TextView upZhifubaoTxt;
	private TextView bangdingMobileTxt;
	private TextView upWithdrawalTxt;
	private TextView bind_zfb;
	private TextView set_password;
	private TextView bind_phone;
	/**
	 * Static, so the value outlives this instance; loadData writes it and the binding_zfb click
	 * passes it to MyZFBActivity as "isBind".
	 */
	private static String ISBIND="unbind";//默认没绑定支付宝
	AccountInfoEntity accountInfoEntity;
	UserCenterEntity entity; //用户详细信息
	Intent intent;
	/**
	 * Carries the UserCenter entity on to MyZFBActivity and ChangePhoneActivity.
	 */
	Bundle bundle=new Bundle();
	User user;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_security_settings);
		intent=getIntent();
		entity=(UserCenterEntity) intent.getSerializableExtra("UserCenter");
		DataCenter.getInstance().getMoneyInfo(this);
		// Stored now so the click handlers can forward the same entity.
		bundle.putSerializable("UserCenter", entity);
		upZhifubaoTxt = (TextView) findViewById(R.id.up_zhifubao_txt);
		upWithdrawalTxt = (TextView) findViewById(R.id.up_withdrawal_txt);
		bangdingMobileTxt = (TextView) findViewById(R.id.bangding_mobile_txt);
		bind_zfb=(TextView) findViewById(R.id.bind_zfb);
		set_password=(TextView) findViewById(R.id.set_password);
		bind_phone=(TextView) findViewById(R.id.bind_phone);
		// An empty mobile string means no phone is bound; otherwise the bind_phone marker is
		// hidden.
		if(entity.getMobile().equals("")){
			bangdingMobileTxt.setText("绑定手机");
		}else{
			bind_phone.setVisibility(View.GONE);
			bangdingMobileTxt.setText("修改绑定手机");
		}
		user = DataCenter.getInstance().getUserInfo(this);		
		// Asynchronous; the reply arrives in loadData, and until then accountInfoEntity stays
		// null.
		Api.create().accountInfo(this, user.getUid(),ACCOUNT_INFO);
		// onStart recolours this view.
		top=(RelativeLayout)findViewById(R.id.top);
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

    @Override
    public void loadData(int what, Response result) {
    	super.loadData(what, result);
    	if(result!=null){
    		final AccountInfoResponse response = (AccountInfoResponse) result;
    		accountInfoEntity=response.getData();
    		// "1" means a payment password exists; onClick later compares this label text to pick
    		// the next screen.
    		if("1".equals(response.getData().getIs_set())){
    			upWithdrawalTxt.setText("修改支付密码");
    			set_password.setVisibility(View.INVISIBLE);
    		}
    		else {
				upWithdrawalTxt.setText("设置支付密码");
				set_password.setVisibility(View.VISIBLE);
			}
    		// The flag and marker are set in both branches, so a later reply overrides an earlier
    		// one.
    		if("1".equals(response.getData().getIs_bind())){//已经绑定支付宝
    			ISBIND="binded";
    			bind_zfb.setVisibility(View.INVISIBLE);
    			
    		}else {
    			ISBIND="unbind";//没绑定支付宝
    			bind_zfb.setVisibility(View.VISIBLE);
			}
    	}
    }
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;

		case R.id.binding_zfb:
			// Binding needs a phone; the request code 1 used here is matched in onActivityResult.
			if(!entity.getMobile().equals("")){
				Log.d("mmc", "----绑定支付宝-");
				Intent intent=new Intent(this,MyZFBActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("isBind", ISBIND);
				startActivityForResult(intent, 1);
			}else{
				Log.d("mmc", "还没绑定手机号------------");
				showToast("您还没有绑定手机，请先绑定手机！");
				IntentUtil.go2Activity(this, BangdingMobile.class, null);
			}
			break;
		case R.id.set_withdrawal_password:
			if(!entity.getMobile().equals("")){
				// Until account info has loaded, this click does nothing.
				if(accountInfoEntity!=null){
					// "修改支付密码" goes to upWithdrawalPassword; any other label, such as "设置支付密码",
					// goes to VerifyActivity.
					if(upWithdrawalTxt.getText().toString().trim().equals("修改支付密码")){
						IntentUtil.go2Activity(this, upWithdrawalPassword.class, null);
					}else {
						IntentUtil.go2Activity(this, VerifyActivity.class, null);
					}
				}
			}else {
				showToast("您还没有绑定手机，请先绑定手机！");
				IntentUtil.go2Activity(this, BangdingMobile.class,null);
			}
			break;
			case R.id.change_password:
				IntentUtil.go2Activity(this, ChangePasswordActivity.class,null);
				break;
		case R.id.binding_phone:
			if(!entity.getMobile().equals("")){
				IntentUtil.go2Activity(this,ChangePhoneActivity.class, bundle);
			}else
			IntentUtil.go2Activity(this, BangdingMobile.class, null);
			break;

		default:
			break;
		}
	}
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  		  //绑定支付宝成功后更新界面
	        if(requestCode==1 && resultCode==100){
	        	Log.d("mmc", "----zhifub -");
	        	bind_zfb.setVisibility(View.INVISIBLE);
	        }
	    }
	  public void finish() {
			super.finish();
			// Every finish, including the one from the back arrow, plays the same slide animation.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	@Override
	protected void onStart() {
		super.onStart();
		// Skin "1" gives orange, "2" dark blue and "0" menu_color; an empty or other value keeps
		// the layout's colour.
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
