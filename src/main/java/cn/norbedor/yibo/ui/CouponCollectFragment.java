/*
 * Lists the signed-in user's collected coupons in a swipe list and lets rows be removed. The list
 * is asked for with request code 2. Each answer rebuilds dataEntity and the adapter, so reloads
 * never stack. A delete goes out with code 3. delectItem stores the row position in index and
 * closes the isconn gate. The answer through loadData or loadEmptyData reopens the gate, and a
 * code 1 answer removes the stored row. onStart tints the top bar from the stored skin setting.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.CollectCouponAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.CollectCouponEntity;
import cn.norbedor.yibo.entity.CouponCollectResponse;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.Storage;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class CouponCollectFragment extends BaseFragment implements
		CollectCouponAdapter.onDelectListener,View.OnClickListener {

	/**
	 * Request code for the coupon list; the delete request uses the literal 3.
	 */
	private static final int COUPON_COLLECT_LIST = 2;
	SwipeListView listView;
	CollectCouponAdapter adapter;
	List<CollectCouponEntity> dataEntity;
	CollectCouponEntity collectCouponEntity;
	ImageView imageView;
	View parentView;
	User user;
	Intent mIntent;
	/**
	 * This class never changes page, so only page 1 is requested.
	 */
	int page = 1;
	Boolean refreshing = false;
	private int pagesize = 20;
	private RelativeLayout top;
	private LinearLayout coupon_collect_visibility;
	/**
	 * Gate that allows one delete request at a time; set false when one is sent and true again
	 * when the server answers it.
	 */
	private boolean isconn=true;
	
	private RelativeLayout noDataLayout;
	// 屏幕宽度
	public static int deviceWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		parentView = inflater.inflate(R.layout.fragment_my_collect, container,
				false);

		setUpViews();
		// Asks for the list again 360 ms after the view is built, on top of the request setUpViews
		// already sent; whichever answer arrives last sets the shown list.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getData(refreshing);
			}
		}, 360);

		System.out.println("dataEntity--------------------------" + dataEntity);
		return parentView;
	}

	private void setUpViews() {
		listView = (SwipeListView) parentView
				.findViewById(R.id.coupon_collect_listview);
		imageView = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);
		noDataLayout = (RelativeLayout) parentView.findViewById(R.id.no_data_flayout);
		coupon_collect_visibility=(LinearLayout) parentView.findViewById(R.id.coupon_collect_visibility);
		// user must be loaded before getData runs, since getData reads its uid.
		user = DataCenter.getInstance().getUserInfo(getActivity());
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		// The listener closes any opened row on tap, on a new swipe and on list change; the offset
		// set below is three quarters of the width, for example 810 of 1080 pixels.
		listView.setSwipeListViewListener(new SwipeListViewListener());
		// 滑动模式
		listView.setSwipeMode(3);
		// 面板动作
		listView.setSwipeActionLeft(0);
		// 左侧偏移
		listView.setOffsetLeft(deviceWidth * 3 / 4);
		// 快速单击时打开或关闭动画持续时间
		listView.setAnimationTime(0);
		// 打开面板是否允许长按
		listView.setSwipeOpenOnLongPress(false);
		// 滑动的时候，停止加载图片
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, false));
		// dataEntity starts empty; the first list answer replaces it.
		dataEntity = new ArrayList<CollectCouponEntity>();
		getData(refreshing);

		// top is looked up here, before onStart reads it to apply the skin colour.
		top = (RelativeLayout) parentView.findViewById(R.id.top);
	}

	 
	/**
	 * The Boolean argument is not read; shows the loading dialog and asks for the current page,
	 * whose answer comes back to loadData with what equal to 2.
	 */
	private void getData(Boolean refreshing) {
		showLoadingDialog();
		Api.create().getCollectCoupon(this, user.getUid(), page,
				COUPON_COLLECT_LIST);
	}
	/**
	 * Position of the row whose delete request is pending; read when the code 3 answer arrives.
	 */
	private int index;
	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		if (what == COUPON_COLLECT_LIST) {
			System.out.println("测试loadData---------------------------");
			CouponCollectResponse response = (CouponCollectResponse) o;
			if (response.getData() != null) {
				// Takes the server list as dataEntity and builds a new adapter on it, with this
				// fragment as delete listener, so row delete buttons call delectItem.
				dataEntity = response.getData();
				adapter = new CollectCouponAdapter(getActivity(), dataEntity);
				adapter.setmListener(this);
				listView.setAdapter(adapter);
				coupon_collect_visibility.setVisibility(View.GONE);
			}else{
				// A null list shows coupon_collect_visibility; a non-null one hides it.
				coupon_collect_visibility.setVisibility(View.VISIBLE);
			}
		}
		if(what==3){
			// The gate reopens on every delete answer, but only code 1 removes the row.
			isconn=true;
			if(o.getCode()==1){
				dataEntity.remove(index);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void loadEmptyData(int what, Response o) {
		// A refused delete comes back with code 0 and lets the next one through.
		if (what == 3) {
			isconn = true;
		}
	}

	/**
	 * Only one delete is in flight at a time: if row 2 is tapped and then row 4 before the answer,
	 * the tap on row 4 is dropped, not queued.
	 */
	@Override
	public void delectItem(int position) {
		System.out.println("测试delectItem---------------------------");
		if(isconn){
			index=position;
			Api.create().getCouponCollect(this, dataEntity.get(position).getId(), user.getUid(),3);
			isconn=false;
		}
		
	}

	class SwipeListViewListener extends BaseSwipeListViewListener {
		
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
			listView.closeOpenedItems();

		}

		@Override
		public void onStartOpen(int position, int action, boolean right) {
			super.onStartOpen(position, action, right);
			listView.closeOpenedItems();
		}

		@Override
		public void onListChanged() {
			super.onListChanged();
			listView.closeOpenedItems();
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			// Positions come highest first, so each removal leaves the lower positions still
			// pointing at their rows; for example, removing 5 and then 2.
			for (int position : reverseSortedPositions) {
				dataEntity.remove(position);
			}
			adapter.notifyDataSetChanged();
			listView.closeOpenedItems();
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onStart() {
		super.onStart();
		// "1" gives orange, "2" dark blue and "0" menu_color; an empty or other value leaves the
		// bar as it is.
		String type = Storage.get(getActivity(), "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(
						R.color.menu_color));
			}
		}
	}
}
