/*
 * Shows a paged list of scenes with pull-to-refresh and colors the top bar from the stored skin
 * setting. The header and footer listeners set page and refreshing, then call getScenes, which
 * asks DataCenter for that page. loadData casts the response to a SceneResponse and hands its list
 * to intiListViewAdapter, which replaces or extends the shared scenes list. It then ends both
 * refresh indicators. A page shorter than pagesize turns off footer loading until the next header
 * refresh turns it back on.
 */
package cn.norbedor.yibo.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.TestAdapter;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.Scene;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.SceneResponse;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class test extends BaseActivity implements View.OnClickListener {

	ListView listView;
	private TestAdapter adapter;
	private PullToRefreshView main_pull_refresh_view_coll;
	private List<Scene> scenes;
	/**
	 * 1-based page number: footer pulls raise it by one and header pulls reset it to 1.
	 */
	int page = 1;
	/**
	 * True only from a header pull until its response is handled; it decides whether results
	 * replace or extend the list.
	 */
	Boolean refreshing = false;
	/**
	 * Used both as the request size and as the threshold that detects the last page.
	 */
	private int pagesize = 14;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_join);
		listView = (ListView) findViewById(R.id.listview);
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);

		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		top = (RelativeLayout) findViewById(R.id.top);
		scenes = new ArrayList<Scene>();
		// First load asks for page 1 with refreshing false, so the result is appended to the empty
		// list.
		getScenes(false);
	}

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Cleared so the next page is appended rather than replacing the list.
			refreshing = false;
			page++;
			getScenes(false);
		}
	};
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			// Re-enabled because an earlier short page may have switched footer loading off.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getScenes(true);
		}

	};
	private RelativeLayout top;

	/**
	 * 请求场景列表
	 */
	private void getScenes(boolean showRequesting) {

		DataCenter.getInstance().getSceneList(this, page, pagesize, 0, showRequesting);
	}
	
	 @Override
	 public void loadData(int flag, Response data) {
			super.loadData(flag, data);
			// The flag is not checked, so every response handled here must be a SceneResponse.
			SceneResponse res = (SceneResponse) data;
			intiListViewAdapter(res.getData());
			// Both indicators are ended because either pull may have started the request.
			loadCompleted();
			dismissLoadingView(main_pull_refresh_view_coll);
		}
	
	
	private void intiListViewAdapter(List<Scene> Scenes1) {
		if (refreshing) {
			// On refresh the list is emptied and refilled in place, so the adapter built on it
			// keeps showing the same list.
			scenes.clear();
			scenes.addAll(Scenes1);
			refreshing = false;
		} else {
			scenes.addAll(Scenes1);
		}

		// The adapter is built once, on the first response, around the scenes list; later
		// responses only notify it.
		if (adapter == null) {
			adapter = new TestAdapter(getApp().getBitmapManager(this), this, scenes);
			listView.setAdapter(adapter);
		}

		// With pagesize 14, a page of 9 turns footer loading off; a full page of 14 keeps it on,
		// and a following empty page (0 < 14) turns it off.
		if (Scenes1.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}

	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;

		}

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Only the values "1", "2" and "0" change the bar; any other value or an empty one leaves
		// its color as it is.
		String skin = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(skin)) {
			if (skin.equals("1")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			} else if (skin.equals("2")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}

			else if (skin.equals("0")) {
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}

}
