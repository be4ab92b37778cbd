/*
 * Shows the user's used coupons in a pull-to-refresh list, 20 per page, and opens
 * ReceiveCouponActivity for a tapped coupon. The root view is inflated once and reused, and the
 * first request is posted 350 ms after the first inflation. Results come back in loadData tagged
 * USED_COUPON and are merged into couponEntities. Header pulls reset to page 1, delete stored used
 * coupons and restart a 10-second TimeCount. That timer and the pull count set the static
 * fromCache flag, which decides whether getData calls DataCenter or only ends the refresh
 * animation.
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

public class UsedCouponFragement extends BaseFragment {
	public static final String CLASS = "UsedCouponFragement";

	public static final int UNUSED_COUPON = 1;
	public static final int USED_COUPON = 2;
	public static final int OVERTIME_COUPON = 3;//已经过期优惠券
	public static final int CASH_APPLY = 4;
	public static final int USER_CENTER = 5;
	public static final int LOOP_IMG = 6;
	LayoutInflater mInflater;
	private View parentView;
	LinearLayout ll_conversion_visibility;
	/**
	 * True while a header refresh is pending, so the next result replaces the list instead of
	 * being appended; intiListViewAdapter resets it.
	 */
	Boolean refreshing = false;
	User user;
	UserCenterEntity userCenterEntity;
	NoUsingAdapter adapter;
	Bundle bundle;
	String categoryId;
	private ListView no_using_listview;
	private PullToRefreshView no_using_refresh_view;
	int page = 1;
	private int pagesize = 20;
	private int width;
	private int height;
	List<MyCouponEntity> couponEntities = new ArrayList<MyCouponEntity>();
	private TimeCount time;
	/**
	 * Static, so it is shared by every instance of this fragment; while true, getData makes no
	 * request.
	 */
	private static boolean fromCache = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle2 = getArguments();
		bundle = new Bundle();
		categoryId = bundle2 != null ? bundle2.getString("category_id") : "";
		System.out.println("oncreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused root view may still be attached to its previous container, and a view that has
		// a parent cannot be added to another one.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			setUpViews();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getData(refreshing);
				}
			}, 350);
		}
		return parentView;
	}

	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		parentView = mInflater.inflate(R.layout.fragment_no_using, null);
		user = DataCenter.getInstance().getUserInfo(getActivity());

		no_using_listview = (ListView) parentView
				.findViewById(R.id.no_using_listview);
		ll_conversion_visibility = (LinearLayout) parentView
				.findViewById(R.id.ll_conversion_visibility);

		no_using_refresh_view = (PullToRefreshView) parentView
				.findViewById(R.id.no_using_refresh_view);
		no_using_refresh_view.setOnFooterRefreshListener(footerRefreshListener);
		no_using_refresh_view.setOnHeaderRefreshListener(headerRefreshListener);
		no_using_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int psition,
					long id) {
				// The one bundle made in onCreate is reused, so each tap overwrites the same keys.
				// No header view is added, so the position indexes couponEntities directly.
				bundle.putString("get", "mycoupon");
				bundle.putSerializable("coupon_data",
						couponEntities.get(psition));
				IntentUtil.go2Activity(getActivity(),
						ReceiveCouponActivity.class, bundle);
			}
		});

	}

	// 添加加载动画
	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Pushes the loading indicator down by a third of the second value from getScreenWH, e.g.
		// 600 px for 1800.
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(no_using_refresh_view, params);
	}

	// 刷新状态
	public void loadCompleted() {
		no_using_refresh_view.onFooterRefreshComplete();
		no_using_refresh_view.onHeaderRefreshComplete();
	}

	/**
	 * page and pagesize are read from the fields, so callers set page before calling.
	 */
	private void getData(boolean refreshing) {
		if (fromCache) {
			loadCompleted();
		} else {
			String uid = user.getUid();
			DataCenter.getInstance().getUsedCoupon(this, uid, page,
					pagesize, USED_COUPON, refreshing);
		}
	}

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			page++;
			getData(refreshing);

		}
	};
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			if (time != null) {
				time.cancel();
			}
			// Any running timer is cancelled first, so only one TimeCount drives fromCache. count
			// starts at 1 and reaches 4 on the third pull. The next tick then sets fromCache, so
			// later pulls only end the animation until onFinish, 10 s after the last restart.
			time = new TimeCount(10000, 1000);
			time.start();
			count++;
			// Runs on every header pull, even when fromCache keeps getData from fetching.
			DataCenter.getInstance().deleteUsedCoupon(getActivity());
			getData(refreshing);
		}

	};

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case USED_COUPON:
			MyCouponResponse response = (MyCouponResponse) o;
			// A null data list shows the empty-state layout and keeps the existing rows. The
			// loading dialog is dismissed only when data is present.
			if (response.getData() != null) {
				intiListViewAdapter(response.getData());
				ll_conversion_visibility.setVisibility(View.INVISIBLE);
				loadCompleted();
				dimissLoadingDialog();
			} else {
				ll_conversion_visibility.setVisibility(View.VISIBLE);
			}
			loadCompleted();
			break;
		}
	}

	private void intiListViewAdapter(List<MyCouponEntity> usedCoupon) {
		if (refreshing) {
			couponEntities.clear();
			couponEntities.addAll(usedCoupon);
			refreshing = false;
		} else {
			couponEntities.addAll(usedCoupon);
		}
		if (couponEntities.size() == 0) {
			ll_conversion_visibility.setVisibility(View.VISIBLE);
		} else {
			ll_conversion_visibility.setVisibility(View.GONE);
		}
		if (adapter == null) {
			// Width and height are both a quarter of the display width, so a 1080 px display gives
			// 270 x 270.
			width = (getActivity().getWindowManager().getDefaultDisplay()
					.getWidth()) / 4;
			height = (getActivity().getWindowManager().getDefaultDisplay()
					.getWidth()) / 4;
			adapter = new NoUsingAdapter(getActivity(), couponEntities, CLASS,
					width, height);
			no_using_listview.setAdapter(adapter);
		}
		// A page shorter than pagesize counts as the last one: with 20, a page of 13 coupons
		// disables footer loading.
		if (usedCoupon.size() < pagesize) {
			no_using_refresh_view.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Clears the flag and the pull count, then restarts the same countdown. It keeps
			// cycling until a header pull or onDestroy cancels it.
			fromCache = false;
			time.start();
			count = 0;
			no_using_refresh_view.setEnabled(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Up to three counted pulls leave fromCache alone; from the fourth on, each tick sets
			// it.
			if (count <= 3) {
				no_using_refresh_view.setPullRefreshEnable(true);
			} else {
				fromCache = true;
				no_using_refresh_view.setPullRefreshEnable(true);
				no_using_refresh_view.setEnabled(true);
			}

		}
	}

	int count = 1;

	@Override
	public void onDestroy() {
		// Stops the repeating countdown from touching views after the fragment is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
}
