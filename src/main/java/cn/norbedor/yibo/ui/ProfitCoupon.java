/*
 * Lists the user's coupon earnings grouped by date, in a pinned-header list that pages with
 * pull-to-refresh. getData asks Api for the current page under the LIST code, and the reply comes
 * back through loadData. loadData merges the groups into tempCouponDetailList through initAdapter,
 * which replaces the list on a header refresh and appends on a footer load. It then rebuilds
 * allData, which maps each flat list position to a group and task. A tap on a task row looks up
 * that mapping and opens TaskDetailItemActivity with the task's figures.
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
import cn.norbedor.yibo.entity.CouponDetailEntity_new;
import cn.norbedor.yibo.entity.TaskListOfCoupon;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.CouponDetailResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.view.PullToRefreshView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;
import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class ProfitCoupon extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener {
	/**
	 * Request code passed to Api and matched in loadData.
	 */
	private static final int LIST = 0;
	private View parentView;
	private PullToRefreshView pullToReflush;
	private MySectionedAdapter adapter;
	/**
	 * Groups from the latest response only.
	 */
	private List<CouponDetailEntity_new> couponDetailList;
	/**
	 * Every group shown so far, across all loaded pages; the adapter and the click lookup both
	 * read from it.
	 */
	private List<CouponDetailEntity_new> tempCouponDetailList;
	private LinearLayout noData;
	PinnedHeaderListView listView;
	boolean flag = true;
	private int page = 1;
	/**
	 * Page size sent to the server, counted in date groups.
	 */
	private int limit = 8;
	/**
	 * True for a first load or header refresh (replace), false for a footer load (append).
	 */
	private boolean reflush = true;
	private User user;
	private CouponDetailEntity_new entity;
	private List<TaskListOfCoupon> couponlist;
	private int count = 0;
	/**
	 * Static, so the position table outlives this fragment instance; it is rebuilt on every
	 * successful LIST response.
	 */
	private static ItemOfSection[] allData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("mmc", "----coupon");
		parentView = inflater.inflate(R.layout.profit_coupon, container, false);
		pullToReflush = (PullToRefreshView) parentView
				.findViewById(R.id.pull_list_refresh);
		listView = (PinnedHeaderListView) parentView
				.findViewById(R.id.pinnedHeadListView);
		noData = (LinearLayout) parentView.findViewById(R.id.no_data);
		listView.getHeaderViewsCount();
		listView.setOnItemClickListener(this);
		pullToReflush.setOnHeaderRefreshListener(this);
		pullToReflush.setOnFooterRefreshListener(this);
		tempCouponDetailList = new ArrayList<CouponDetailEntity_new>();
		getData(reflush);
		return parentView;
	}

	/**
	 * Sends nothing when no user is stored; page and limit are read from the fields, not from the
	 * argument.
	 */
	private void getData(boolean reflush) {
		user = DataCenter.getInstance().getUserInfo(getActivity());
		if (user != null) {
			Log.d("mmc", "----uid:" + user.getUid());
			Api.create().getCouponDetail(this, user.getUid(), page, limit, LIST);
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case LIST:
			Log.d("mmc", "----couponn:msg:" + o.getMsg());
			CouponDetailResponse tResponse = (CouponDetailResponse) o;
			couponDetailList = tResponse.getData();
			int groupLen = 0;
			int itemLen = 0;
			Log.d("mmc", "----couponDetailList:" + couponDetailList);

			// A response without a list changes nothing: no rows, no position table, no end of
			// refresh.
			if (couponDetailList != null) {
				groupLen = couponDetailList.size();
				for (int i = 0; i < groupLen; i++) {
					itemLen += couponDetailList.get(i).getTasklist().size();
				}
				// A flat row count: one header per group plus every task row, so 2 groups with 3
				// and 1 tasks give 2 + 4 = 6 rows. An appended page adds to the rows already shown.
				int len = groupLen + itemLen + (reflush || allData == null ? 0 : allData.length);
				allData = new ItemOfSection[len];
				// initAdapter must run first, because setItemPosition walks tempCouponDetailList
				// and needs the merged groups in it.
				initAdapter(couponDetailList);
				setItemPosition();
				loadComplate();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Fills allData in list order: each group's header slot stays null and its tasks follow. With
	 * groups of 3 and 1 tasks, slot 0 is a header, slots 1–3 hold (0,0)…(0,2), slot 4 is the next
	 * header, slot 5 holds (1,0), and count ends at 6.
	 */
	private void setItemPosition() {
		// positions are counted from the start of the freshly created array
		count = 0;
		for (int i = 0; i < tempCouponDetailList.size(); i++) {
			for (int j = 0; j < tempCouponDetailList.get(i).getTasklist().size(); j++) {
				count++;
				allData[count] = new ItemOfSection(i, j);
			}
			count++;
		}

	}

	/**
	 * 加载完成
	 */
	private void loadComplate() {
		pullToReflush.onHeaderRefreshComplete();
		pullToReflush.onFooterRefreshComplete();
	}

	/**
	 * 初始化adapter
	 */
	private void initAdapter(List<CouponDetailEntity_new> list) {
		// An empty page shows the no-data view and leaves the groups already in the list in place.
		if (list.size() > 0) {
			noData.setVisibility(View.INVISIBLE);
			if (reflush) {
				tempCouponDetailList.clear();
				tempCouponDetailList.addAll(list);
			} else {
				tempCouponDetailList.addAll(list);
			}
			if (adapter == null) {
				adapter = new MySectionedAdapter();
				listView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
			// A page shorter than limit is taken as the last one: for example, 5 groups against a
			// limit of 8 turns footer loading off.
			if (list.size() < limit) {
				pullToReflush.setPullLoadEnable(false);
			}

		} else {
			noData.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restarts from page 1 and sets the mode to replace for the next response.
		reflush = true;
		page = 1;
		getData(reflush);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page and sets the mode to append, so loadData adds these rows to those
		// already shown.
		reflush = false;
		page++;
		getData(reflush);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header slots in allData are null, so a tap on a date header opens nothing.
		ItemOfSection  itemOfSection = allData[position];
		Log.d("mmc", "----positon:"+ position);
		if(itemOfSection != null){
			int group, item;
			group = itemOfSection.getGroup();
			item =  itemOfSection.getItem();
			Log.d("mmc", "----group:"+ group+"----item:"+item);

			// The date is passed raw, without the formatting used in the section header.
			String date = tempCouponDetailList.get(group).getDate();
			 String start_score_sum = tempCouponDetailList.get(group)
			 .getTasklist().get(item).getStart_score_sum();
			 // 转发数量
			 String rts_num = tempCouponDetailList.get(group).getTasklist()
			 .get(item).getRetransmit_count();

			String start_view_sum = tempCouponDetailList.get(group)
						.getTasklist().get(item).getStart_view_sum();
			 Bundle bundle = new Bundle();
			 bundle.putString("date", date);
			 bundle.putString("amcount", start_score_sum);

			 // 转发数量
			 bundle.putString("transmit", rts_num);

			 bundle.putString("view", start_view_sum);

			IntentUtil.go2Activity(getActivity(), TaskDetailItemActivity.class,
					bundle);
	
		}

	}

	/**
	 * Adapter over tempCouponDetailList: one section per date group, one row per task in it.
	 */
	class MySectionedAdapter extends SectionedBaseAdapter {
		private ImageView right_arrow;

		@Override
		public Object getItem(int section, int position) {
			// Row objects and ids are not used; rows are built straight from tempCouponDetailList.
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			return tempCouponDetailList.size();
		}

		@Override
		public int getCountForSection(int section) {

			return tempCouponDetailList.get(section).getTasklist().size();
		}

		@Override
		public View getItemView(final int section, final int position,
				View convertView, ViewGroup parent) {
			ItemViewHolder itemHolder = null;
			// New rows are inflated and their views cached in an ItemViewHolder tag; recycled rows
			// reuse those cached views.
			if (convertView == null) {
				itemHolder = new ItemViewHolder();
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.history_list_item_new, null);
				itemHolder.publicName = (TextView) convertView
						.findViewById(R.id.public_name);
				itemHolder.title = (TextView) convertView
						.findViewById(R.id.tv_title);
				itemHolder.roundImage = (ImageView) convertView
						.findViewById(R.id.round_image);
				// The arrow is looked up only when a row is inflated, so this field holds the
				// arrow of the last inflated row.
				right_arrow = (ImageView) convertView
						.findViewById(R.id.right_arrow);

				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemViewHolder) convertView.getTag();
			}
			right_arrow.setVisibility(View.INVISIBLE);
			couponlist = tempCouponDetailList.get(section).getTasklist();
			if (couponlist != null) {
				TaskListOfCoupon tl = couponlist.get(position);
				if (tl != null) {
					itemHolder.publicName.setText(tl.getPublish_name());
					itemHolder.title.setText(tl.getTitle());

					// Images are cached in memory and on disk and decoded as RGB_565; the logo
					// shows while loading and the persons drawable if loading fails.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheOnDisk(true)
							.cacheInMemory(true)
							.showImageOnLoading(R.drawable.shift_balance_logo)
							.showImageOnFail(R.drawable.persons)
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					ImageLoader.getInstance().displayImage(
							couponlist.get(position).getPath(),
							itemHolder.roundImage, options);

				}
			}
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent) {
			HeadViewHolder headHolder = null;
			if (convertView == null) {
				headHolder = new HeadViewHolder();
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.coupon_list_head, null);
				headHolder.date = (TextView) convertView
						.findViewById(R.id.date);
				headHolder.sumScore = (TextView) convertView
						.findViewById(R.id.transmit_earn);
				convertView.setTag(headHolder);
			} else {
				headHolder = (HeadViewHolder) convertView.getTag();
			}
			entity = tempCouponDetailList.get(section);
			// The group's date must be a numeric string; Integer.parseInt throws
			// NumberFormatException for anything else before GetTimeUtil.getTime02 formats it.
			String date = GetTimeUtil.getTime02(Integer.parseInt(entity
					.getDate()));
			headHolder.date.setText(date);
			headHolder.sumScore.setText(entity.getScore_sum());

			return convertView;
		}

		class HeadViewHolder {
			TextView date;
			TextView sumScore;

		}

		class ItemViewHolder {
			TextView publicName;
			TextView title;
			ImageView roundImage;
		}

	}

	
	/**
	 * One task's place in the data: group indexes tempCouponDetailList and item indexes that
	 * group's task list.
	 */
	class ItemOfSection {
		int group = 0;
		int item = 0;
		public ItemOfSection(int group, int item) {
			super();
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
