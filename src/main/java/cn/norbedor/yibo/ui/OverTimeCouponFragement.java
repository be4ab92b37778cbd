/*
 * Shows the signed-in user's expired coupons in pages of 20, with pull-down refresh and pull-up
 * load-more, using the same layout and NoUsingAdapter as the unused-coupon tab. Views are built
 * once, and the first page is requested 350 ms later. getData calls
 * Api.create().getOverTimeCoupon, and loadData merges the reply into couponEntities through
 * intiListViewAdapter: it replaces the list after a pull-down and appends otherwise. Each
 * pull-down resets to page 1, clears the stored expired coupons and restarts a 10-second
 * TimeCount, whose ticks can set the static fromCache flag that makes getData skip requests.
 */
package cn.norbedor.yibo.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.NoUsingAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.MyCouponEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.entity.json.MyCouponResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class OverTimeCouponFragement extends BaseFragment{
	public static final String CLASS = "OverTimeCouponFragement";
	/**
	 * Request codes. Only OVERTIME_COUPON is sent here and matched in loadData.
	 */
	public static final int CASH_APPLY = 4;
	public static final int USER_CENTER = 5;
	public static final int UNUSED_COUPON = 1;
	public static final int USED_COUPON = 2;
	public static final int OVERTIME_COUPON = 3;
	public static final int LOOP_IMG = 6;

	private View parentView;
	LayoutInflater mInflater;

	private ListView no_using_listview;
	private PullToRefreshView no_using_refresh_view;

	String categoryId;
	Bundle bundle;
	LinearLayout ll_conversion_visibility;
	/**
	 * Set to true by a pull-down and cleared by intiListViewAdapter, so the next page replaces
	 * couponEntities instead of being appended.
	 */
	Boolean refreshing = false;

	int page = 1;
	private int pagesize = 20;

	NoUsingAdapter adapter;

	UserCenterEntity userCenterEntity;
	User user;
	private TimeCount time;
	/**
	 * Static, so all instances of this fragment share it. While it is true, getData sends no
	 * request.
	 */
	private static boolean fromCache = false;
	List<MyCouponEntity> couponEntities = new ArrayList<MyCouponEntity>();
	private int width, height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// One Bundle is reused by every item click; each click overwrites the same two keys.
		bundle = new Bundle();
		categoryId = args != null ? args.getString("category_id") : "";
		System.out.println("oncreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// fromCache is static and would outlive this instance, so it is cleared here, but only if
		// a timer was ever started.
		if (time != null) {
			time.cancel();
			fromCache = false;
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A second onCreateView on the same instance reuses the earlier view, detached from its
		// old parent, and does not refetch.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			setUpViews();
			// 延时加载数据
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getData(refreshing);
				}
			}, 350);
		}
		return parentView;
	}

	/**
	 * 初始化Views
	 */
	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		parentView = mInflater.inflate(R.layout.fragment_no_using, null);
		user = DataCenter.getInstance().getUserInfo(getActivity());
		// 初始化Views
		no_using_listview = (ListView) parentView.findViewById(R.id.no_using_listview);
		ll_conversion_visibility = (LinearLayout) parentView.findViewById(R.id.ll_conversion_visibility);
		no_using_refresh_view = (PullToRefreshView) parentView.findViewById(R.id.no_using_refresh_view);
		no_using_refresh_view.setOnFooterRefreshListener(footerRefreshListener);
		no_using_refresh_view.setOnHeaderRefreshListener(headerRefreshListener);
		no_using_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int psition, long arg3) {
				bundle.putString("get", "mycoupon");
				// psition indexes couponEntities, the same list the adapter shows.
				bundle.putSerializable("coupon_data", couponEntities.get(psition));
				IntentUtil.go2Activity(getActivity(), ReceiveCouponActivity.class, bundle);
			}
		});

	}

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			// page advances even when fromCache makes getData send nothing. A pull-up from page 2
			// in that state moves to 3 without fetching it, and the next request asks for page 4.
			page += 1;
			getData(refreshing);
		}
	};

	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			// The previous timer is cancelled so only one runs, and each pull-down restarts the
			// 10-second window.
			if (time != null) {
				time.cancel();
			}
			time = new TimeCount(1000 * 10, 1000);
			time.start();
			// Starting from 1, three pull-downs within one window bring count to 4, and the next
			// tick then sets fromCache.
			count++;
			// Stored expired coupons are cleared before page 1 is refetched.
			DataCenter.getInstance().deleteOverTimeCoupon(getActivity());
			getData(refreshing);
		}

	};
	int count = 1;

	/** 计算Loading View的布局参数 */
	private void showLoadingView() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
	}

	/** 加载完毕 */
	public void loadCompleted() {
		no_using_refresh_view.onFooterRefreshComplete();
		no_using_refresh_view.onHeaderRefreshComplete();
	}

	private void getData(boolean b) {
		if (fromCache || user == null) {
			loadCompleted();
		} else {
			// The dialog is shown before the request here, the reverse of the unused tab. Without a
			// stored user no request is sent.
			showLoadingDialog();
			String uid = user.getUid();
			Api.create().getOverTimeCoupon(this, uid, page, pagesize, OVERTIME_COUPON);
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
			case OVERTIME_COUPON:
				MyCouponResponse response = (MyCouponResponse) o;
				// INVISIBLE is set after intiListViewAdapter here, so it overrides that method's
				// VISIBLE/GONE choice, and the empty-state layout stays hidden even when the
				// merged list is empty. A null data field shows it instead.
				if (response.getData() != null) {
					intiListViewAdapter(response.getData());
					ll_conversion_visibility.setVisibility(View.INVISIBLE);
					loadCompleted();
					dimissLoadingDialog();
				} else {
					ll_conversion_visibility.setVisibility(View.VISIBLE);
					dimissLoadingDialog();
				}
				loadCompleted();
				break;
			default:
				break;
		}

	}

	/**
	 * Merges one page into couponEntities. The empty view follows the merged size: an empty page 2
	 * after a full page 1 keeps it hidden.
	 */
	private void intiListViewAdapter(List<MyCouponEntity> list) {
		if (refreshing) {
			couponEntities.clear();
			couponEntities.addAll(list);
			refreshing = false;
		} else {
			couponEntities.addAll(list);
		}
		if (couponEntities.size() == 0) {
			ll_conversion_visibility.setVisibility(View.VISIBLE);
		} else {
			ll_conversion_visibility.setVisibility(View.GONE);
		}
		// The adapter is created once, with square cells a quarter of the screen width (1080 px
		// gives 270 x 270). Later pages reuse it through notifyDataSetChanged.
		if (adapter == null) {
			width = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 4;
			height = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 4;
			adapter = new NoUsingAdapter(getActivity(), couponEntities, CLASS, width, height);
			no_using_listview.setAdapter(adapter);
		}
		// A page shorter than 20 turns off loading more; a full page turns it back on.
		if (list.size() < pagesize) {
			no_using_refresh_view.setPullLoadEnable(false);
		} else {
			no_using_refresh_view.setPullLoadEnable(true);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Runs for 10 s with 1 s ticks and restarts itself in onFinish, so it cycles until
	 * onHeaderRefresh or onDestroy cancels it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Ending a window clears fromCache and sets count to 0, so four pull-downs are then
			// needed before fromCache is set again.
			fromCache = false;
			time.start();
			count = 0;
			no_using_refresh_view.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程中触发
			// At count 3 or below the tick only keeps pull-down enabled. Above 3 it sets
			// fromCache, which only onFinish or onDestroy clears.
			if (count <= 3) {
				no_using_refresh_view.setPullRefreshEnable(true);
			} else {
				fromCache = true;
				no_using_refresh_view.setPullRefreshEnable(true);
				no_using_refresh_view.setEnabled(true);
			}
		}
	}
}
