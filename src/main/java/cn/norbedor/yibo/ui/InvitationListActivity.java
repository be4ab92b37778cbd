/*
 * Shows the signed-in user's prentice list in a pull-to-refresh list, with a header count and two
 * sort tabs (registration time or contribution). initView asks for the prentice count and loads
 * page one; loadData receives both replies by request code, and intiListViewAdapter either
 * replaces or appends rows depending on the refreshing field. Header pulls reset paging and
 * restart a 10 s TimeCount. Once count passes 3 inside that window, the static fromCache flag
 * makes getData skip the network until the timer finishes.
 */
package cn.norbedor.yibo.ui;

import android.graphics.Color;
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

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.InvitationAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.InvitationEntity;
import cn.norbedor.yibo.entity.MyPrenticeEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.MyPrenticeRespons;
import cn.norbedor.yibo.entity.json.PrenticeNumResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class InvitationListActivity extends BaseActivity implements View.OnClickListener{
	ListView listView;
	private ImageView leftMenu;
	private List<InvitationEntity> list;
	public static final int MY_PARTICIPATION = 3;
	public static final int GET_PRENTICE_NUM = 4;
	InvitationAdapter adapter;
	private TextView prenticeNumTxt;
	private PullToRefreshView main_pull_refresh_view_coll;
	ImageView imageView;
	private RelativeLayout noDataLayout;
	List<MyPrenticeEntity> dataEntity;
	private TextView timeTxt;
	private TextView contributionTxt;
	private RelativeLayout top;
	User user;
	/**
	 * One-based page number sent to myPrentice. Header refresh and tab clicks reset it to 1; each
	 * footer pull adds 1.
	 */
	int page = 1;
	/**
	 * Read by intiListViewAdapter, not by getData: true replaces the shown rows, false appends.
	 */
	Boolean refreshing = true;
	private int pagesize = 8;
	public static String REG_TIME="reg_time",CONTRIBUTION="contribution";
	public String order = REG_TIME;
	private TimeCount time;
	MyPrenticeEntity myPrenticeEntity;
	/**
	 * Static, so a value set by one instance's timer still holds for a later instance of this
	 * activity until some onFinish clears it.
	 */
	private static boolean fromCache = false;
	@Override
	protected void initView() {

		this.setContentView(R.layout.activity_invitation_list);
		listView = (ListView) findViewById(R.id.listview);
		imageView = (ImageView) findViewById(R.id.title_bar_left_menu);
		prenticeNumTxt = (TextView) findViewById(R.id.prentice_num_txt);
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_relayout);
		user = DataCenter.getInstance().getUserInfo(this);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		listView.setOnItemClickListener(onItemClickListener);
		contributionTxt = (TextView) findViewById(R.id.contribution_txt);
		timeTxt = (TextView) findViewById(R.id.time_txt);
		top = (RelativeLayout) findViewById(R.id.top);
		
		showLoadingView();
		dataEntity = new ArrayList<MyPrenticeEntity>();
		// The count reply arrives separately in loadData under GET_PRENTICE_NUM, independent of
		// the list request below.
		Api.create().getPrenticeNum(this,user.getUid(), GET_PRENTICE_NUM);
		getData(order,refreshing);
	}
	 private void getData(String order, boolean refreshing) {
		 // With fromCache set, no request is made and only the pull animations are stopped, so the
		 // list keeps what it already shows.
		 if(fromCache){
			 loadCompleted();
		 }else{
			user.getUid();
		 // The reply comes back through loadData tagged MY_PARTICIPATION, so page and the
		 // refreshing field must be set before calling.
		 DataCenter.getInstance().myPrentice(this,user.getUid(),page,pagesize,order,MY_PARTICIPATION);
		 }
	 }
	 @Override
	 public void loadData(int what, Response result) {
				super.loadData(what, result);
					switch (what) {
					case MY_PARTICIPATION:
						MyPrenticeRespons response = (MyPrenticeRespons) result;
						// A null data list leaves rows and the no-data view untouched, but the
						// loading view below is still dismissed.
						if(response.getData()!=null){
							intiListViewAdapter(response.getData());
							
							
							loadCompleted();
						}
						break;
					case GET_PRENTICE_NUM:
						PrenticeNumResponse prenticeNumResponse = (PrenticeNumResponse) result;
						// Both branches set the same text.
						if("0".equals(prenticeNumResponse.getData().getPrentice_num()))
							prenticeNumTxt.setText("0");
						else prenticeNumTxt.setText(prenticeNumResponse.getData().getPrentice_num());
						break;
					}
				// Runs for every reply code, including codes not handled above.
				dismissLoadingView(main_pull_refresh_view_coll);
	}
	private void showLoadingView() {
		LinearLayout.LayoutParams fillparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Pushes the spinner a third of the way down, using the second value from getScreenWH;
		// 1920 gives a 640 px margin.
		fillparams.topMargin = DensityUtil.getScreenWH(this)[1]/3;
		showLoadingView(main_pull_refresh_view_coll, fillparams);
	}
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}
	private void intiListViewAdapter(List<MyPrenticeEntity> myPrenticeEntities) {
		if (myPrenticeEntities != null) {
			if (refreshing) {
				dataEntity.clear();
				dataEntity.addAll(myPrenticeEntities);
			}else{
				dataEntity.addAll(myPrenticeEntities);
			}
			if (adapter == null) {
				// Created once over the shared dataEntity list, so later loads only mutate that
				// list and call notifyDataSetChanged.
				adapter = new InvitationAdapter(this, dataEntity);
				listView.setAdapter(adapter);
			}
			// A short page means the end was reached: with pagesize 8, a reply of 5 rows turns
			// footer loading off until the next header refresh turns it back on.
			if(myPrenticeEntities.size()<pagesize) 
				main_pull_refresh_view_coll.setPullLoadEnable(false);
			adapter.notifyDataSetChanged();
		}
		// Checks the accumulated list, not the last reply, so an empty later page keeps earlier
		// rows visible.
		if(dataEntity.size()<1){
			noDataLayout.setVisibility(View.VISIBLE);
			main_pull_refresh_view_coll.setVisibility(View.GONE);
		}else{
			main_pull_refresh_view_coll.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Appending mode: the next page's rows are added after the current ones.
			refreshing = false;
			page = page + 1;
			// No spinner in cache mode, because getData will make no request that could dismiss
			// it.
			if (!fromCache)
				showLoadingView();
			getData(order, refreshing);
		}
	};
    private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

          @Override
          public void onHeaderRefresh(PullToRefreshView view) {
                 // Each header refresh replaces the 10 s timer and raises count; the timer uses
                 // count to decide whether later loads come from cache.
                 refreshing = true;
                 page = 1;
                 if (time != null)
                        time.cancel();
                 time = new TimeCount(10000, 1000);	
                 time.start();
                 count++;
                 // The cleared prentice data is then reloaded from page 1.
                 DataCenter.getInstance().deleteMyPrentice(InvitationListActivity.this);
                 // Undoes any end-of-list lock set by intiListViewAdapter after a short page.
                 main_pull_refresh_view_coll.setPullLoadEnable(true);
                 getData(order, refreshing);
          }
    };
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}	 
		@Override
		public void onFinish() {// 计时完毕时触发
			fromCache = false;
			// Restarting here makes the timer loop every 10 s until destroy cancels it.
			time.start();
			// Reset to 0, not the initial 1, so after a cycle four header refreshes are needed to
			// reach 4. From 1, three refreshes suffice.
			count = 0;
			main_pull_refresh_view_coll.setEnabled(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Example: count starts at 1 and three header refreshes make it 4, so the next tick
			// sets fromCache and later loads stop hitting the network.
			if(count<=3)
				main_pull_refresh_view_coll.setPullRefreshEnable(true);
			else{
				fromCache = true;
				main_pull_refresh_view_coll.setPullRefreshEnable(true);
				main_pull_refresh_view_coll.setEnabled(true);
			}
	}
	}
	/**
	 * Header refreshes in the current timer window; read by onTick, zeroed by onFinish.
	 */
	int count = 1;
	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {
		// Needed because onFinish restarts the timer itself, so it would otherwise keep firing
		// after the screen is gone.
		if (time != null)
			time.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.confirm_img:
			Bundle bundle = new Bundle();
			bundle.putString("class", "myCenter");
			// Opens MainActivity with "class" set to "myCenter" in the extras.
			IntentUtil.go2Activity(this, MainActivity.class, bundle);
			break;
		case R.id.time_txt:
			timeTxt.setTextColor(Color.parseColor("#FFFFFF"));;
			timeTxt.setBackgroundResource(R.drawable.left_select);
			contributionTxt.setTextColor(Color.parseColor("#1ba087"));
			contributionTxt.setBackgroundResource(R.drawable.right_round_white);
			// Switching sort order starts again from page 1 in replace mode, so rows sorted the
			// old way are discarded.
			order = REG_TIME;
			refreshing = true;
			page = 1;
			getData(order, refreshing);
			break;
		case R.id.contribution_txt:
			contributionTxt.setTextColor(Color.parseColor("#FFFFFF"));
			contributionTxt.setBackgroundResource(R.drawable.right_round);
			timeTxt.setTextColor(Color.parseColor("#1ba087"));
			timeTxt.setBackgroundResource(R.drawable.left_select_white);
			order = CONTRIBUTION;
			refreshing = true;
			page = 1;
			getData(order, refreshing);
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the push-left animations after the default finish.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Any value other than "0", "1" or "2", or no value at all, leaves the bar colour from the
		// layout.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {// 橙色
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			} else if (type.equals("2")) {// 蓝色
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {// 绿色
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
}
