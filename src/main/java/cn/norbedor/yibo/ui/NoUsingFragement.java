/*
 * Shows the signed-in user's unused coupons in a paged list with pull-down refresh and pull-up
 * load-more. onCreateView builds the views once and schedules the first getData. getData asks
 * DataCenter for one page, and the answer arrives in loadData, which passes the rows to
 * intiListViewAdapter to replace or append them in couponEntities. Pulling down resets to page 1,
 * clears the stored unused coupons and restarts a 10-second TimeCount. The static fromCache flag
 * that TimeCount sets makes getData skip the request and only end the refresh animation.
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

public class NoUsingFragement extends BaseFragment{
	public static final String CLASS = "NoUsingFragement";
	/**
	 * Request codes. Only UNUSED_COUPON is used here: it is sent with the request in getData and
	 * matched in loadData.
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

	/**
	 * 1-based page number. A pull-down resets it to 1 and a pull-up advances it.
	 */
	int page = 1;
	private int pagesize = 11;

	NoUsingAdapter adapter;

	UserCenterEntity userCenterEntity;
	User user;
	private TimeCount time;
	/**
	 * Static, so every instance of this fragment shares it and it outlives any one of them. While
	 * it is true, getData sends nothing and a pull-up does not advance page.
	 */
	private static boolean fromCache = false;
	/**
	 * Backing list given to the adapter. It is changed in place, never replaced, so the adapter
	 * rows and item clicks see the same entries.
	 */
	List<MyCouponEntity> couponEntities = new ArrayList<MyCouponEntity>();
	private int width, height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// One Bundle is reused by every item click; each click overwrites the same two keys before
		// launching.
		bundle = new Bundle();
		categoryId = args != null ? args.getString("category_id") : "";
		System.out.println("oncreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When onCreateView runs again on the same instance, the view built earlier is reused. It
		// must first be detached from its old parent before it can be attached again, and no data
		// is refetched.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup)parentView.getParent();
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
		user =DataCenter.getInstance().getUserInfo(getActivity());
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
				// psition indexes couponEntities directly, which matches the rows because the
				// adapter was built on that same list.
				bundle.putSerializable("coupon_data", couponEntities.get(psition));
				IntentUtil.go2Activity(getActivity(), ReceiveCouponActivity.class, bundle);
			}
		});

	}

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			// Under fromCache no request is sent, so page is left alone and no page gets skipped.
			if (!fromCache) {
				page += 1;
			}
			getData(refreshing);
		}
	};

	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			// Only one TimeCount runs at a time. The old one is cancelled before a new 10-second
			// timer with 1-second ticks starts, so each pull-down restarts the window.
			if (time != null) {
				time.cancel();
			}
			time = new TimeCount(1000 * 10, 1000);
			time.start();
			// count starts at 1, so three pull-downs, each within 10 s of the last, bring it to 4.
			// The next tick then sees count > 3 and sets fromCache.
			count++;
			DataCenter.getInstance().deleteUnusedCoupon(getActivity());
			getData(refreshing);
		}

	};
	int count = 1;

	@Override
	public void onDestroy() {
		// Stops the ticks, whose callbacks touch no_using_refresh_view, once the fragment is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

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
	/**
	 * b is forwarded unchanged to DataCenter. The request goes out before the loading dialog
	 * appears, and loadData dismisses the dialog.
	 */
	private void getData(boolean b) {
		if (fromCache) {
			loadCompleted();
		} else{
			String uid = user.getUid();
			DataCenter.getInstance().getUnusedCoupon(this, uid, page, pagesize, UNUSED_COUPON, b);
			showLoadingDialog();
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
			case UNUSED_COUPON:
				MyCouponResponse response = (MyCouponResponse) o;
				// A null data field shows the empty-state layout and leaves couponEntities and the
				// load-more setting unchanged. On success, the INVISIBLE set first is overridden
				// by intiListViewAdapter's own VISIBLE/GONE choice.
				if (response.getData() != null) {
					ll_conversion_visibility.setVisibility(View.INVISIBLE);
					intiListViewAdapter(response.getData());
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
	 * Merges one page into couponEntities. The empty view follows the merged size, not the page
	 * size: an empty page 2 after a full page 1 keeps it hidden.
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
		// The adapter is created only for the first page that arrives. Width and height are both a
		// quarter of the screen width, so a 1080 px screen gives 270 x 270. Later pages reuse the
		// adapter through notifyDataSetChanged.
		if (adapter == null) {
			width = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 4;
			height = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 4;
			adapter = new NoUsingAdapter(getActivity(), couponEntities, CLASS, width, height);
			no_using_listview.setAdapter(adapter);
		}
		// A short page means there is nothing more to fetch, so pulling up to load more is turned
		// off. A full page turns it back on.
		if (list.size() < pagesize) {
			no_using_refresh_view.setPullLoadEnable(false);
		} else {
			no_using_refresh_view.setPullLoadEnable(true);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Runs for 10 s with 1 s ticks. onFinish starts it again, so once started it keeps cycling
	 * until onHeaderRefresh or onDestroy cancels it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Each finished window clears fromCache and sets count to 0. From then on it takes
			// four pull-downs before a tick sets fromCache again.
			fromCache = false;
			time.start();
			count = 0;
			no_using_refresh_view.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程中触发
			// With count at most 3 the tick only keeps pull-down enabled. Above 3 it also sets
			// fromCache, which only onFinish clears.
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
