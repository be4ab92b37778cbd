/*
 * Lets the user choose between phone-credit and data recharge. initView takes the user-centre
 * entity and the money amount from the launching intent and packs them into one bundle. Either
 * logo click then forwards that same bundle to the matching recharge activity. On start, the top
 * bar is recoloured from the stored skin setting, and the exit plays a left-push animation.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

/**
 * @ClassName: RechargeActivity
 * @Description: 充值类
 */

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 点击提现申请按钮
	 */
	public final int CASH_APPLY = 5;
	public final int EXCHANGE_INIT = 8;
	public final int GET_ABLE_MONEY = 9;
	
	private LinearLayout ll_money_tele_logo;//点击话费logo部分
	private LinearLayout ll_money_flow_logo;//点击流量logo部分
	private ImageView iv_money_tele_logo;//话费logo
	private ImageView iv_money_flow_logo; // 流量logo
	
	private UserCenterEntity entity;

	private ImageView title_bar_left_menu;//顶部的返回按钮
	private RelativeLayout top;
	
	private String money;
	
	private Intent intent;
	private Bundle bundle;
	
	User user;

	@Override
	protected void initView() {
		setContentView(R.layout.charge_fare_and_flow);
		// User is read from the shared DataCenter when the screen is built.
		user = DataCenter.getInstance().getUserInfo(this);
		ll_money_tele_logo = (LinearLayout) findViewById(R.id.ll_money_tele_logo);
		ll_money_flow_logo = (LinearLayout) findViewById(R.id.ll_money_flow_logo);
		iv_money_tele_logo = (ImageView) findViewById(R.id.iv_money_tele_logo);
		iv_money_flow_logo = (ImageView) findViewById(R.id.iv_money_flow_logo);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		top = (RelativeLayout) findViewById(R.id.top);
		ll_money_flow_logo.setOnClickListener(this);
		ll_money_tele_logo.setOnClickListener(this);
		title_bar_left_menu.setOnClickListener(this);

		intent = getIntent();
		// Repacked into the bundle at once, so both recharge pages receive the same
		// "UserCenterEntity" and "money" values.
		entity = (UserCenterEntity) intent.getSerializableExtra("UserCenterEntity");
		money = intent.getStringExtra("money");
		bundle = new Bundle();
		bundle.putSerializable("UserCenterEntity", entity);
		bundle.putString("money", money);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			this.finish();
			break;
		case R.id.ll_money_tele_logo:
		/** 点击电话logo 后 ,进入话费充值页面 */
			iv_money_tele_logo.getBackground().setAlpha(125);
			// Navigation happens only when the launching intent supplied a UserCenterEntity.
			// Without it, the click only dims the logo.
			if (entity != null) {
				IntentUtil.go2Activity(this, TelephoneExpensesActivity.class, bundle);
			}
			break;
		case R.id.ll_money_flow_logo:
		/** 点击流量logo 后 ,进入流量充值页面 */
			iv_money_flow_logo.getBackground().setAlpha(125);
			if (entity != null) {
				IntentUtil.go2Activity(this, FlowExpensesActivity.class, bundle);
			}
			break;
		}

	}

	@Override
	protected void resume() {

	}
	/**
	 * 该方法是basactivity的抽象方法  没有用到
	 */
	@Override
	public void destroy() {
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish to override the default exit transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		String type = Storage.get(this, "skin");
		// Skin "1" is orange, "2" dark blue and "0" the menu colour. Other values leave the bar as
		// it is.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
	/**
	 * 显示加载对话框
	 */
	private void getData() {
		// Only shows the loading dialog from BaseActivity. No request is made in this method.
		showLoadingDialog();
	}
	
}
