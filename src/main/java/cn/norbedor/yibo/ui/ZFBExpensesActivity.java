/*
 * Cash withdrawal screen that shows the withdrawable balance and the bound account's name and
 * holder. initView fills the account labels from stored money info or requests them, asks for
 * cash-apply status, and loads user center data and balance through getData. Every response
 * returns through loadData keyed by a request code, and the balance response chains an
 * EXCHANGE_INIT request that fills the account labels. Submit checks, in order, account binding,
 * payment password, the amount's format, a multiple of 10, and the balance. It then opens
 * ExpensesPassActivity with flag 3 and the amount. onResume repeats getData so the balance
 * refreshes whenever the screen returns.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.net.Uri;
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
import cn.norbedor.yibo.entity.json.CashApplyResponse;
import cn.norbedor.yibo.entity.json.ExchangeZFBInitResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.UserMoneyDataResponse;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

import java.util.ArrayList;

public class ZFBExpensesActivity extends BaseActivity implements
		View.OnClickListener {
	private GridView zfbPhoneGridView;
	private ExpensesGirdViewAdapter adapter;
	private ArrayList<ExchangeInitEntity> list;
	private Button submit_bt;
	private EditText score_et;
	private TextView sum_txt, zfb_zhanghao, zhuanzhang_name;

	private LinearLayout ll_money_ok_flag, ll_money_cancle_flag;
	private CashApplyEntity cashApplyEntity;
	private MoneyAbleResponse moneyAbleResponse;
	private User user;
	/**
	 * Request codes passed to Api and switched on in loadData.
	 */
	public static final int CASH_APPLY = 5;
	public static final int GET_ABLE_MONEY = 6;
	public static final int GET_CENTER = 7;
	private static final int ISBIND = 9;
	public final int EXCHANGE_INIT = 8;
	UserMoneyDataResponse money_entity;
	public UserCenterEntity userCenterEntity;
	private UserCenterEntity user_entity;
	private TextView money_tv_jifen;
	/**
	 * Passed unchanged to getUserCenter as its mode argument.
	 */
	private String flag = "center";
	/**
	 * Minimum balance for showing ll_money_ok_flag; initView sets it to "10", and submit uses it
	 * when the trimmed amount is empty.
	 */
	private String needCost = "0";
	/**
	 * Recomputed on submit as the amount times ten, e.g. 30 gives "300.0" because a float is
	 * concatenated.
	 */
	private String needJifen = "100";
	private RelativeLayout top;
	private ImageView tv_question;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_zfb_expensesl_new);

		user = DataCenter.getInstance().getUserInfo(this);
		money_entity = DataCenter.getInstance().getMoneyInfo(this);
		cashApplyEntity = new CashApplyEntity();
		sum_txt = (TextView) findViewById(R.id.sum_txt);
		zfb_zhanghao = (TextView) findViewById(R.id.zfb_zhanghao);
		zhuanzhang_name = (TextView) findViewById(R.id.zhuanzhang_name);
		score_et = (EditText) findViewById(R.id.score_et);
		ll_money_ok_flag = (LinearLayout) findViewById(R.id.ll_money_ok_flag);
		tv_question=(ImageView) findViewById(R.id.tv_question);
		tv_question.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ZFBExpensesActivity.this,FragmentRuleChild4Activity.class);
				startActivity(intent);
			}
		});
		// Stored money info fills the labels at once; without it, and with a known user, an ISBIND
		// request fills them later if the account is bound.
		if (money_entity != null) {
			zfb_zhanghao.setText(money_entity.getAlipay_name());
			zhuanzhang_name.setText(money_entity.getTruename());
		} else {
			if (user != null) {
				Api.create()
						.exchangeZFBInit(this, user.getUid(), 1, ISBIND);
			}
		}
		// The CASH_APPLY response sets the is_bind and is_set flags that submit checks.
		Api.create().cashApply(this, user.getUid(), CASH_APPLY);
		// 提交
		submit_bt = (Button) findViewById(R.id.submit_bt);
		submit_bt.setOnClickListener(this);
		// initData must run before the adapter is built, since the adapter receives `list`.
		initData();
		adapter = new ExpensesGirdViewAdapter(this, list);

		Intent intent_cost = getIntent();
		userCenterEntity = (UserCenterEntity) intent_cost
				.getSerializableExtra("UserCenterEntity");
		getData();
		
		top = (RelativeLayout) findViewById(R.id.top);
		// Set after getData is issued, but before its responses arrive, so the balance comparison
		// in loadData sees "10".
		needCost = "10";
	}

	/**
	 * Builds a deep-link intent ending with key and starts it; any exception, such as no app
	 * handling the scheme, makes it return false.
	 */
	public boolean joinQQGroup(String key) {
		Intent i = new Intent();
		i.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));
		boolean ret = false;
		try {
			startActivity(i);
			ret = true;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Five fixed options where cost is ten times cardnum (10→100 … 300→3000); only the first has
	 * flag true.
	 */
	private void initData() {
		list = new ArrayList<ExchangeInitEntity>();
		ExchangeInitEntity entity = new ExchangeInitEntity();
		entity.setCardnum("10");
		entity.setCost("100");
		entity.setFlag(true);
		ExchangeInitEntity entity2 = new ExchangeInitEntity();
		entity2.setCardnum("30");
		entity2.setCost("300");
		entity2.setFlag(false);
		ExchangeInitEntity entity3 = new ExchangeInitEntity();
		entity3.setCardnum("50");
		entity3.setCost("500");
		entity3.setFlag(false);
		ExchangeInitEntity entity4 = new ExchangeInitEntity();
		entity4.setCardnum("100");
		entity4.setCost("1000");
		entity4.setFlag(false);
		ExchangeInitEntity entity5 = new ExchangeInitEntity();
		entity5.setCardnum("300");
		entity5.setCost("3000");
		entity5.setFlag(false);
		list.add(entity);
		list.add(entity2);
		list.add(entity3);
		list.add(entity4);
		list.add(entity5);
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	@Override
	public void destroy() {

	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// loadData dismisses this dialog on the first response of any kind.
		showLoadingDialog();
		Api.create().getUserCenter(this, user.getUid(), flag, GET_CENTER);
		Api.create().getAbleMoney(this, user.getUid(), GET_ABLE_MONEY);
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		// Dismissed before the switch, so the dialog closes on whichever of the pending responses
		// arrives first.
		dimissLoadingDialog();
		switch (what) {
		case CASH_APPLY:
			CashApplyResponse cashApply = (CashApplyResponse) o;
			cashApplyEntity = cashApply.getData();
			// An unbound account sends the user to bind a mobile number if none is stored,
			// otherwise to bind the account with the UserCenter bundle; either way this screen
			// closes.
			if (cashApplyEntity.getIs_bind().equals("0") && user != null) {
				if (TextUtils.isEmpty(user.getMobile())) {
					showToast("您还没有绑定手机，请先绑定手机！");
					IntentUtil.go2Activity(this, BangdingMobile.class, null);
					finish();
				} else {
					showToast("您还未绑定支付宝，请先绑定支付宝！");
					Bundle bundle = new Bundle();
					bundle.putSerializable("UserCenter", userCenterEntity);
					IntentUtil.go2Activity(this, BindingZfbActivity.class,
							bundle);
				}
				finish();
			}

			break;
		case GET_ABLE_MONEY:
			moneyAbleResponse = (MoneyAbleResponse) o;
			Log.d("mmc", "---余额-" + moneyAbleResponse.getData().getBalance());
			sum_txt.setText(moneyAbleResponse.getData().getBalance());
			// Example: with needCost "10", a balance of "8.5" hides ll_money_ok_flag and "12"
			// shows it; submit is enabled either way.
			float need_cost = Float.parseFloat(needCost);
			float sum_cost = Float.parseFloat(moneyAbleResponse.getData()
					.getBalance());
			if (need_cost <= sum_cost) {
				ll_money_ok_flag.setVisibility(View.VISIBLE);
			} else {
				ll_money_ok_flag.setVisibility(View.GONE);
			}
			submit_bt.setClickable(true);
			submit_bt.setEnabled(true);
			Api.create().exchangeZFBInit(this, user.getUid(), 1,
					EXCHANGE_INIT);
			break;
		case EXCHANGE_INIT:
			ExchangeZFBInitResponse exchangeZFBInitResponse = (ExchangeZFBInitResponse) o;
			Log.d("mmc", "----exchangeZFBInitResponse.getData()---"
					+ exchangeZFBInitResponse.getData());
			// A null data object leaves the labels as they were.
			if (exchangeZFBInitResponse.getData() != null) {
				zfb_zhanghao.setText(exchangeZFBInitResponse.getData()
						.getAlipay_name());
				zhuanzhang_name
						.setText(exchangeZFBInitResponse.getData().getTruename());
			}
			break;
		case ISBIND:
			ExchangeZFBInitResponse zfbResponse = (ExchangeZFBInitResponse) o;
			// Labels change only when the account reports is_bind "1".
			if (zfbResponse.getData() != null
					&& "1".equals(zfbResponse.getData().getIs_bind())) {
				zfb_zhanghao.setText(zfbResponse.getData().getAlipay_name());
				zhuanzhang_name.setText(zfbResponse.getData().getTruename());
			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.submit_bt:
			// The checks run in order, and the first failing one stops the submit with its toast.
			if (cashApplyEntity.getIs_bind().equals("0")) {
				showToast("您还未绑定支付宝，请先绑定支付宝！");
				Bundle bundle = new Bundle();
				bundle.putSerializable("UserCenter", userCenterEntity);
				IntentUtil.go2Activity(this, BindingZfbActivity.class, bundle);
				return;
			} else if (cashApplyEntity.getIs_set().equals("0")) {

				showToast("您还未设置支付密码，请先设置支付密码！");
				IntentUtil
						.go2Activity(this, SetWithdrawalPassword.class, null);
			} else if (score_et.getText().toString() == null
					|| "".equals(score_et.getText().toString())) {
				showToast("请输入充值金额！");
			} else if (score_et.getText().toString().charAt(0) == '0') {
				showToast("数额不正确！");
			} else {
				// Text that is all spaces passes the checks above, trims to empty and falls back
				// to needCost, so num becomes 10.
				String cardnum = score_et.getText().toString().trim();
				float num = 0.0f;
				if(!TextUtils.isEmpty(cardnum)){
					// The amount must divide by 10: "25" leaves 5 and returns, while "30" gives
					// num 30.0 and needJifen "300.0".
					Long longCardNum = Long.parseLong(cardnum);
					if(longCardNum%10!=0){
						showToast("只能以10为单位提取！");
					return;
					}
					
					num  =Float.parseFloat(cardnum);
					needJifen = num * 10 + "";
				}else{
					 num = Float.parseFloat(needCost);
				}
				
				
				Bundle bundle = new Bundle();
				bundle.putInt("flag", 3);
				// If the balance is missing or cannot be parsed, the catch leaves it at 0, so any
				// positive amount is reported as insufficient.
				float sumFloat = 0.0f;
				try {
					sumFloat = Float.parseFloat(moneyAbleResponse
							.getData().getBalance());
				} catch (Exception e) {
					// 余额无法解析时按0处理
				}
				// Example: num 30 against a balance of "25.5" gives the toast; against "50" it
				// passes "30.0" as cardnum.
				if (num <= sumFloat) {
					bundle.putString("cardnum", num + "");
					IntentUtil.go2Activity(this,
							ExpensesPassActivity.class, bundle);
				} else {
					showToast("余额不足，继续努力吧！");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override	
	public void finish() {
		super.finish();
		// Every finish, including those called from loadData, closes with the push-left slide
		// animation.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Skin "1" gives orange, "2" dark blue, "0" the menu colour; any other value leaves the
		// layout default, and this relies on initView having set `top`.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				this.top.setBackgroundColor(this.getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				this.top.setBackgroundColor(this.getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				this.top.setBackgroundColor(this.getResources().getColor(
						R.color.menu_color));
			}
		}

	}
}
