/*
 * Shows the user's collected items in a swipe list where a row can be deleted. getData requests
 * twenty items via Api.myCollect with request code 0, and loadData builds a new adapter from the
 * reply. The adapter calls back into delectItem, which sends a removal through Api.collectRecord
 * with code 2. loadData then drops the stored index from the list when the server answers code 1.
 * index and isconn link those two calls, so only one removal can be outstanding at a time.
 */
package cn.norbedor.yibo.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.MyCollectAdapter;
import cn.norbedor.yibo.adapter.MyCollectAdapter.onDelectListener;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.NewDataResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.Storage;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MyNewsFragment extends BaseActivity implements OnClickListener ,onDelectListener{
	/**当前页码*/
	int page=1;
	/**
	 * Position of the row whose removal is pending; read when the code 2 reply arrives.
	 */
	private int index;
	/**swipListview*/
	SwipeListView listView;
	/**标题栏返回按钮*/
	ImageView imageView;
	private RelativeLayout top;
	/**适配器*/
	MyCollectAdapter adapter;
	private RelativeLayout noDataLayout;
	/**设备宽度*/
	public static int deviceWidth;
	/**用户对象*/
	User user;
	private LinearLayout ll_conversion_visibility;
	/**是否刷新*/
	Boolean refreshing = false;
	/**新闻对象*/
	NewDataEntity newDataEntity;
	/**
	 * Gate for delectItem: cleared when a removal is sent and set back to true only on a code 1
	 * reply.
	 */
	private boolean isconn = true;
	/**新闻列表*/
	List<NewDataEntity> dataEntity;
	/**每次新闻拉取的数量*/
	private int pagesize =20; 

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_collect);
		listView = (SwipeListView) findViewById(R.id.listview);
		imageView = (ImageView) findViewById(R.id.title_bar_left_menu);
		noDataLayout =(RelativeLayout) findViewById(R.id.no_data_flayout);
		ll_conversion_visibility = (LinearLayout) findViewById(R.id.ll_conversion_visibility);
		user = DataCenter.getInstance().getUserInfo(this);
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		SwipeListViewListener swipeListViewListener= new SwipeListViewListener();
		listView.setSwipeListViewListener(swipeListViewListener);
		listView.setSwipeMode(3);
		listView.setSwipeActionLeft(0);
		// The left swipe offset is three quarters of the screen width, e.g. 1080 * 3 / 4 = 810
		// pixels.
		listView.setOffsetLeft(deviceWidth * 3/4);
		listView.setAnimationTime(0);
		listView.setSwipeOpenOnLongPress(false);
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, false));
		dataEntity = new ArrayList<NewDataEntity>();
		getData(refreshing);
		top=(RelativeLayout) findViewById(R.id.top);	
	}

	private void getData(boolean refreshing) {
		String  uid = user.getUid();
		// The refreshing argument is not passed on, and page stays 1 within this class, so each
		// call requests page 1 with 20 items.
		Api.create().myCollect(this, uid, page, pagesize, 0);
	}
	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		if(what == 0){
		NewDataResponse response = (NewDataResponse) result;
		// A reply with data replaces the list and adapter outright, so earlier rows are not kept;
		// a null list shows the ll_conversion_visibility layout instead.
		if(response.getData()!= null ){
			dataEntity = response.getData();
			adapter = new MyCollectAdapter(this, dataEntity);
			adapter.setmListener(this);
			listView.setAdapter(adapter);
			ll_conversion_visibility.setVisibility(View.GONE);
		}else{
			ll_conversion_visibility.setVisibility(View.VISIBLE);
		}
		}
		if(what == 2){
			if(result.getCode()==1){
				isconn = true;
				// Removes by the stored position, so the list must not have changed since
				// delectItem recorded it.
				dataEntity.remove(index);
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	protected void resume() {
	
	}

	@Override
	public void destroy() {
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_bar_left_menu:
			finish();
			break;
		}
		
	}
	class SwipeListViewListener extends BaseSwipeListViewListener {

		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
			listView.closeOpenedItems();
		}
		@Override
		public void onDismiss(int[] reverseSortedPositions) {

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


	}
	@Override
	protected boolean showGestureDetector() {
		return false;
	}
	@Override
	public void delectItem(int position) {
		// Calls made while a previous removal is unanswered are dropped, not queued.
		if(isconn){
		index = position;
		Api.create().collectRecord(this, dataEntity.get(position).getId(), user.getUid(), 2);
		isconn  = false;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// "1" gives orange, "2" dark blue and "0" the menu colour; other values leave the bar
		// unchanged.
		String type =Storage.get(this, "skin");
		if(!TextUtils.isEmpty(type)){
			if(type.equals("1")){
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			}else if(type.equals("2")){
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}else if(type.equals("0")){
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
}
