/*
 * Shows the signed-in user's exchange records in a paged pull-to-refresh list, under a header with
 * the user's nickname, rank and avatar. initView wires the pull listeners and asks
 * DataCenter.myExchange for page 1. Each answer comes back through loadData, which merges it into
 * dataEntity via intiListViewAdapter and then ends both refresh indicators. A header pull resets
 * page to 1 and sets refreshing, so the next answer replaces the list. A footer pull advances
 * page, so the next answer is appended. A page shorter than pagesize switches footer loading off
 * until the next header pull.
 */
package cn.norbedor.yibo.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.ConversionAdapter;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.ConversionEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.ConversionResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.view.PullToRefreshView;
import cn.norbedor.yibo.view.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 */
public class ConversionActivity2 extends BaseActivity implements View.OnClickListener {
	ListView listView;
	ConversionAdapter adapter;
	List<ConversionEntity> dataEntity;
	ConversionEntity ConversionEntity;
	private ImageView imageView,moneyTriangleImg;
	private TextView nameTxt,postTxt;
	private RoundImageView headImg;
	private PullToRefreshView main_pull_refresh_view_coll;
	/**
	 * One-based page sent with each request; footer pulls raise it by one and header pulls reset
	 * it to 1.
	 */
	int page = 1;
	/**
	 * Set only by a header pull and cleared by the first non-null answer after it; while true,
	 * intiListViewAdapter replaces the list instead of appending.
	 */
	Boolean refreshing = false;  
	/**
	 * Items asked for per page; an answer with fewer than 6 items means no further pages, so
	 * footer loading is turned off.
	 */
	private int pagesize = 6;
	User user;
	private RelativeLayout noDataLayout;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_conversion);
		user = DataCenter.getInstance().getUserInfo(this);
		listView = (ListView) findViewById(R.id.listview);
		imageView = (ImageView) findViewById(R.id.title_bar_left_menu);
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_flayout);
		listView = (ListView) findViewById(R.id.listview);
		moneyTriangleImg=(ImageView) findViewById(R.id.money_triangle_img);
		nameTxt=(TextView) findViewById(R.id.name_txt);
		postTxt=(TextView) findViewById(R.id.post_txt);
		headImg=(RoundImageView) findViewById(R.id.head_im);
		nameTxt.setText(user.getNickname());
		postTxt.setText(user.getRank());
		// Shows icon while the avatar loads and person_demo if it fails, caching in memory and on
		// disk; RGB_565 uses 2 bytes per pixel instead of 4.
		DisplayImageOptions options=new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon).showImageOnFail(R.drawable.person_demo).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(user.getHeard_url(), headImg, options);
		
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		showLoadingView();
		// dataEntity must exist before the first answer reaches loadData, since
		// intiListViewAdapter adds to it.
		dataEntity = new ArrayList<ConversionEntity>();
		getData(refreshing);
	}

	/**
	 * Reads page and pagesize at call time, so callers set page before calling; the answer arrives
	 * later in loadData.
	 */
	private void getData(boolean refreshing) {
		String uid=user.getUid();
		DataCenter.getInstance().myExchange(this, uid, page, pagesize,"cash",0);
		Log.e("DataCenter", page+"___"+pagesize);
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		// what is not checked, so every answer this activity receives is treated as a
		// ConversionResponse.
		ConversionResponse response = (ConversionResponse) o;
		intiListViewAdapter(response.getData());
		// Ends both header and footer indicators, whichever pull started the request.
		loadCompleted();
		dismissLoadingView(main_pull_refresh_view_coll);
	}

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Places the loading view a third of the way down, using the second value from
		// getScreenWH; for example 1920 gives a margin of 640.
		params.topMargin = DensityUtil.getScreenWH(ConversionActivity2.this)[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	/**
	 * Fetches the next page for appending; refreshing is cleared so intiListViewAdapter appends.
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			page++;
			showLoadingView();
			getData(refreshing);

		}
	};
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			// Calls DataCenter.deleteExchange before page 1 is requested again.
			DataCenter.getInstance().deleteExchange(ConversionActivity2.this);
			// Footer loading is re-enabled because an earlier short page may have switched it off.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	/**
	 * Merges one page into dataEntity. Example: a header pull returns 6 items, so the list is
	 * cleared to 6 and refreshing drops; a footer pull then returns 3, so the list grows to 9 and,
	 * as 3 < 6, footer loading stops. A null list leaves the data alone but still updates the
	 * empty view.
	 */
	private void intiListViewAdapter(List<ConversionEntity> list) {
		if (list != null) {
			if (refreshing) {
				dataEntity.clear();
				dataEntity.addAll(list);
				refreshing = false;
			} else {
				dataEntity.addAll(list);
			}
			// The adapter is built once over dataEntity; later pages change that same list, so
			// notifyDataSetChanged is enough to redraw.
			if (adapter == null) {
				adapter = new ConversionAdapter(this, dataEntity);
				listView.setAdapter(adapter);
			}
			if (list.size() < pagesize) {
				main_pull_refresh_view_coll.setPullLoadEnable(false);
			}
			adapter.notifyDataSetChanged();
		}
		// With no rows at all, the list is hidden and no_data_flayout is shown in its place.
		if (dataEntity.size() < 1) {
			main_pull_refresh_view_coll.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			main_pull_refresh_view_coll.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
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
			case R.id.right_im:
				Bundle bundle = new Bundle();
				// MainActivity receives "class" set to "myCenter" in its extras.
				bundle.putString("class", "myCenter");
				IntentUtil.go2Activity(ConversionActivity2.this, MainActivity.class,bundle);
				break;
			case R.id.money_layout:
				// Shows the triangle marker under the money area; the branch then runs on into
				// default and stops there.
				moneyTriangleImg.setVisibility(View.VISIBLE);
			default:
				break;
				
		}
	}

	
}
