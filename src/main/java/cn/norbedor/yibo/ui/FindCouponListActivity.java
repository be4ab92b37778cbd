/*
 * Shows a paged list of coupons for the item passed in the launching intent as "find_coupon",
 * requested through DataCenter and shown through FindCouponListAdapter. initView reads that extra,
 * wires the pull listeners and sends the first request; the answer arrives later in loadData,
 * which hands it to intiListViewAdapter and closes the refresh indicators. page, refreshing and
 * couponEntities are shared between the pull listeners, getData and the adapter code. The
 * TimeCount timer counts pull-downs and can set the static fromCache flag, after which getData
 * skips the request and only ends the refresh.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.FindCouponListAdapter;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.FindCouponEntity;
import cn.norbedor.yibo.entity.FindCouponEntityResponse;
import cn.norbedor.yibo.entity.FindDataEntity;
import cn.norbedor.yibo.entity.TwoDateEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @名称：FindCouponListActivity.java
 * @描述：发现优惠的列表页面
 * 
 */
public class FindCouponListActivity extends BaseActivity {

	// 优惠列表handle
	private static final int FIND_COUPON_LIST = 2;

	// 下拉刷新计时器
	private TimeCount time;

	private ListView coupon_lists_lv;

	private PullToRefreshView find_coupon_refresh_view;

	FindDataEntity findDataEntity;

	// 判断上拉、下拉
	Boolean refreshing = false;
	// 判断是否需要更新数据
	private static boolean fromCache = false;

	FindCouponListAdapter adapter;

	private ImageView left_arraw_img;

	private TextView shop_name;

	// 跳转意图
	Intent mIntent;

	// 当前页码
	int page = 1;
	/**
	 * A returned page with fewer entries than this turns off pull-up loading.
	 */
	private int pagesize = 20;

	Bundle bundle;

	Context mContext;

	TwoDateEntity twoDateEntity = new TwoDateEntity();

	/**
	 * The adapter is built on this same list object, so it is changed in place and never replaced;
	 * item clicks index into it by position.
	 */
	List<FindCouponEntity> couponEntities = new ArrayList<FindCouponEntity>();
	// 无数据时显示的布局
	LinearLayout ll_conversion_visibility;

	User user;

	private RelativeLayout top;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_find_coupon_list);
		mIntent = getIntent();
		mContext = this;
		// The entry's name titles the page, and its id keys every list request.
		findDataEntity = (FindDataEntity) mIntent
				.getSerializableExtra("find_coupon");

		left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);

		shop_name = (TextView) findViewById(R.id.shop_name);

		coupon_lists_lv = (ListView) findViewById(R.id.coupon_lists_lv);

		find_coupon_refresh_view = (PullToRefreshView) findViewById(R.id.find_coupon_refresh_view);

		ll_conversion_visibility = (LinearLayout) findViewById(R.id.ll_conversion_visibility);
		top=(RelativeLayout)findViewById(R.id.top);
		shop_name.setText(findDataEntity.getName());

		user = DataCenter.getInstance().getUserInfo(this);

		find_coupon_refresh_view
				.setOnFooterRefreshListener(footerRefreshListener);
		find_coupon_refresh_view
				.setOnHeaderRefreshListener(headerRefreshListener);

		// refreshing is false here, so the first page is appended to the empty list.
		getData(refreshing);

		coupon_lists_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(mContext,
						FindCouponDetailActivity.class);
				try {
					bundle = new Bundle();
					// The one twoDateEntity field is reused and overwritten on every click; any
					// exception while building or starting the intent shows the busy toast
					// instead.
					twoDateEntity.setId(couponEntities.get(position).getId());
					twoDateEntity.setTitle(couponEntities.get(position)
							.getTitle());
					twoDateEntity.setPicture(couponEntities.get(position)
							.getIcon());
					bundle.putSerializable("NewDate", twoDateEntity);
					intent.putExtras(bundle);
					System.out.println("IDIDIDIDIDDIDI:"
							+ couponEntities.get(position).getId());
					mContext.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(mContext, "网络繁忙中，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		left_arraw_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void resume() {

	}

	@Override
	@SuppressLint("InlinedApi")
	protected void onStart() {
		super.onStart();
		// Skin values "1", "2" and "0" each pick a header colour; any other value, or no value,
		// leaves the layout's own background.
		String type=Storage.get(this,"skin");
		if (!TextUtils.isEmpty(type)) {
 		   if(type.equals("1")){
 			   top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
 		   }else if(type.equals("2")){
 			  top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
 		   }else if(type.equals("0")){
 			  top.setBackgroundColor(getResources().getColor(R.color.menu_color));
 		   }
    }
	}

	@Override
	public void destroy() {
		if (time != null)
			time.cancel();
	}

	/**
	 * 数据加载
	 * 
	 * @param refreshing
	 */
	private void getData(Boolean refreshing) {
		// With the cached flag set, the list stays as it is and only the pull indicators are
		// closed.
		if (fromCache) {
			// 加载完毕
			loadCompleted();
		} else {
			showLoadingDialog();
			showLoadingView();
			// The result comes back through loadData with the FIND_COUPON_LIST code.
			DataCenter.getInstance().getFindCouponList(this,
					findDataEntity.getId(), page, pagesize, FIND_COUPON_LIST,
					refreshing);
		}
	}

	@Override
	public void loadData(int what, Response data) {
		super.loadData(what, data);
		switch (what) {
		case FIND_COUPON_LIST: {
			FindCouponEntityResponse response = (FindCouponEntityResponse) data;
			// With no data the empty layout is shown and the refresh state is closed too.
			if (response.getData() != null) {
				// Any non-null list, even an empty one, takes this branch and hides the empty
				// layout.
				intiListViewAdapter(response.getData());
				System.out
						.println("response.getCouponLists()========================="
								+ response.getData());
				ll_conversion_visibility.setVisibility(View.INVISIBLE);
				loadCompleted();
				dimissLoadingDialog();
			} else {
				ll_conversion_visibility.setVisibility(View.VISIBLE);
				loadCompleted();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Pull-down counter read by TimeCount.onTick. Starting at 1, the third pull-down in a timer
	 * cycle makes it 4, so the next tick sets fromCache, and a further pull-down skips the network
	 * until onFinish clears the flag.
	 */
	int count = 1;

	/**
	 * 上拉刷新
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			// The page number is advanced before the request, and the new page is appended to the
			// list.
			page++;
			getData(refreshing);
		}
	};

	/**
	 * 下拉刷新
	 */
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			// Back to the first page, with pull-up enabled again because a full page may follow.
			page = 1;

			find_coupon_refresh_view.setPullLoadEnable(true);
			// Each pull-down replaces the 10000 ms timer ticking every 1000 ms.
			if (time != null)
				time.cancel();
			time = new TimeCount(10000, 1000);
			time.start();
			count++;
			// Asks DataCenter to delete its stored coupon list before the first page is requested
			// again.
			DataCenter.getInstance().deleteFindCouponList(
					FindCouponListActivity.this);
			getData(refreshing);
		}
	};

	/**
	 * adapter
	 * 
	 * @param list
	 */
	private void intiListViewAdapter(List<FindCouponEntity> list) {

		// A pull-down replaces the contents. The flag is reset so that later pages are appended.
		if (refreshing) {
			couponEntities.clear();
			couponEntities.addAll(list);
			refreshing = false;
		} else {
			couponEntities.addAll(list);
		}

		// Built once; later pages only need notifyDataSetChanged on the shared list.
		if (adapter == null) {
			adapter = new FindCouponListAdapter(this, couponEntities);
			coupon_lists_lv.setAdapter(adapter);
		}
		// With pagesize 20, a page of 12 entries turns off pull-up, while a final page of exactly
		// 20 leaves it on.
		if (list.size() < pagesize) {
			find_coupon_refresh_view.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 显示加载动画
	 */
	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置动画view的显示位置
		params.topMargin = DensityUtil.getScreenWH(this)[1] / 3;
		showLoadingView(find_coupon_refresh_view, params);
	}

	/**
	 * 加载完成
	 */
	public void loadCompleted() {
		// Both pulls are ended because the code does not track which one started the load.
		find_coupon_refresh_view.onFooterRefreshComplete();
		find_coupon_refresh_view.onHeaderRefreshComplete();
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including the back arrow, plays the push_left animations.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 计时类
	 * 
	 * 
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Built with a 10000 ms total and a 1000 ms interval.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Clears the cache flag and the counter, then restarts the current timer, so it keeps
			// cycling every 10 seconds until destroy cancels it.
			fromCache = false;
			time.start();
			count = 0;
			find_coupon_refresh_view.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 每个计时间隔触发
			// Up to three pull-downs, a tick only keeps pull-down refresh enabled.
			if (count <= 3) {
				find_coupon_refresh_view.setPullRefreshEnable(true);
			} else {
				fromCache = true;
				find_coupon_refresh_view.setPullRefreshEnable(true);
				find_coupon_refresh_view.setEnabled(true);

			}
		}
	}

}
