/*
 * Lets the signed-in user bind an Alipay account name and real name. On setup and on each resume
 * it sends a bind-status request plus user-center and withdrawable-money requests, and every
 * answer comes back through loadData keyed by its request code. When the server reports an
 * existing binding, the fields are filled and locked, and a repair icon opens BindingZfbActivity.
 * Otherwise the fields stay editable and submit sends bindAlipay. A successful bind stores the
 * entered names locally, hands them back to the caller with result code 100 and closes the screen.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.ExpensesGirdViewAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.CashApplyEntity;
import cn.norbedor.yibo.entity.ExchangeInitEntity;
import cn.norbedor.yibo.entity.MoneyAbleResponse;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.entity.json.ExchangeZFBInitResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.UserMoneyDataResponse;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

import java.util.ArrayList;

public class MyZFBActivity extends BaseActivity implements View.OnClickListener {

	private EditText zfb_zhanghao,zhuanzhang_name;
	Intent intent;
	Bundle bundle = new Bundle();
	/**
	 * Request code passed to the Api call and returned as `what` in loadData, so that handler can
	 * tell the bind response from the others.
	 */
	private static final int BIND_ALIPAY = 4;
	private LinearLayout ll_web_button;
	private Button submit_bt;
	private TextView sum_txt;
	private User user;
	private ImageView repair;
	private UserMoneyDataResponse money_entity;
	private String truename;
	private String aply_name;
	private static final int ISBIND = 18;
	public UserCenterEntity userCenterEntity;
	private UserCenterEntity user_entity;
	public final int EXCHANGE_INIT = 8;
	public static final int SUCCESS = 17;
	private CashApplyEntity cashApplyEntity;
	public static final int CASH_APPLY = 5;
	private EditText score_et;
	private TextView money_tv_jifen;
	private ArrayList<ExchangeInitEntity> list;
	private LinearLayout ll_money_cancle_flag,ll_money_ok_flag;
	private TextView tv_question,tv_zfv_click_in;
	private GridView zfbPhoneGridView;
	private ExpensesGirdViewAdapter adapter;
	private MoneyAbleResponse moneyAbleResponse;
	public static final int GET_ABLE_MONEY = 6;
	private String isBind;
	/**
	 * Sent unchanged as the flag argument of every getUserCenter request.
	 */
	private String flag = "center";
	public static final int GET_CENTER = 7;
	private String needCost = "0";
	private String needJifen = "100";
	private RelativeLayout top;
	@Override
	protected void initView() {
			setContentView(R.layout.my_zfb);					
			intent = getIntent();
			isBind = intent.getStringExtra("isBind");
			user = DataCenter.getInstance().getUserInfo(this);
			// The bind-status answer arrives in loadData under ISBIND and decides whether the
			// fields are locked or editable.
			if(user != null)
				Api.create().exchangeZFBInit(this, user.getUid(), 1, ISBIND);
			money_entity = DataCenter.getInstance().getMoneyInfo(this);
			// Callers may pass the entity under either "UserCenter" or "UserCenterEntity"; the
			// first key wins, and the result is forwarded to the repair screen.
			user_entity = (UserCenterEntity) intent.getSerializableExtra("UserCenter");
			if(user_entity == null){
				user_entity = (UserCenterEntity) intent.getSerializableExtra("UserCenterEntity");
			}
    		// Cached names are used only when a cached Alipay name exists; otherwise an empty
    		// entity is created so the submit handler can store typed names without a null check.
    		if(money_entity!=null&&money_entity.getAlipay_name()!=null){
    			truename = money_entity.getTruename();
    			aply_name = money_entity.getAlipay_name();
    		}
    		else{
    			money_entity = new UserMoneyDataResponse();
    		}
    		bundle.putString("truename", truename);
    		bundle.putString("alipay_name", aply_name);
    		
    		cashApplyEntity = new CashApplyEntity();  
    		ll_web_button = (LinearLayout) findViewById(R.id.ll_web_button);
    		submit_bt = (Button) findViewById(R.id.submit_bt);
    		sum_txt = (TextView) findViewById(R.id.sum_txt);
    		zfb_zhanghao = (EditText) findViewById(R.id.zfb_zhanghao);
    		zhuanzhang_name = (EditText) findViewById(R.id.zhuanzhang_name);
    		repair = (ImageView) findViewById(R.id.repair);
    		// Opens BindingZfbActivity in repair mode ("repair" = true) with the user-center
    		// entity, instead of editing the locked fields here.
    		repair.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("UserCenter", user_entity);
					bundle.putBoolean("repair", true);
					IntentUtil.go2Activity(MyZFBActivity.this, BindingZfbActivity.class, bundle);
				}
			});
    		getData();
    		top = (RelativeLayout) findViewById(R.id.top);
	}
	
	@Override
	protected void resume() {
		
	}
	/**
	 * Repeats the data and bind-status requests so the screen reflects changes made on the repair
	 * screen, and re-enables the submit button.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getData();
		if(user != null)
			Api.create().exchangeZFBInit(this, user.getUid(), 1, ISBIND);
		submit_bt.setClickable(true);
		submit_bt.setEnabled(true);
	}
	@Override
	public void destroy() {
		
	}
	/**
	 * Shows the loading dialog before issuing both requests; it dereferences user, so a signed-in
	 * user is required here.
	 */
	private void getData(){
		showLoadingDialog();
		Api.create().getUserCenter(this, user.getUid(),flag, GET_CENTER);
		Api.create().getAbleMoney(this, user.getUid(), GET_ABLE_MONEY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			case R.id.submit_bt:
				// Both fields must be non-empty; the values are trimmed before they are sent and
				// stored.
				if("".equals( zfb_zhanghao.getText().toString()) || "".equals( zhuanzhang_name.getText().toString()) ){
					showToast("请输入完整的账号名和用户姓名,谢谢！");
				}else{
					Api.create().bindAlipay(this, user.getUid(),
							zhuanzhang_name.getText().toString().trim(),
							zfb_zhanghao.getText().toString().trim(),
							BIND_ALIPAY);
						// The names are copied into money_entity right after the request goes out,
						// so a later BIND_ALIPAY success saves exactly what was submitted.
						money_entity.setTruename(zhuanzhang_name.getText().toString().trim());
						money_entity.setAlipay_name(zfb_zhanghao.getText().toString().trim());
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void loadData(int what, Response resp) {
		switch (what) {
		case BIND_ALIPAY:
			// A code of 1 means the bind succeeded; any other code keeps the screen open and only
			// shows a toast.
			if (resp.getCode() == 1) {
				DataCenter.getInstance().saveMoneyInfo(this, money_entity);
				zfb_zhanghao.setFocusable(false);
				zhuanzhang_name.setFocusable(false);
				ll_web_button.setVisibility(View.GONE);
				submit_bt.setVisibility(View.INVISIBLE);
				repair.setVisibility(View.VISIBLE);
				Intent intent=new Intent();
				intent.putExtra("money_entity", money_entity);
				// The caller receives result code 100 with the updated entity under
				// "money_entity".
				setResult(100,intent);
				finish();
			} else {
				showToast("绑定失败,请输入正确的账号和姓名");
			}
			break;
			
		case ISBIND:
			// The cast relies on ISBIND being used only with exchangeZFBInit, whose response type
			// is ExchangeZFBInitResponse.
			ExchangeZFBInitResponse response = (ExchangeZFBInitResponse) resp;
			// Is_bind "1" means an account exists: show it read-only and offer repair instead of
			// submit; any other value, or no data at all, enables entry.
			if(response.getData() != null && "1".equals(response.getData().getIs_bind())){
				Log.d("mmc", "---回显-");
				zfb_zhanghao.setText(response.getData().getAlipay_name());
				zfb_zhanghao.setFocusable(false);
				zhuanzhang_name.setFocusable(false);
				repair.setVisibility(View.VISIBLE);
				zhuanzhang_name.setText(response.getData().getTruename());
				ll_web_button.setVisibility(View.GONE);
			}else{
				Log.d("mmc", "----不回显--");
				zfb_zhanghao.setFocusable(true);
				zhuanzhang_name.setFocusable(true);
				submit_bt.setVisibility(View.VISIBLE);
				submit_bt.setClickable(true);
				repair.setVisibility(View.GONE);
			}
			break;
		default:
			
			}
	}

	@Override
	public void finish(){
        super.finish();
       overridePendingTransition(R.anim.push_left_in,	R.anim.push_left_out);
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type) ) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			}else if(type.equals("2")){
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}else if(type.equals("0")){
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
}
