/*
 * Activity that shows a paged list of messages for the fid passed in its intent. Pull-down sets
 * refreshing and goes back to page 1 so the next result replaces the list, while pull-up moves to
 * the next page so the result is appended. Each request goes out through Api, and the reply comes
 * back in loadData under BINDING_NEWS. It is then merged into msgEntity, the list the adapter
 * shares. The same step turns off pull-up after a short page and switches between the list and the
 * empty layout. onStart tints the top bar from the stored skin value.
 */
package cn.norbedor.yibo.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.MessageListAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.MessageEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.BindingMsgResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.PullToRefreshView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class BindingMsg extends BaseActivity {
	public static final int BINDING_NEWS = 1;
	ListView listView;
	/**
	 * Page numbers start at 1, so the first pull-up after the initial load asks for page 2.
	 */
	int page = 1;
	List<MessageEntity> msgEntity;// 消息列表数据
	MessageListAdapter adapter;
	Boolean refreshing = false;// 是否是刷新状态
	private RelativeLayout noDataLayout;
	private PullToRefreshView main_pull_refresh_view_coll;
	User user;
	private int pagesize = 15;// 默认是15
	private RelativeLayout top;
	private ImageView imageView;
	private String fid = "";

	@Override
	protected void initView() {
		setContentView(R.layout.activity_binding_msg);
		init();

	}

	private void init() {
		fid = getIntent().getStringExtra("fid");
		listView = (ListView) findViewById(R.id.listview);
		imageView = (ImageView) findViewById(R.id.title_bar_left_menu);
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_flayout);
		top = (RelativeLayout) findViewById(R.id.top);

		// 监听我已经滚到底部了
		main_pull_refresh_view_coll
				.setOnFooterRefreshListener(footerRefreshListener);
		// 监听，开始刷新
		main_pull_refresh_view_coll
				.setOnHeaderRefreshListener(headerRefreshListener);

		// 返回监听
		imageView.setOnClickListener(new BackClick());
		// 手指拖动滚动时暂停加载图片, 惯性滑动时不暂停
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, false));

		// With no stored user, getData sends nothing and loadData is never reached for this list.
		user = DataCenter.getInstance().getUserInfo(this);

		msgEntity = new ArrayList<MessageEntity>();
		getData(refreshing);
	}

	/**
	 * 获取返回结果
	 * 
	 * @param refreshing
	 */
	private void getData(boolean refreshing) {
		Log.d("mmc", "getData");
		// The request passes type "0" and the page; the refreshing argument is not sent.
		String type = "0";
		// 已登录才请求
		if (user != null) {
			Log.d("mmc", "uid---" + user.getUid());
			Log.d("mmc", "id-----" + fid + "");
			Api.create().getMessageLists(this, user.getUid(), fid, type,
					page, pagesize, BINDING_NEWS);
		}

	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case BINDING_NEWS:
			Log.d("mmc", "---code---" + response.getCode());
			BindingMsgResponse msgResponse = (BindingMsgResponse) response;
			if (msgResponse != null) {
				intiListViewAdapter(msgResponse.getData());
			}
			loadCompleted();
			break;
		}
		// Runs for every what value, not only BINDING_NEWS, so any reply hides the loading view.
		dismissLoadingView(main_pull_refresh_view_coll);
	}

	private void intiListViewAdapter(List<MessageEntity> lists) {
		Log.d("mmc", "list---" + lists);
		if (lists != null) {
			// Reads the field, not getData's parameter. A null list leaves the flag as it was
			// until the next pull sets it again.
			if (refreshing) {
				msgEntity.clear();
				msgEntity.addAll(lists);
				refreshing = false;
			} else {
				msgEntity.addAll(lists);
			}
			// The adapter is built once over msgEntity, and later loads change that same list in
			// place, so notifyDataSetChanged is enough; assigning a new list to msgEntity would
			// leave the adapter showing the old one.
			if (adapter == null) {
				adapter = new MessageListAdapter(this, msgEntity);
				listView.setAdapter(adapter);
			}

			// 返回条目少于每页条数时, 不再允许上拉加载
			if (lists.size() < pagesize) {
				main_pull_refresh_view_coll.setPullLoadEnable(false);
			}
			// 刷新数据
			adapter.notifyDataSetChanged();
		}

		// Also runs when lists is null, so the empty layout appears if nothing has been stored
		// yet.
		if (msgEntity.size() < 1) {
			main_pull_refresh_view_coll.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			main_pull_refresh_view_coll.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}
	}

	class BackClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:

				finish();

				break;
			}
		}

	}

	@Override
	protected void resume() {}

	@Override
	public void destroy() {}

	private void showLoadingView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = DensityUtil.getScreenWH(this)[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, lp);
	}

	/**
	 * Ends both the header and the footer animation, whichever one started the load.
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	@Override
	public void finish() {
		super.finish();
		// The back button also goes through finish(), so it uses this transition as well.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 上拉加载
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			page += 1;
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
			page = 1;
			// A short page may have turned pull-up off, so a refresh turns it back on.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	protected void onStart() {
		super.onStart();
		String type = Storage.get(this, "skin");
		// Only "1", "2" and "0" change the colour; an empty or other value leaves the layout's own
		// background.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {// 橙色
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {// 蓝色
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {// 默认
				top.setBackgroundColor(getResources().getColor(
						R.color.menu_color));
			}
		}
	};
}
