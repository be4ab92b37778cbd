/*
 * Shows the signed-in user's completed reward tasks as a list grouped by date, with a header row
 * per date and one row per task under it. onCreateView wires the pull-to-refresh view and requests
 * page 1. The Api answers through loadData with request code LIST. Each page is merged into
 * tempTaskDetailList, which backs both MySectionedAdapter and the flat allDataList that maps click
 * positions to a group and item. A header pull resets to page 1 and replaces the data. A footer
 * pull asks for the next page and appends it.
 */
package cn.norbedor.yibo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.TaskDetailEntity_new;
import cn.norbedor.yibo.entity.TaskList;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.TaskDetailResponse;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.view.PullToRefreshView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;
import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * @ClassName: ProfitTask
 * @Description: 项目::yibo   模块::赚取奖励   页面::赚取奖励/任务完成
 */
public class ProfitTask extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
	
	/**
	 * Root view inflated in onCreateView; the child views below are looked up from it.
	 */
	private View parentView;
	boolean flag = true;
	/**
	 * 任务详情列表请求
	 */
	private static final int LIST = 0;
	/**
	 * Sends header and footer pull events back to this fragment, and is told when loading ends so
	 * its spinners stop.
	 */
	private PullToRefreshView pullToReflush;
	private LinearLayout noData;
	
	private User user;
	
	/**
	 * Page number sent with each request: reset to 1 on header refresh, increased by one on footer
	 * refresh.
	 */
	private int page = 1;
	/**
	 * Page size; a page that returns fewer than this many groups is treated as the last one.
	 */
	private int limit = 8;
	/**
	 * True makes the next response replace the shown groups, false makes it append them. It starts
	 * true, so the first load replaces.
	 */
	private boolean reflush = true;
	private int count = 0;
	private int tempCount;
	/**
	 * Groups from the latest response only; the accumulated groups are kept in tempTaskDetailList.
	 */
	private List<TaskDetailEntity_new> taskDetailList;
	private List<TaskList> tasklist;
	private TaskDetailEntity_new entity;
	/**
	 * Every group loaded so far. It is the single source for the adapter's sections and for the
	 * click index.
	 */
	private List<TaskDetailEntity_new> tempTaskDetailList;
	/**
	 * Flat index parallel to the list rows: for each group, one header entry followed by one entry
	 * per task.
	 */
	private List<ItemOfSection> allDataList;
	PinnedHeaderListView listView;
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.profit_task, container, false);
		
		pullToReflush = (PullToRefreshView) parentView
				.findViewById(R.id.pull_list_refresh);
		listView = (PinnedHeaderListView) parentView
				.findViewById(R.id.pinnedHeadListView);
		noData = (LinearLayout) parentView.findViewById(R.id.no_data);
		listView.getHeaderViewsCount();
		pullToReflush.setOnHeaderRefreshListener(this);
		pullToReflush.setOnFooterRefreshListener(this);
		listView.setOnItemClickListener(this);
		
		tempTaskDetailList = new ArrayList<TaskDetailEntity_new>();
		
		user = DataCenter.getInstance().getUserInfo(getActivity());
		getData(reflush);
		return parentView;
	}

	/**
	 * Sends the current page and limit only when a user was found. With no user, no request is
	 * made and loadData is never called.
	 */
	private void getData(boolean refresh) {
		if(user != null){
			Api.create().getTaskDetail(this,user.getUid(), page, limit, LIST);
		}
	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		/** 任务中心（任务详情） */
		case LIST:
			// Only LIST is requested here, so the response is cast to the task-detail type. A null
			// data list leaves the screen and the spinners unchanged.
			TaskDetailResponse tResponse = (TaskDetailResponse) response;
			taskDetailList = tResponse.getData();
			if (taskDetailList != null) {
				// Rebuilt from scratch on every response, after initAdapter has merged the new
				// page, so it always mirrors tempTaskDetailList.
				allDataList = new ArrayList<ItemOfSection>();
				initAdapter(taskDetailList);
				setItemPosition();
				loadComplate();
			}
			break;
		}
	}
	/**
	 * 为每个分组头（item 为 -1）和分组内的每一项记录位置
	 */
	private void setItemPosition() {
		// Example: two groups with 2 and 1 tasks give (0,-1),(0,0),(0,1),(1,-1),(1,0), which is
		// five entries.
		for (int i = 0; i < tempTaskDetailList.size(); i++) {
			allDataList.add(new ItemOfSection(i, -1));
			for (int j = 0; j < tempTaskDetailList.get(i).getTasklist().size(); j++) {

				allDataList.add(new ItemOfSection(i, j));
			}
		}
		
	}

	/**
	 * Both spinners are stopped, whichever pull started the load.
	 */
	private void loadComplate() {
		pullToReflush.onHeaderRefreshComplete();
		pullToReflush.onFooterRefreshComplete();
	}

	private void initAdapter(List<TaskDetailEntity_new> list) {
		// An empty page shows the no-data view and leaves tempTaskDetailList as it was, so
		// previously shown groups stay in the list.
		if (list.size() > 0) { 
			noData.setVisibility(View.INVISIBLE);
			if (reflush) {
				tempTaskDetailList.clear();
				tempTaskDetailList.addAll(list);
			} else {
				tempTaskDetailList.addAll(list);
			}
			// The adapter is created once and then only notified, because it reads
			// tempTaskDetailList directly.
			if (adapter == null) {
				adapter = new MySectionedAdapter();
				listView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
			// Example: with limit 8, a page of 5 groups turns off further footer loading. A full
			// page of 8 leaves it on.
			if (list.size() < limit) {
				pullToReflush.setPullLoadEnable(false);
			}
		} else {
			noData.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		reflush = true;
		page = 1;
		getData(reflush);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		reflush = false;
		// The page number advances before the request, so the next response is for the following
		// page and is appended because reflush is false.
		page++;
		getData(reflush);
	}

	private MySectionedAdapter adapter;

	class MySectionedAdapter extends SectionedBaseAdapter{

		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			// One section per loaded date group.
			return tempTaskDetailList.size();
		}

		@Override
		public int getCountForSection(int section) {
			// Row count is the size of the group's task list, which must be non-null here.
			return tempTaskDetailList.get(section).getTasklist().size();
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the tag holder, so the find-by-id lookups run only when a
			// new row is inflated.
			ItemViewHolder itemHolder;
			if(convertView==null){
				itemHolder=new ItemViewHolder();
				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.history_list_item_new, null);
				
				itemHolder.publicName = (TextView) convertView.findViewById(R.id.public_name);
				itemHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
				itemHolder.roundImage = (ImageView) convertView.findViewById(R.id.round_image);
				
				convertView.setTag(itemHolder);
			}else{
				itemHolder=(ItemViewHolder)convertView.getTag();
			}
			// The list and task are null-checked. A null task leaves the recycled row showing
			// whatever it held before.
			tasklist = tempTaskDetailList.get(section).getTasklist();
			if (tasklist != null) {
				TaskList taskList = tasklist.get(position);
				if (taskList != null) {
					itemHolder.publicName.setText(taskList.getPublish_name());
					itemHolder.title.setText(taskList.getTitle());

					DisplayImageOptions options;
					// Placeholder yibo_bg is shown while loading and on failure. Images are cached
					// in memory and on disk, and decoded as RGB_565 to halve the bytes per pixel
					// compared with ARGB_8888.
					options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
							.showImageOnLoading(R.drawable.yibo_bg).showImageOnFail(R.drawable.yibo_bg)
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					
					ImageLoader.getInstance().displayImage(tasklist.get(position).getPath(),itemHolder.roundImage,options);			
					
				}
			}
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
			HeadViewHolder headHolder;
			if(convertView==null){
				headHolder=new HeadViewHolder();
				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.history_list_head_new, null);
				
				headHolder.date = (TextView) convertView.findViewById(R.id.date);
				headHolder.sumScore = (TextView) convertView.findViewById(R.id.sum_score);
				headHolder.viweNum = (TextView) convertView.findViewById(R.id.view_num);
				
				convertView.setTag(headHolder);
			}else{
				headHolder=(HeadViewHolder)convertView.getTag();
			}
			entity = tempTaskDetailList.get(section);
			// The group's date string must parse as a decimal int, or Integer.parseInt throws
			// NumberFormatException.
			int datetime = Integer.parseInt(entity.getDate());
			String date = GetTimeUtil.getTime02(datetime);
			headHolder.date.setText(date);
			headHolder.sumScore.setText(entity.getScore_sum());
			headHolder.viweNum.setText(entity.getView_sum());
			return convertView;
		}
		class ItemViewHolder{
			TextView publicName;
			TextView title;
			ImageView roundImage;
		}
		
		class HeadViewHolder{
			TextView date;
			TextView sumScore;
			TextView viweNum;
		}
	}

	/**
	 * metoud for list view item click listener
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is used directly as an index into allDataList.
		ItemOfSection itemOfSection = allDataList.get(position);
		// Header entries (item -1) and null entries open nothing and are only logged.
		if (itemOfSection != null && itemOfSection.getItem() != -1) {
			int group = itemOfSection.getGroup();
			int item = itemOfSection.getItem();
			String date = tempTaskDetailList.get(group).getDate();
			String start_score_sum = tempTaskDetailList.get(group).getTasklist().get(item).getStart_score_sum();
			String rts_num = tempTaskDetailList.get(group).getTasklist().get(item).getRts_num();
			String start_view_sum = tempTaskDetailList.get(group).getTasklist().get(item).getStart_view_sum();
			// The group's date and the task's score, retransmit and view totals are passed to
			// TaskDetailItemActivity under the keys it reads.
			Bundle bundle = new Bundle();
			bundle.putString("date", date);
			bundle.putString("amcount", start_score_sum);
			bundle.putString("transmit", rts_num);
			bundle.putString("view", start_view_sum);
			IntentUtil.go2Activity(getActivity(), TaskDetailItemActivity.class, bundle);
		} else{
			Log.d("mmc", "----是null的" );
		}
	}

	/**
	 * One row of the flat index: the group index, plus the task index within that group, or -1 for
	 * the group's header row.
	 */
	class ItemOfSection {
		int group;
		int item;

		public ItemOfSection(int group, int item) {
			this.group = group;
			this.item = item;
		}

		public int getGroup() {
			return group;
		}

		public void setGroup(int group) {
			this.group = group;
		}

		public int getItem() {
			return item;
		}

		public void setItem(int item) {
			this.item = item;
		}
	}
}
