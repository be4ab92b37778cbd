/*
 * Shows a wallet screen with a points score and a money balance, lets the user turn whole hundreds
 * of points into money, and opens the recharge, coupon, bill and transfer screens. Requests go
 * through Api and DataCenter with this fragment and an integer request code, and loadData or
 * loadEmptyData switch on that code to fill labels, store user_entity and money_entity, and end
 * the pull-to-refresh. getData is the one fetch path, used at start, on each pull and after an
 * exchange result. The exchange flow shares num, money and endMoney between the click handler,
 * showSuccessDialog and its confirm button.
 */
package cn.norbedor.yibo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.MoneyAbleResponse;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.entity.json.AccountInfoResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.UserCenterResponse;
import cn.norbedor.yibo.entity.json.UserMoneyDataResponse;
import cn.norbedor.yibo.entity.json.UserMoneyResponse;
import cn.norbedor.yibo.entity.json.WallertInfoResponse;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MoneyFragment extends BaseFragment implements OnItemClickListener, OnClickListener {
	private View parentView;
	UserCenterEntity user_entity;
	/**
	 * Passed unchanged as the mode argument of the user-center request in getData.
	 */
	private String flag = "center";
	private User user;
	private RelativeLayout top;
	private ImageView leftMenu, iv_recharge, iv_coupon;
	private ImageView iv_money_tele_logo, iv_money_zhuanzhang_logo, iv_money_zhangdan_logo, iv_money_flow_logo;
	private LinearLayout ll_linear_layout, ll_money_jifen_logo, ll_coupon;
	private TextView tv_money;
	private TextView tv_money2;
	SlidingMenu slidingMenu;
	private LinearLayout ll_money_zhuanzhang_logo, ll_money_zhangdan_logo, ll_bg, ll_recharge;
	private PullToRefreshScrollView pull_refresh_scrollview;
	ScrollView mScrollView;
	/**
	 * Request codes: each request carries one, and loadData picks its branch by the same value.
	 */
	final int GET_CENTER = 1;
	final int GET_MONEY = 8;
	private Bundle bundle;
	private TimeCount time;
	/**
	 * Overwritten with the stored "moneyConFlag" value whenever the wallet-info reply (code 10)
	 * arrives.
	 */
	String lastCount = "0";
	boolean flags = true;
	private UserMoneyDataResponse money_entity;
	public static final int SUBMIT_CASH_APPLY = 5;
	/**
	 * num is the truncated score, money is that score rounded down to a multiple of 100, and
	 * endMoney is money divided by 10; the transfer click sets them and the dialog and its confirm
	 * button read them.
	 */
	private int num;
	private int money;
	private int endMoney;
	private static final int ISBIND = 19;
	protected static final int BALANCE = 22;
	private static final int SCORE = 17;
	/**
	 * Pull counter: it starts at 1, each pull adds one, and the timer's finish resets it to 1.
	 */
	int count = 1;
	/**
	 * Static, so one value is shared by every instance of this fragment; ticks set it true and the
	 * timer's finish sets it false.
	 */
	private static boolean fromCache = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		parentView = inflater.inflate(R.layout.fragment_money, container, false);
		setUpViews();
		showLoadingDialog();
		// The first fetch is posted to this thread's Handler to run 360 ms later, after setUpViews
		// has bound the labels that getData writes to.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				getData();
			}
		}, 360);

		return parentView;
	}

	/**
	 * All requests use user.getUid(), so the user loaded in setUpViews must be non-null. The
	 * replies may arrive in any order, and loadData handles each one on its own.
	 */
	private void getData() {
		showLoadingDialog();
		Api.create().rulerDes(this, 1); // 获取积分规则描述
		DataCenter.getInstance().getUserCenter(this, user.getUid(), flag, GET_CENTER); // 账户中心主页信息
		Api.create().getMyScore(this, user.getUid(), SCORE); // 获取我的积分
		Api.create().getWallertInfo(this, user.getUid(), 10); // 获取我的钱包账户信息
		// Only when no wallet state is cached is a network request made; otherwise money_entity is
		// reused and GET_MONEY never arrives, so the labels are filled from it here.
		money_entity = DataCenter.getInstance().getMoneyInfo(context);
		if (money_entity == null) {
			Log.d("mmc", "----uid------" + user.getUid());
			DataCenter.getInstance().getUserMoney(this, user.getUid(), GET_MONEY); // 获取钱包状态信息
		} else {
			tv_money.setText(money_entity.getScore());
			tv_money2.setText(money_entity.getMoney());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Stored skin "1" gives orange, "2" dark blue and "0" menu_color; any other value, or
		// none, leaves both backgrounds as they are. This runs on every resume, so a skin saved
		// elsewhere shows on return.
		String type = Storage.get(getActivity(), "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_orange_light));
				ll_bg.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_blue_dark));
				ll_bg.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getActivity().getResources().getColor(R.color.menu_color));
				ll_bg.setBackgroundColor(getActivity().getResources().getColor(R.color.menu_color));
			}
		}
	}

	private void setUpViews() {
		// Records "5" under "module" in Storage each time the view is built.
		Storage.save(getActivity(), "module", "5");
		// The cast needs the host activity to be MainActivity; any other host throws
		// ClassCastException here.
		MainActivity parentActivity = (MainActivity) getActivity();
		slidingMenu = parentActivity.getSlidingMenu();
		user = DataCenter.getInstance().getUserInfo(getActivity());
		ll_money_jifen_logo = (LinearLayout) parentView.findViewById(R.id.ll_money_jifen_logo);
		ll_recharge = (LinearLayout) parentView.findViewById(R.id.ll_recharge);
		ll_money_zhuanzhang_logo = (LinearLayout) parentView.findViewById(R.id.ll_money_zhuanzhang_logo);
		ll_money_zhangdan_logo = (LinearLayout) parentView.findViewById(R.id.ll_money_zhangdan_logo);
		pull_refresh_scrollview = (PullToRefreshScrollView) parentView.findViewById(R.id.pull_refresh_scrollview);
		pull_refresh_scrollview.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Each pull starts a new 10-second timer that ticks once per second and raises
				// count before the refetch.
				time = new TimeCount(10000, 1000);
				time.start();
				count++;
				// Both cached wallet entries are cleared before the refetch below.
				DataCenter.getInstance().deleteWallertInfo(MoneyFragment.this);
				DataCenter.getInstance().deleteUserMoney(MoneyFragment.this);
				System.out.println("=======pull_refresh_scrollview=======下拉刷新=======");
				getData();
			}

		});
		mScrollView = pull_refresh_scrollview.getRefreshableView();

		ll_coupon = (LinearLayout) parentView.findViewById(R.id.ll_coupon);
		ll_bg = (LinearLayout) parentView.findViewById(R.id.ll_bg);
		ll_linear_layout = (LinearLayout) parentView.findViewById(R.id.ll_linear_layout);
		TextView tv_question = (TextView) parentView.findViewById(R.id.tv_question);
		tv_money = (TextView) parentView.findViewById(R.id.tv_money);
		tv_question.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), FragmentRuleChild2Activity.class);
				startActivity(intent);
			}
		});

		ll_linear_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("mmc", "----转入钱包------");

				String tvMOney = "";
				// The score from the last wallet state is preferred; the label text is used only
				// when no state is held.
				if (user != null && money_entity != null) {
					tvMOney = money_entity.getScore();
				} else {
					tvMOney = tv_money.getText().toString();
				}
				// The score may be decimal text; it is parsed as a float and truncated, so
				// "1234.5" gives 1234.
				num = (int) Float.parseFloat(tvMOney);

				// Integer division keeps whole hundreds: 1234 gives money 1200 and endMoney 120,
				// which opens the confirm dialog; 99 gives 0 and 0, so the not-enough dialog opens
				// instead. endMoney >= 10 holds exactly when num >= 100.
				money = (num / 100) * 100;
				endMoney = money / 10;
				if (endMoney >= 10) {
					showSuccessDialog();
				} else {
					// Stops any spin and puts back the static logo before the not-enough dialog
					// opens.
					parentView.findViewById(R.id.iv_fragment_trun).clearAnimation();

					parentView.findViewById(R.id.iv_fragment_trun).setBackgroundDrawable(
							getActivity().getResources().getDrawable(R.drawable.fragment_my_money_logo));
					final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
					dlg.show();
					Window window = dlg.getWindow();
					// 为确认框设置自定义内容
					window.setContentView(R.layout.alertcancledialog2);
					// 为按钮绑定点击事件监听器

					TextView tv_alert_canclefor = (TextView) dlg.findViewById(R.id.tv_alert_canclefor);

					tv_alert_canclefor.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
				}

			}
		});
		iv_money_tele_logo = (ImageView) parentView.findViewById(R.id.iv_money_tele_logo);
		iv_money_zhuanzhang_logo = (ImageView) parentView.findViewById(R.id.iv_money_zhuanzhang_logo);
		iv_money_zhangdan_logo = (ImageView) parentView.findViewById(R.id.iv_money_zhangdan_logo);
		iv_money_flow_logo = (ImageView) parentView.findViewById(R.id.iv_money_flow_logo);
		iv_recharge = (ImageView) parentView.findViewById(R.id.iv_recharge);
		iv_coupon = (ImageView) parentView.findViewById(R.id.iv_coupon);
		ll_recharge.setOnClickListener(this);
		ll_money_zhuanzhang_logo.setOnClickListener(this);
		ll_money_zhangdan_logo.setOnClickListener(this);
		ll_coupon.setOnClickListener(this);
		top = (RelativeLayout) parentView.findViewById(R.id.top);
		leftMenu = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);
		tv_money2 = (TextView) parentView.findViewById(R.id.tv_money2);
		leftMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.setTouchModeAbove(1);
				slidingMenu.showMenu();
			}
		});

	}

	private void showSuccessDialog() {
		// The custom layout is set on the window after show(), and the dlg.findViewById calls
		// below find views of that layout.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 为确认框设置自定义内容
		window.setContentView(R.layout.alertdialog);
		// 为按钮绑定点击事件监听器

		TextView tv_jifen3 = (TextView) dlg.findViewById(R.id.tv_jifen3);
		TextView tv_money3 = (TextView) dlg.findViewById(R.id.tv_money3);

		// Takes the score the click handler checked, which the label may not show yet.
		String tvMOney = String.valueOf(num);
		num = (int) Float.parseFloat(tvMOney);

		money = (num / 100) * 100;
		endMoney = money / 10;
		// With num 1234 the dialog reads "将1200积分转入钱包" above the figure 120.
		tv_jifen3.setText("将" + money + "积分转入钱包");
		tv_money3.setText(String.valueOf(endMoney) + "");
		TextView tv_alert_cancle = (TextView) dlg.findViewById(R.id.tv_alert_cancle);
		TextView tv_alert_ok = (TextView) dlg.findViewById(R.id.tv_alert_ok);
		tv_alert_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		tv_alert_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dlg.dismiss();
				// The image switches to its turning picture and spins with a linear rate until the
				// SUBMIT_CASH_APPLY reply or an empty reply resets it.
				parentView.findViewById(R.id.iv_fragment_trun).setBackgroundDrawable(
						getActivity().getResources().getDrawable(R.drawable.fragment_my_money_trun_logo));

				Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.money_rotate);
				LinearInterpolator lir = new LinearInterpolator();
				anim.setInterpolator(lir);
				parentView.findViewById(R.id.iv_fragment_trun).startAnimation(anim);
				if (endMoney >= 10) {
					// The amount is sent as the decimal text of endMoney, for example "120"; the
					// BALANCE request asks for the new balance shown in tv_money2.
					Api.create().submitMoneyApply(MoneyFragment.this, user.getUid(), +endMoney + "", SUBMIT_CASH_APPLY);
					Api.create().getAbleMoneyF(MoneyFragment.this, user.getUid(), BALANCE);
				} else {
					parentView.findViewById(R.id.iv_fragment_trun).clearAnimation();

					parentView.findViewById(R.id.iv_fragment_trun).setBackgroundDrawable(
							getActivity().getResources().getDrawable(R.drawable.fragment_my_money_logo));
					final AlertDialog dlg2 = new AlertDialog.Builder(getActivity()).create();
					dlg2.show();
					Window window = dlg2.getWindow();
					// 为确认框设置自定义内容
					window.setContentView(R.layout.alertcancledialog2);
					// 为按钮绑定点击事件监听器

					TextView tv_alert_canclefor = (TextView) dlg2.findViewById(R.id.tv_alert_canclefor);

					tv_alert_canclefor.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg2.dismiss();
						}
					});
				}
			}
		});
	}

	private void showSuccess2Dialog() {
		// Duration 0 is Toast.LENGTH_SHORT. After a success both cached wallet entries are cleared
		// and everything is fetched again, so the labels show the new score and money.
		Toast.makeText(getActivity(), "兑换成功", 0).show();
		DataCenter.getInstance().deleteWallertInfo(MoneyFragment.this);
		DataCenter.getInstance().deleteUserMoney(getActivity());
		getData();
	}

	private void showafulaDialog() {
		// A failure leaves the caches as they are and fetches again.
		Toast.makeText(getActivity(), "兑换失败", 0).show();
		getData();
	}

	@Override
	public void loadData(int what, Response o) {
		// Codes with no case here, SCORE among them, go only to super before the loading dialog
		// closes at the end.
		super.loadData(what, o);
		AccountInfoResponse accountResponse;
		UserMoneyResponse muMoneyResponse;
		switch (what) {
		case GET_CENTER:
			UserCenterResponse response = (UserCenterResponse) o;
			// user_entity gates most targets in onClick; until this reply arrives, clicks on them
			// do nothing.
			user_entity = response.getData();
			System.out.println("UserCenterResponse===========" + response.getData());
			pull_refresh_scrollview.onRefreshComplete();
			break;
		case SUBMIT_CASH_APPLY:
			Response response2 = (Response) o;
			parentView.findViewById(R.id.iv_fragment_trun).clearAnimation();

			parentView.findViewById(R.id.iv_fragment_trun).setBackgroundDrawable(
					getActivity().getResources().getDrawable(R.drawable.fragment_my_money_logo));
			// A result code of 1 means the exchange succeeded; any other code is reported as a
			// failure.
			if (response2.getCode() == 1) {

				showSuccess2Dialog();
			} else {
				showafulaDialog();
			}
			pull_refresh_scrollview.onRefreshComplete();
			break;
		case ISBIND:
			accountResponse = (AccountInfoResponse) o;
			// Is_bind "1" opens the expenses screen and anything else opens the account screen,
			// both with the bundle built by the latest onClick.
			if ("1".equals(accountResponse.getData().getIs_bind())) {
				IntentUtil.go2Activity(getActivity(), ZFBExpensesActivity.class, bundle);
			} else {
				IntentUtil.go2Activity(getActivity(), MyZFBActivity.class, bundle);
			}
			break;
		case BALANCE:
			MoneyAbleResponse mResponse = (MoneyAbleResponse) o;
			String balance = mResponse.getData().getBalance();
			tv_money2.setText(balance);
			break;
		case GET_MONEY:
			muMoneyResponse = (UserMoneyResponse) o;
			// Only code 1 updates money_entity and the labels; other codes leave them as they are
			// but still end the refresh.
			if (muMoneyResponse.getCode() == 1) {
				money_entity = muMoneyResponse.getData();
				Log.d("mmc", "----score------" + money_entity.toString());
				tv_money.setText(money_entity.getScore());
				tv_money2.setText(money_entity.getMoney());
			}
			pull_refresh_scrollview.onRefreshComplete();
			break;
		case 10:
			WallertInfoResponse countResponse = (WallertInfoResponse) o;
			// Integer.parseInt throws NumberFormatException if the count text is not an integer;
			// this local count hides the pull-counter field.
			String count = countResponse.getData().getCount();
			int moneyCon = Integer.parseInt(count);
			lastCount = Storage.get(getActivity(), "moneyConFlag");
			pull_refresh_scrollview.onRefreshComplete();
			break;
		}

		// Reached after every code, handled or not.
		dimissLoadingDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onClick(View v) {
		// The bundle field is filled here; the ISBIND reply passes this same field.
		bundle = new Bundle();
		bundle.putString("money", tv_money2.getText().toString());
		bundle.putSerializable("UserCenterEntity", user_entity);
		switch (v.getId()) {
		case R.id.ll_money_jifen_logo:
			if (user_entity != null) {
				IntentUtil.go2Activity(getActivity(), MoneyExpensesActivity.class, bundle);
			}
			break;
		case R.id.ll_money_zhuanzhang_logo:
			if (user != null) {
				// Navigation waits for the ISBIND reply in loadData, which picks the screen from
				// the bind state.
				Api.create().accountInfo(MoneyFragment.this, user.getUid(), ISBIND);
			}

			break;
		case R.id.ll_recharge:
			if (user_entity != null) {
				IntentUtil.go2Activity(getActivity(), RechargeActivity.class, bundle);
			}
			break;
		case R.id.ll_coupon:
			if (user_entity != null) {
				IntentUtil.go2Activity(getActivity(), MyCouponActivity.class, bundle);
			}
			break;
		case R.id.ll_money_zhangdan_logo:
			if (user_entity != null) {
				IntentUtil.go2Activity(getActivity(), ConversionActivity.class, bundle);
			}
			break;
		}
	}

	/**
	 * Any empty reply resets the turning image and closes the loading dialog; only an empty reply
	 * to the exchange request reports a failed exchange.
	 */
	@Override
	public void loadEmptyData(int what, Response o) {
		parentView.findViewById(R.id.iv_fragment_trun).clearAnimation();

		parentView.findViewById(R.id.iv_fragment_trun).setBackgroundDrawable(
				getActivity().getResources().getDrawable(R.drawable.fragment_my_money_logo));
		if (what == SUBMIT_CASH_APPLY) {
			showafulaDialog();
		}
		dimissLoadingDialog();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling stops later ticks and the finish callback from touching the pull view after
		// this fragment's view is gone.
		if (time != null) {
			time.cancel();
		}
	}

	/**
	 * Counts down from the length given at construction; each pull creates one with 10000 ms total
	 * and 1000 ms between ticks.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 结束时的调用
			// The timer runs once per pull and resets the pull state when it ends.
			fromCache = false;
			count = 1;
			mScrollView.setEnabled(true);
			pull_refresh_scrollview.setKeepScreenOn(true);
			pull_refresh_scrollview.setEnabled(true);
			pull_refresh_scrollview.setPullToRefreshEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 间隔调用
			// Count 4 or more, reached after three pulls in the window, sets fromCache on the next
			// tick; both branches keep scrolling and pulling enabled.
			if (count <= 3) {
				mScrollView.setEnabled(true);
				pull_refresh_scrollview.setPullToRefreshEnabled(true);
			} else {
				fromCache = true;
				pull_refresh_scrollview.setKeepScreenOn(true);
				mScrollView.setEnabled(true);
				pull_refresh_scrollview.setPullToRefreshEnabled(true);
			}
		}

	}

}
