/*
 * A wallet screen that shows the user's score and balance, a five-cell action grid, and a
 * score-to-wallet conversion. onCreateView wires the views, reads the stored user and schedules
 * getData 360 ms later. getData sends several requests, each tagged with a code. loadData switches
 * on that code to update fields and text, end the pull-to-refresh spinner and close the loading
 * dialog. Pull-to-refresh clears the cached wallet data and reloads. A TimeCount timer and the
 * static fromCache flag stop getData from sending requests after repeated pulls, until the timer
 * runs out.
 */
package cn.norbedor.yibo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.norbedor.yibo.view.MyGridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MoneyFragment_new extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {
	private View parentView;
	private TextView integrate;// 积分
	private TextView balance;

	private ImageView shiftIv;
	private TextView shiftTv;// 积分兑换
	private MyGridView gridView; // gridView层
	private PullToRefreshScrollView pullReflush;
	private User user;
	private SlidingMenu menu;
	/**
	 * num, money and endMoney are shared by shiftWallet, showSuccessDialog and the confirm click;
	 * each recomputes them from the score before using them.
	 */
	private int num;
	private int money;
	private int endMoney;
	private TimeCount time;

	private Bundle bundle;
	private UserMoneyDataResponse money_entity;

	private ImageView tv_question;

	private String flag = "center";

	UserCenterEntity user_entity;
	final int GET_CENTER = 1;
	final int GET_MONEY = 8;
	public static final int SUBMIT_CASH_APPLY=5;

	protected static final int BALANCE = 22;

	private static final int SCORE = 0x011;

	private static final int ISBIND = 0x13;
	
	/**
	 * Set from storage by the tag-10 reply.
	 */
	String lastCount="0";

	/**
	 * Counts pulls in the current timer window; it starts at 1 and is reset to 1 by onFinish and
	 * onDestroyView.
	 */
	int count = 1;

	/**
	 * Static, so the refresh throttle is shared by every instance of this fragment; it is cleared
	 * when the view is destroyed.
	 */
	private static boolean fromCache = false;
	/**
	 * Chooses Api over DataCenter for the money request in getData. onRefresh sets it and nothing
	 * shown resets it, so every later load uses Api.
	 */
	private boolean reflush = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		parentView = inflater.inflate(R.layout.fragment_money_new, null);

		integrate = (TextView) parentView.findViewById(R.id.integrate);
		balance = (TextView) parentView.findViewById(R.id.balance);
		shiftIv = (ImageView) parentView.findViewById(R.id.shift_iv);
		shiftTv = (TextView) parentView.findViewById(R.id.shift_tv);
		gridView = (MyGridView) parentView.findViewById(R.id.gridview);
		pullReflush = (PullToRefreshScrollView) parentView
				.findViewById(R.id.pull_refresh_scrollview);
		gridView.setAdapter(new PicAdapter(getActivity()));
		tv_question=(ImageView)parentView.findViewById(R.id.tv_question);
		
		Storage.save(getActivity(), "module", "5");
		MainActivity mainActivty = (MainActivity)getActivity();
		menu = mainActivty.getSlidingMenu();
		ImageView back = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				menu.toggle();
			}
		});
		
		pullReflush.setOnRefreshListener(this); // 下拉刷新监听器

		tv_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the bundle from the latest grid click, which is null if no cell has been
				// clicked yet.
				IntentUtil.go2Activity(getActivity(), FragmentRuleChild2Activity.class,
						bundle);
			}
		});
		
		
		
		
		// getData uses this field for every request's uid.
		user = DataCenter.getInstance().getUserInfo(getActivity());

		// The first load runs 360 ms after the view is built, posted on a Handler tied to the
		// calling thread's looper.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getData();
			}
		}, 360);
		initData();
		return parentView;
	}

	/***
	 * 事件监听处理
	 */
	private void initData() {
		shiftTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shiftWallet();
			}
		});

		shiftIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shiftWallet();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A fresh bundle is built on each click with the balance text and user_entity; it
				// is kept in the field because the ISBIND reply and the help button reuse it.
				bundle = new Bundle();
				bundle.putString("money", balance.getText().toString());
				bundle.putSerializable("UserCenterEntity", user_entity);
				// Positions follow the order of PicAdapter's imgs and titles.
				switch (position) {
				case 0:
					// 账单
					bill();
					break;
				case 1:
					// 优惠券
					myCoupon();
					break;
				case 2:
					// 话费充值
					phoneFee();
					break;
				case 3:
					// 流量充值
					flowFee();
					break;
				case 4:
					// 提现
					shiftCash();
					break;
				default:
					break;
				}
			}
		});
	}

	/***
	 * 账号认证
	 */
	private void shiftCash() {
		// This does not navigate itself; the ISBIND reply in loadData picks the next screen from
		// the account's bind state.
		if(user!=null)
			Api.create().accountInfo(MoneyFragment_new.this, user.getUid(), ISBIND);
	}

	/***
	 * 流量充值
	 */
	public void flowFee() {
		// Like the other grid actions, this does nothing until a GET_CENTER reply has set
		// user_entity.
		if (user_entity != null) {
			IntentUtil.go2Activity(getActivity(), FlowExpensesActivity.class, bundle);
		}
	}

	/***
	 * 话费充值
	 */
	public void phoneFee() {
		if (user_entity != null) {
			IntentUtil.go2Activity(getActivity(), TelephoneExpensesActivity.class, bundle);
		}
	}

	/***
	 * 优惠券
	 */
	private void myCoupon() {
		if (user_entity != null) {
			IntentUtil.go2Activity(getActivity(), MyCouponActivity.class, bundle);
		}
	}

	/***
	 * 账单
	 */
	private void bill() {
		if (user_entity != null) {
			IntentUtil.go2Activity(getActivity(), ConversionActivity.class, bundle);
		}
	}

	/***
	 * 积分兑换
	 */
	public void shiftWallet() {
		String tvMOney;
		// The loaded score is preferred; the displayed text is used only when no GET_MONEY reply
		// has arrived or there is no user.
		if (user != null && money_entity != null) {
			 tvMOney = money_entity.getScore();
		}else{
			tvMOney = integrate.getText().toString();
		}
		// A score that is not numeric makes parseFloat throw NumberFormatException; the cast drops
		// the fraction.
		num = (int) Float.parseFloat(tvMOney);
		// Rounds down to a whole hundred, then takes a tenth. For example, 1234.5 becomes num
		// 1234, money 1200 and endMoney 120, while 99 becomes 0 and 0.
		money = (num / 100*100);
		endMoney = money / 10;
		// endMoney reaches 10 only when the score is at least 100, so smaller scores get the
		// refusal dialog.
		if (endMoney >= 10) {
			showSuccessDialog();
		} else {
			final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
			// The custom layout is set on the window after show(), replacing the default alert
			// content.
			dlg.show();
			dlg.getWindow().setContentView(R.layout.alertcancledialog2);
			LinearLayout tv_alert_canclefor = (LinearLayout) dlg
					.findViewById(R.id.tv_alert_canclefor);
			ImageView iv_said = (ImageView) dlg.findViewById(R.id.iv_said);

			iv_said.setImageResource(R.drawable.alert_cancle);

			tv_alert_canclefor.setOnClickListener(new View.OnClickListener() {
				// 点击取消
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
		}
	}

	private void showSuccessDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		dlg.getWindow().setContentView(R.layout.alertdialog);
		TextView tv_jifen3 = (TextView) dlg.findViewById(R.id.tv_jifen3);
		TextView tv_money3 = (TextView) dlg.findViewById(R.id.tv_money3);
		
	    // Recomputed from the displayed score only; a successful GET_MONEY reply sets that text to
	    // the same score that shiftWallet read.
	    String tvMOney = integrate.getText().toString();
		num = (int) Float.parseFloat(tvMOney);
		money = (num / 100*100);
		endMoney = money / 10;
		tv_jifen3.setText("将" + money + "积分转入钱包");
		tv_money3.setText(endMoney + "");

		TextView tv_alert_cancle = (TextView) dlg
				.findViewById(R.id.tv_alert_cancle);
		TextView tv_alert_ok = (TextView) dlg.findViewById(R.id.tv_alert_ok); // 确定
		tv_alert_cancle.setOnClickListener(new View.OnClickListener() {
			// 点击取消
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		tv_alert_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Animation anim = AnimationUtils.loadAnimation(getActivity(),
						R.anim.money_rotate);
				LinearInterpolator lir = new LinearInterpolator();
				anim.setInterpolator(lir);
				if (endMoney >= 10) {
					// Both requests are sent together: the conversion reply arrives as
					// SUBMIT_CASH_APPLY and the new balance as BALANCE.
					Api.create().submitMoneyApply(MoneyFragment_new.this, user.getUid(), endMoney+"", SUBMIT_CASH_APPLY);
					Api.create().getAbleMoneyF(MoneyFragment_new.this, user.getUid(), BALANCE);
				} else {
					final AlertDialog dlg = new AlertDialog.Builder(getActivity())
							.create();
					dlg.show();
					dlg.getWindow().setContentView(R.layout.alertcancledialog2);
					TextView tv_alert_canclefor = (TextView) dlg
							.findViewById(R.id.tv_alert_canclefor);
					tv_alert_canclefor.setOnClickListener(new View.OnClickListener() {
						// 点击取消
						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
				}
			
			}
		});
	}

	private void getData() {
		
		// fromCache is set by TimeCount after repeated pulls; while it is set, no requests are
		// sent and the spinner is just closed 100 ms later.
		if(fromCache){
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					pullReflush.onRefreshComplete();
				}
			}, 100);
			
		}else{
			this.showLoadingDialog();
			Api.create().rulerDes(MoneyFragment_new.this, 1);
			// The centre data and, before any pull, the money come through DataCenter; the rest go
			// straight to Api.
			DataCenter.getInstance().getUserCenter(this, user.getUid(), flag, GET_CENTER);
			Api.create().getMyScore(this, user.getUid(), SCORE);
			Api.create().getWallertInfo(this, user.getUid(), 10);
			if(reflush){
			Api.create().getUserMoney(this, user.getUid(),GET_MONEY);
			}else{
				DataCenter.getInstance().getUserMoney(this, user.getUid(),GET_MONEY);
			}
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case GET_MONEY:
			UserMoneyResponse userMoneyResponse = (UserMoneyResponse) o;
			if (userMoneyResponse.getCode() == 1) {
				money_entity = userMoneyResponse.getData();
				integrate.setText(money_entity.getScore());
				balance.setText(money_entity.getMoney());
				Log.d("mmc", "----balancec:"+money_entity.getMoney() + "-----integrate:"
						+ money_entity.getScore());
			}
			// The spinner ends even when the code is not 1.
			pullReflush.onRefreshComplete();
			break;

		case GET_CENTER:
			UserCenterResponse response = (UserCenterResponse) o;
			user_entity = response.getData();
			pullReflush.onRefreshComplete();
			break;
		// 10 is the tag that getData gives to getWallertInfo.
		case 10:
			WallertInfoResponse walletReResponse = (WallertInfoResponse) o;
			String count = walletReResponse.getData().getCount();
			lastCount = Storage.get(getActivity(), "moneyConFlag");
			pullReflush.onRefreshComplete();
			break;
		case SUBMIT_CASH_APPLY:
			Response response2 = (Response)o;
			// A code of 1 means the conversion succeeded; either outcome reloads the data through
			// getData.
			if(response2.getCode() == 1)
				showSuccess2Dialog();
			else
				showafulaDialog();
			pullReflush.onRefreshComplete();
			break;
			case ISBIND:
				AccountInfoResponse accountResponse = (AccountInfoResponse) o;
				// An is_bind of "1" opens the transfer screen; any other value opens the account
				// binding screen.
				if ("1".equals(accountResponse.getData().getIs_bind())) {
					IntentUtil.go2Activity(getActivity(), ZFBExpensesActivity.class, bundle);
				} else {
					IntentUtil.go2Activity(getActivity(), MyZFBActivity.class, bundle);
				}
				pullReflush.onRefreshComplete();
				break;
				case BALANCE:
					MoneyAbleResponse mResponse = (MoneyAbleResponse) o;
					String balanceStr = mResponse.getData().getBalance();
					Log.d("mmc", "----balanceStr:"+balanceStr);
					balance.setText(balanceStr);
					pullReflush.onRefreshComplete();
					break;
		default:
			break;
		}
		// Runs after every tagged reply, including unknown tags, so the loading dialog from
		// getData is closed by whichever reply comes first.
		dimissLoadingDialog();
	}
	
	private void showSuccess2Dialog() {
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(getActivity(), "兑换成功", 0).show();
		// The cached wallet info and money are dropped before the reload, so the new values are
		// fetched.
		DataCenter.getInstance().deleteWallertInfo(this);
		DataCenter.getInstance().deleteUserMoney(getActivity());
		getData();
	}

	private void showafulaDialog() {
		Toast.makeText(getActivity(), "兑换失败", 0).show();
		getData();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (time != null) {
			time.cancel();
		}
		// Each pull replaces the timer, so the 10 s window, with 1 s ticks, counts from the latest
		// pull.
		time=new TimeCount(10000,1000);
		time.start();
		// For example, count goes 1, 2, 3, 4 over three pulls, and the next tick then sets
		// fromCache. Later pulls only close the spinner until onFinish resets everything.
		count++;
		DataCenter.getInstance().deleteWallertInfo(this);
		DataCenter.getInstance().deleteUserMoney(this);
		reflush = true;
		getData();

	}

	@Override
	public void onDestroyView() {
		// The timer must be cancelled here because onFinish restarts it, so otherwise it would
		// keep cycling after the view is gone.
		if (time != null) {
			time.cancel();
			time = null;
		}
		count = 1;
		// fromCache is static, so it is cleared here so a new view of this fragment starts
		// unthrottled.
		fromCache = false;
		super.onDestroyView();
	}

	/**
	 * Serves the five grid cells from the parallel arrays imgs and titles. The count comes from
	 * imgs, so titles must be at least as long.
	 */
	class PicAdapter extends BaseAdapter {

		public int[] imgs = { R.drawable.bill_new, // 图标
				R.drawable.coupon_new, R.drawable.phone_fee_new,
				R.drawable.flow_fee_new, R.drawable.shaft_new };
		public String[] titles = new String[] { "账单", // 图标描述
				"优惠券", "话费充值", "流量充值", "提现", };
		private Context mContext;

		@Override
		public int getCount() {
			return imgs.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public PicAdapter(Context mContext) {
			this.mContext = mContext;

		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d("mmc", "--getCount--:"+getCount());
			ViewHolder holder;
			// New cells are inflated once and hold their views in a ViewHolder tag, and recycled
			// cells reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				// 导入布局并赋值给convertview
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.grid_item, parent, false); // 使用装载器加载布局
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_item);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The icon is set as the view's background, not as its image source.
			holder.iv.setBackgroundResource(imgs[position]);
			holder.tv.setText(titles[position]);

			return convertView;
		}

		class ViewHolder {
			ImageView iv;
			TextView tv;
		}

	}
	
	/**
	 * A countdown that drives the refresh throttle. Ticks turn on fromCache once count is above 3,
	 * and onFinish resets both and starts the timer again.
	 */
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restarts the timer held in the field, so the cycle repeats every 10 s until
			// onDestroyView cancels it.
			time.start();
			count = 1;
			fromCache=false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if(count>3){
				fromCache=true;
			}
		}
		
	}
}
