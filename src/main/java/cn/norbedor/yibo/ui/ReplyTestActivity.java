/*
 * Lists the current user's feedback entries and the replies to them, fetched page by page through
 * Api.replyOfUserData, and lets the user add new feedback through OpinionActivity. Every row is a
 * ';'-separated string in list. A row whose string is also in groupkey is drawn as a feedback
 * header (content, contact, time); any other row is drawn as a reply (content, time). loadData
 * fills both lists from the response, onActivityResult appends locally written feedback, and
 * MyReplyAdapter renders straight from them. Pull-down reloads through getData, while pull-up only
 * ends the refresh animation.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.Reply;
import cn.norbedor.yibo.entity.ReplyResponse;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.ReplysRresonseResult;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReplyTestActivity extends BaseActivity {

	private static final int REPLY_CODE = 0;
	private LinearLayout ll_reply_visibility;
	private static final String tag = "ReplyTestActivity";
	private List<String> list;
	private ListView listview;
	private MyReplyAdapter adapter;

	private RelativeLayout top;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_reply);

		listview = (ListView) findViewById(R.id.listView_list);
		listview.setSelector(R.drawable.listview_click);
		history_pull_list_refresh = (PullToRefreshView) findViewById(R.id.history_pull_list_refresh);
		ll_reply_visibility = (LinearLayout) findViewById(R.id.ll_reply_visibility);
		history_pull_list_refresh
				.setOnHeaderRefreshListener(headerRefreshListener);
		history_pull_list_refresh
				.setOnFooterRefreshListener(footerRefreshListener);

		list = new ArrayList<String>();
		user = DataCenter.getInstance().getUserInfo(this);
		top  = (RelativeLayout)findViewById(R.id.top);
		 // Data is requested and the adapter attached only when a user is stored.
		 if(user != null) {
			 getData(flag);
			 adapter = new MyReplyAdapter();
			 listview.setAdapter(adapter);
		 }

	}

	// 保存所有组头的键
	private List<String> groupkey = new ArrayList<String>();
	/**
	 * While true, each successful loadData clears list before adding the fetched rows.
	 */
	boolean flag = true;
	private User user;

	/**
	 * 设置刷新事件
	 */
	PullToRefreshView history_pull_list_refresh;

	/**
	 * page is sent as the page number and is replaced by the page returned in each response; limit
	 * is the page size sent with every request.
	 */
	private int page = 1;
	private int limit = 8;
	/**
	 * 下拉刷新UI更新
	 */
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Pull-down steps page back by one without going below 1, re-enables pull-up loading
			// and reloads with list clearing.
			flag = true;
			if (page > 1) {
				page--;
			}

			history_pull_list_refresh.setPullLoadEnable(true);
			
			getData(flag);

		}
	};
	/**
	 * 上拉时结束刷新状态
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Pull-up sends no request; it only ends both refresh indicators.
			loadCompleted();

		}
	};
	
	/**
	 * 加载完成之后
	 */
	public void loadCompleted() {

		history_pull_list_refresh.onFooterRefreshComplete();
		history_pull_list_refresh.onHeaderRefreshComplete();
	}
	
	/**
	 * limit and page go to the server as strings, and the answer reaches loadData with what equal
	 * to REPLY_CODE.
	 */
	private void getData(boolean flag) {
		Log.d("mmc", "----getdata  reply-");
		showLoadingDialog();
		// 请求用户的反馈及回复
		if (user != null) {
			Api.create().replyOfUserData(this, user.getUid(),
					new StringBuilder(String.valueOf(limit)).toString(),
					new StringBuilder(String.valueOf(page)).toString(),
					REPLY_CODE);
		}
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_left_menu:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.share_layout:

			Intent intent1 = new Intent(this, OpinionActivity.class);
			startActivityForResult(intent1, 0);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is expected from OpinionActivity with "contact" and "content" extras. The
		// new entry is dated today as yyyy-MM-dd and added to both lists, so it appears as a
		// header row at the end.
		if (resultCode == 1) {
			String contact = data.getStringExtra("contact");
			String content = data.getStringExtra("content");

			// 获取系统当前日期
			SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date df = new Date();
			String date = sFormat.format(df);
			groupkey.add(content+";"+contact+";"+date+";"+"cn.norbedor.yibo");
			list.add(content+";"+contact+";"+date+";"+"cn.norbedor.yibo");

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			// Selecting position list.size() scrolls the list to its last row.
			listview.setSelection(list.size());

		}
	}

	@Override
	public void loadData(int what, Response o) {

		super.loadData(what, o);

		// The cast assumes every response delivered here is a ReplyResponse.
		ReplyResponse history = (ReplyResponse) o;

		loadCompleted();
		dimissLoadingDialog();

		// 解析
		Log.d("mmc", "----response-" + history.getMsg());
		// Only code 1 updates the list; any other code just closes the loading dialog.
		if (history.getCode() == 1) {
			if (flag == true) {
				list.clear();

			}

			loadCompleted();

			ll_reply_visibility.setVisibility(View.GONE);

			if (history.getData() != null) {
				ArrayList<ReplysRresonseResult> data = history.getData()
						.getResult();
				for (int i = 0; i < data.size(); i++) {

					ReplysRresonseResult reply = data.get(i);
					String replyContent = reply.getContent();
					String mobileType = reply.getContact_way();
					String date = reply.getDate();
					// date must be a decimal integer string, or parseInt throws
					// NumberFormatException.
					String timeClean = GetTimeUtil.getTime02(Integer
							.parseInt(date));
					// Entries with status "0" go only into list, so the adapter draws them with
					// the reply layout, showing content and contact. Entries with any other status
					// also go into groupkey and are drawn as headers with content, contact and
					// time.
					if (reply.getStatus().equals("0")) {
						list.add(replyContent+";"+mobileType+";"+timeClean+";"+"cn.norbedor.yibo");
					} else {
						groupkey.add(replyContent+";"+mobileType+";"+timeClean+";"+"cn.norbedor.yibo");
						list.add(replyContent+";"+mobileType+";"+timeClean+";"+"cn.norbedor.yibo");
					}

					// childList is rebuilt for each entry, so a feedback's replies follow directly
					// after its own row in list.
					ArrayList<String> childList = new ArrayList<String>();
					if (reply.getReply() != null) {
						for (int j = 0; j < data.get(i).getReply().size(); j++) {
							Reply reply2 = (Reply) data.get(i).getReply().get(j);
							// Reply rows take the form "content;time;". split drops the trailing
							// empty part, giving [content, time] for the reply layout.
							StringBuffer sBuffer = new StringBuffer();
							sBuffer.append(reply2.getContent() + ";");

							String date2 = reply2.getDate();
							String timeClean2 = GetTimeUtil.getTime02(Integer
									.parseInt(date2));
							sBuffer.append(timeClean2 + ";");

							childList.add(sBuffer.toString());

						}
						list.addAll(childList);

					}

					adapter.notifyDataSetChanged();
					listview.setSelection(list.size());

				}

				dimissLoadingDialog();
				// The page reported by the server becomes the current page for the next pull-down.
				page = Integer.parseInt(history.getData().getPage());
			}

		} else {
			dimissLoadingDialog();
		}

	}

	@Override
	public void loadEmptyData(int what, Response o) {
		super.loadEmptyData(what, o);
		// The empty view is shown when the request returns no data; a later successful loadData
		// hides it again.
		ll_reply_visibility.setVisibility(View.VISIBLE);

	}

	class MyReplyAdapter extends BaseAdapter {

		 

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = null;
			// The lookup uses string equality, so any row whose text equals a header string is
			// drawn as a header.
			if (groupkey.contains(getItem(position))) {// 如果是二级标题，则将其加载组头中

				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.reply_item_tag, null);
				TextView tv_reply_tag_title = (TextView) view
						.findViewById(R.id.tv_reply_tag_title);

				TextView tv_mobile_tag_type = (TextView) view
						.findViewById(R.id.tv_mobile_tag_type);

				TextView tv_replay_tag_time = (TextView) view
						.findViewById(R.id.tv_replay_tag_time);

				// Header strings have four parts (content;contact;time;package name), and the
				// first three are shown.
				String[] ss = getItem(position).toString().split(";");
				tv_reply_tag_title.setText(ss[0]);
				tv_mobile_tag_type.setText("联系人  " + ss[1]);
				tv_replay_tag_time.setText(ss[2]);

			} else {

				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.reply_item, null);
				TextView tv_reply_content = (TextView) view
						.findViewById(R.id.tv_reply_content);
				TextView tv_replay_time = (TextView) view
						.findViewById(R.id.tv_replay_time);

				String[] splits = ((String) getItem(position)).split(";");

				tv_reply_content.setText(splits[0]);
				tv_replay_time.setText(splits[1]);

			}

			return view;
		}

	}
	

	/**
	 * 重写按键监听函数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断用户点击的是否为返回键
		boolean flag = true;
		// Back while Api.TUISONG is "YES" clears that marker and restarts at SplashActivity with
		// CLEAR_TOP and NEW_TASK. The method then returns true, so the default back handling does
		// not run.
		if (keyCode == event.KEYCODE_BACK) {
			if (Api.TUISONG.equals("YES")) {
				Api.TUISONG = "";
				Intent intent = new Intent(this, SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);
			} else {
				flag = super.onKeyDown(keyCode, event);
			}

		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;

	}
	
	@Override
	public void finish() {
		super.finish();
		// Each close plays the push_left animation, the same one RegisterAndLoginActivity uses.
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}

	
	/**
	 * onStart时改变换肤
	 */
	@Override
	protected void onStart() {
		
		super.onStart();
		// Uses the same skin mapping as the login screen: "1" gives orange, "2" dark blue and "0"
		// menu_color; any other value leaves the header unchanged.
		String type = Storage.get(this, "skin");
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
