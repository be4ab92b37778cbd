/*
 * Shows a paged scene list in the main layout, with a centered loading view on first open and
 * pull-to-refresh for reload and paging. Header pulls reset to page 1 and mark refreshing, so the
 * next result replaces the list; footer pulls move to the next page and append. loadData passes
 * each SceneResponse list to intiListViewAdapter, then ends both pull indicators and removes the
 * loading view. A touch listener keeps the Y position of the last down event.
 */
package cn.norbedor.yibo.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.MainAdapter;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.Scene;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.SceneResponse;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class testActivity extends BaseActivity {

	ListView listView;
	private MainAdapter adapter;
	private PullToRefreshView main_pull_refresh_view_coll;
	PullToRefreshView pullView;
	private List<Scene> scenes;
	int page = 1;
	Boolean refreshing = false;
	/**
	 * Request size and last-page threshold: 6 items keep footer loading on, 4 turn it off.
	 */
	private int pagesize = 6;

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int[] wh = DensityUtil.getScreenWH(this);
		// One third of the second value from getScreenWH; for example, 1920 gives a top margin of
		// 640.
		params.topMargin = (wh[1] / 3);
		showLoadingView(main_pull_refresh_view_coll, params);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_main);
		listView = (ListView) findViewById(R.id.listview);
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);

		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		// Shown before the first request; loadData removes it with dismissLoadingView once data
		// arrives.
		showLoadingView();
		scenes = new ArrayList<Scene>();
		getScenes(false);
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {
	}

	private View.OnTouchListener onTouchEvent = new View.OnTouchListener() {
		// Raw screen Y of the latest ACTION_DOWN, used as the base for deltaY on moves.
		private int mLastMotionY;

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			final int y = (int) motionEvent.getRawY();
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Distance moved since the down event, positive when the finger moves down.
				final int deltaY = y - mLastMotionY;
				break;
			default:
				break;
			}
			// Returning false never consumes the touch, so the view's own handling still runs.
			return false;
		}
	};

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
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
			// Footer loading is switched back on because a short page may have disabled it.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getScenes(true);
		}

	};

	/**
	 * 请求场景列表
	 */
	private void getScenes(boolean showRequesting) {

		DataCenter.getInstance().getSceneList(this, page, pagesize, 0, showRequesting);
	}
	
	@Override
	public void loadData(int flag, Response data) {
		super.loadData(flag, data);
		// Any response reaching here is cast to SceneResponse without checking the flag.
		SceneResponse res = (SceneResponse) data;
		intiListViewAdapter(res.getData());
		loadCompleted();
		dismissLoadingView(main_pull_refresh_view_coll);
	}

	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	private void intiListViewAdapter(List<Scene> Scenes1) {
		if (refreshing) {
			// The adapter still holds the list it was built with, so that list is cleared and
			// refilled in place.
			scenes.clear();
			scenes.addAll(Scenes1);
			refreshing = false;
		} else {
			scenes.addAll(Scenes1);
		}

		// Created only on the first response; it wraps scenes, so later calls just notify it.
		if (adapter == null) {
			adapter = new MainAdapter(getApp().getBitmapManager(this), this, scenes);
			listView.setAdapter(adapter);
		}

		// A page smaller than pagesize marks the end of the data and stops footer pulls.
		if (Scenes1.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}
}
