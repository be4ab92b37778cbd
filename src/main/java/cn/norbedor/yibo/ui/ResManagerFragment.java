/*
 * Shows the user's bound media accounts as a paged pull-to-refresh list and opens the matching
 * binding screen for a tapped row. Pages of pagesize rows are requested through DataCenter with
 * the page number and the refreshing flag. Replies come back in loadData or loadEmptyData under
 * RES_MANAGE_LIST. A header pull resets page to 1 and sets refreshing, so the next page replaces
 * resList; a footer pull advances page and appends. Without a logged-in user, the login screen
 * opens instead of a request.
 */
package cn.norbedor.yibo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.ResManagerAdapter;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.ResManagerEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.ResManagerResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.PullToRefreshView;
import cn.norbedor.yibo.view.PullToRefreshView.OnFooterRefreshListener;
import cn.norbedor.yibo.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 名人互动-资源管理：我绑定的媒体账号，点击进入对应平台的绑定页面
 */
public class ResManagerFragment extends BaseActivity implements OnClickListener {
	/**
	 * Request tag that loadData switches on.
	 */
	public static final int RES_MANAGE_LIST = 1;
	private PullToRefreshView main_pull_refresh_view_coll;
	private RelativeLayout noDataLayout;
	private RelativeLayout top;
	ImageView imageView;
	ListView listView;
	ResManagerAdapter adapter;
	List<ResManagerEntity> resList;
	User user;
	/**
	 * 1-based number of the next page to request, shared by both pull listeners.
	 */
	int page = 1;
	/**
	 * True while a header refresh is pending; it is cleared only when a non-null page replaces
	 * resList.
	 */
	Boolean refreshing = false;
	private int pagesize = 15;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_res_manager);
		listView = (ListView) findViewById(R.id.listview);
		imageView = (ImageView) findViewById(R.id.title_bar_left_menu);
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_flayout);
		top = (RelativeLayout) findViewById(R.id.top);
		imageView.setOnClickListener(this);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		listView.setOnItemClickListener(onItemClickListener);
		// May be null when nobody is logged in, which is why getData and resume both check it.
		user = DataCenter.getInstance().getUserInfo(this);
		resList = new ArrayList<ResManagerEntity>();
		showLoadingView();
		// refreshing is false here, so the first page is appended to the empty list.
		getData(refreshing);
	}

	private void getData(boolean refreshing) {
		if (user != null) {
			// The refreshing flag is passed on to the cache lookup as well.
			DataCenter.getInstance().getResManageListByCache(this,
					user.getUid(), page, pagesize, RES_MANAGE_LIST, refreshing);
		} else {
			IntentUtil.go2login(this, RegisterAndLoginActivity.class, null);
		}
	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case RES_MANAGE_LIST:
			// The cast assumes a RES_MANAGE_LIST reply is a ResManagerResponse.
			intiListViewAdapter(((ResManagerResponse) response).getData());
			loadCompleted();
			break;
		}
		// Runs for every what value, after the list has been updated.
		dismissLoadingView(main_pull_refresh_view_coll);
	}

	@Override
	public void loadEmptyData(int what, Response response) {
		super.loadEmptyData(what, response);
		// A null page leaves resList and refreshing untouched, so an empty later page keeps the
		// rows already shown and only the visibility check runs.
		intiListViewAdapter(null);
		loadCompleted();
		dismissLoadingView(main_pull_refresh_view_coll);
	}

	/**
	 * Merges one page into resList and switches between the list and the empty view. The adapter
	 * is built once over resList itself, so later additions only need notifyDataSetChanged.
	 */
	private void intiListViewAdapter(List<ResManagerEntity> data) {
		if (data != null) {
			if (refreshing) {
				resList.clear();
				refreshing = false;
			}
			resList.addAll(data);
			if (adapter == null) {
				adapter = new ResManagerAdapter(this, resList);
				listView.setAdapter(adapter);
			}
			// A short page means the end of the data: with pagesize 15, a page of 9 rows turns
			// footer loading off until the next header refresh turns it back on.
			if (data.size() < pagesize) {
				main_pull_refresh_view_coll.setPullLoadEnable(false);
			}
			adapter.notifyDataSetChanged();
		}
		// Checked on the whole list, not on the page: after 15 rows, an empty page 2 still shows
		// the list.
		if (resList.size() < 1) {
			main_pull_refresh_view_coll.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			main_pull_refresh_view_coll.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 平台 1=新浪微博 2=微信朋友圈 5=微信公众号；状态 0=待审核 打开2(只看)，1=已认证 打开3，2=审核不通过 打开4
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ResManagerEntity entity = adapter.getResManagerEntity(position);
			Class<?>[] screens;
			if ("1".equals(entity.getPlatform_id())) {
				screens = new Class<?>[] { BindingSinaWeibo2.class,
						BindingSinaWeibo3.class, BindingSinaWeibo4.class };
			} else if ("2".equals(entity.getPlatform_id())) {
				screens = new Class<?>[] { BindingTimeLine2.class,
						BindingTimeLine3.class, BindingTimeLine4.class };
			} else if ("5".equals(entity.getPlatform_id())) {
				screens = new Class<?>[] { BindingPublicNum2.class,
						BindingPublicNum3.class, BindingPublicNum4.class };
			} else {
				// Taps on any platform other than 1, 2 or 5 are ignored.
				return;
			}
			Bundle bundle = new Bundle();
			// The opened screen receives the entity id under fid.
			bundle.putString("fid", entity.getId());
			if ("1".equals(entity.getStatus())) {
				IntentUtil.go2Activity(ResManagerFragment.this, screens[1], bundle);
			} else if ("2".equals(entity.getStatus())) {
				IntentUtil.go2Activity(ResManagerFragment.this, screens[2], bundle);
			} else {
				IntentUtil.go2Activity(ResManagerFragment.this, screens[0], bundle);
			}
		}
	};

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Pushes the loading indicator down by a third of the screen height, for example 640 px on
		// a 1920 px tall screen.
		params.topMargin = DensityUtil.getScreenWH(this)[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	/**
	 * Ends both the header and the footer animation, whichever pull started the load.
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	private OnFooterRefreshListener footerRefreshListener = new OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			// Page 1 becomes 2 after the first 15 rows, and the reply is appended because
			// refreshing is false.
			page++;
			getData(refreshing);
		}
	};

	private OnHeaderRefreshListener headerRefreshListener = new OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			// Turns footer loading back on after a short page may have turned it off.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		resume();
	}

	/** 从绑定或审核页返回：重新加载 */
	@Override
	protected void resume() {
		if (user != null) {
			// Reuses the header refresh, so the reload starts from page 1 and replaces the list.
			headerRefreshListener.onHeaderRefresh(main_pull_refresh_view_coll);
		}
	}

	@Override
	public void destroy() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Same skin mapping as the register screen: 1 orange, 2 dark blue, 0 the menu color.
		String type = Storage.get(this, "skin");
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
}
