/*
 * Shows a pageable list of entries near a chosen city or district, fetched by map coordinates,
 * with popups for picking a district or a city. The main path runs like this: the city name is
 * turned into a region code (getCode), the code gives the district list (initSpinner3), and the
 * name is geocoded through AMap's GeocodeSearch. onGeocodeSearched then stores lon and lat and
 * calls getDataT, which sends the list request and, for a logged-in user, two account requests.
 * Replies come back through loadData or loadEmptyData by their what code, and intiListView2Adapter
 * merges list pages according to the shared page and refreshing fields. Picking a district or city
 * resets page and refreshing, then geocodes again. A TimeCount timer and the static fromCache flag
 * throttle repeated pull-down refreshes.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.Home2Adapter;
import cn.norbedor.yibo.adapter.HomeAdapter;
import cn.norbedor.yibo.adapter.SelectPlafGridViewAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.dbmanager.DBGetPcode;
import cn.norbedor.yibo.dbmanager.DBManager;
import cn.norbedor.yibo.dbmanager.DBManager3;
import cn.norbedor.yibo.entity.CashApplyEntity;
import cn.norbedor.yibo.entity.CityModel;
import cn.norbedor.yibo.entity.LoopImgEntity;
import cn.norbedor.yibo.entity.MyListItem;
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.entity.TwoDateEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.entity.json.CashApplyResponse;
import cn.norbedor.yibo.entity.json.LoopImgResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.TwoDateResponse;
import cn.norbedor.yibo.entity.json.UserCenterResponse;
import cn.norbedor.yibo.util.AMapUtil;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.MyLetterListView;
import cn.norbedor.yibo.view.PullToRefreshView;
import cn.norbedor.yibo.view.SlideShowView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品
 */
public class TwoFragment extends BaseFragment implements OnGeocodeSearchListener {
	private GridView gridView;
	private TextView tv_current_address, tv_locat_city, tv_change_address;
	private MyLetterListView letterListView;// 自定义的一个View,用于在右边显示AZ
	private ListView search_city_list;// 搜索的列表
	private RelativeLayout top;
	private TextView btn_pos;
	private ImageView left_arraw_img;
	private LinearLayout ll_conversion_visibility;
	private ImageView search_btn;
	private LinearLayout popBt;
	private ImageView no_data_bg;
	private EditText et_search;
	private RelativeLayout search_body, allLayout, recommendLayout, eventLayout,
			hotLayout, bottom_menu;// 下拉框布局，全部，推荐，活动，热门布局
	private View top_view;
	private TextView overlay;// 用于显示点到前面的AZ字母
	private SearchView city_search;// 查找功能
	private View view1;
	private RelativeLayout rl_come;
	private RelativeLayout rl_discovers;
	private RelativeLayout rl_mine;
	private LinearLayout homePopLayout;// 下拉框布局
	private Handler handler;
	private OverlayThread overlayThread;// 显示区域字母的线程
	private TextView next_city;
	private TextView currentCity;
	/**
	 * locaCity holds the stored current city. cityName is the name used for region-code lookups
	 * and shown in the city popup. cName is only read when opening the change-address screen.
	 */
	private String cName, locaCity, cityName;
	View parentView;
	private SlidingMenu slidingMenu;
	private DBGetPcode pcodeDbManager;
	private DBManager dbm;
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	/**
	 * bigArea is the city that bounds every geocode query and titles the district popup. City
	 * picks replace it, and the district grid's labels are built from it.
	 */
	String bigArea = "广州市";
	LayoutInflater mInflater;
	ListView listView;
	ArrayList<HashMap<String, Object>> data;
	View headerView;
	private SlideShowView slideShowView;
	String address;
	/* 第一页 */
	int page = 1;
	/**
	 * When true, the next list page that arrives replaces the list instead of being appended.
	 * intiListView2Adapter sets it back to false once a replacing page has been merged.
	 */
	Boolean refreshing = false;
	/**
	 * Rows asked for per page. A reply shorter than this marks the last page and turns off
	 * load-more.
	 */
	private int pagesize = 5;
	private SQLiteDatabase db;
	private String dcode;
	private GeocodeSearch geocoderSearch;
	/**
	 * A value of 0 in either coordinate means no position is known yet, and getDataT then
	 * substitutes fixed fallback coordinates.
	 */
	double lon, lat;
	/**
	 * 上拉下拉
	 */
	private PullToRefreshView main_pull_refresh_view_coll;
	/**
	 * These codes are passed with each request and come back as the what argument of loadData and
	 * loadEmptyData, which switch on them to pick the response type.
	 */
	public static final int LAILA = 7;// 新店铺获取
	public static final int LOOP_IMG = 6;// 轮播图
	public static final int USER_CENTER = 5;
	public static final int CASH_APPLY = 4;
	List<NewDataEntity> dataEntity;
	NewDataEntity newDataEntity;
	HomeAdapter adapter;

	/**
	 * The list that adapter2 wraps. It is only ever cleared and added to in place, never replaced,
	 * so the adapter always sees the current rows.
	 */
	private List<TwoDateEntity> twoDataEntity;
	private TwoDateEntity twoDateEntity;
	private Home2Adapter adapter2;
	User user;
	/**
	 * A categoryId of "1" shows the carousel and its arrows. The value is also passed on to the
	 * detail screen.
	 */
	private String categoryId = "";
	private TimeCount time;
	/**
	 * Names shown in the city search results, in display order, so a result's position indexes
	 * this array directly.
	 */
	String[] tempStr;

	/**
	 * Reads "category_id" from the fragment arguments. With no arguments the category is the empty
	 * string.
	 */
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			categoryId = bundle.getString("category_id");
		} else {
			categoryId = "";
		}
		System.out.println("oncreate");
		super.onCreate(savedInstanceState);

	}

	/**
	 * The view is built once and kept in parentView, so setUpViews runs only on the first call and
	 * listeners and requests are not set up twice. On later calls the kept view is detached from
	 * its old parent first, because a view that still has a parent cannot be added to another
	 * container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			setUpViews();
		}
		return parentView;
	}

	// 显示区域的对话框
	private PopupWindow pop, pop2;
	View popView;
	WindowManager windowManager;
	SelectPlafGridViewAdapter areaAdapter;
	/**
	 * Index of the selected cell in the district grid, where 0 is the whole-city cell. It is
	 * passed to the grid adapter and to the search screen.
	 */
	private int tempPos = 0;
	// 初始化
	private ListView mCityLit;
	private BaseAdapter cityAdapter;// 显示ListView的adapter
	private String cityFlag;
	private SQLiteDatabase database;
	private ArrayList<CityModel> mCityNames;// 城市名列表
	private BaseAdapter searchAdapter;
	private String[] sections;// 存放存在的汉语拼音首字母
	/**
	 * An empty array used to clear the search results list.
	 */
	private String[] emptyNames = new String[0];
	/**
	 * area_list holds the districts of the current dcode. area_list2 holds the grid labels: "全城"
	 * first, then the district names, so grid position p > 0 maps to area_list index p - 1.
	 */
	private List<MyListItem> area_list = new ArrayList<MyListItem>();
	private List<String> area_list2 = new ArrayList<String>();
	private String area_two, area_three;
	/**
	 * 初始化相关内容
	 */
	private void setUpViews() {
		// Inflates the layout, wires the controls and listeners, and starts the first load
		// indirectly. The geocode started here finishes in onGeocodeSearched, which performs the
		// first fetch.
		mInflater = LayoutInflater.from(getActivity());
		parentView = mInflater.inflate(R.layout.two_news_fragment, null);
		MainActivity parentActivity = (MainActivity) getActivity();
		slidingMenu = parentActivity.getSlidingMenu();
		mInflater = LayoutInflater.from(getActivity());
		user = DataCenter.getInstance().getUserInfo(getActivity());
		listView = (ListView) parentView.findViewById(R.id.listview);
		popBt = (LinearLayout) parentView.findViewById(R.id.pop_bt);
		search_body = (RelativeLayout) parentView
				.findViewById(R.id.search_body); // 放下拉框的布局
		search_body.setVisibility(View.GONE);
		btn_pos = (TextView) parentView.findViewById(R.id.btn_pos);
		search_btn = (ImageView) parentView.findViewById(R.id.search_btn);
		no_data_bg = (ImageView) parentView.findViewById(R.id.no_data_bg);
		// The background is decoded as RGB_565, which uses 2 bytes per pixel instead of 4 for
		// ARGB_8888. A 720×1280 image then takes about 1.8 MB instead of 3.7 MB.
		Options opts = new Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		// 获取资源图片
		InputStream is = this.getResources().openRawResource(
				R.drawable.no_data_bg);
		Bitmap bu = BitmapFactory.decodeStream(is, null, opts);
		BitmapDrawable bd = new BitmapDrawable(getResources(), bu);
		no_data_bg.setBackgroundDrawable(bd);
		et_search = (EditText) parentView.findViewById(R.id.et_search);
		// One PosClick type serves all these views and switches on the view id.
		btn_pos.setOnClickListener(new PosClick());
		search_btn.setOnClickListener(new PosClick());
		et_search.setOnClickListener(new PosClick());

		/**
		 * fragment跳转三个标签的布局切换
		 * */
		bottom_menu = (RelativeLayout) parentView
				.findViewById(R.id.bottom_menu);
		bottom_menu = (RelativeLayout) parentView
				.findViewById(R.id.bottom_menu);
		rl_come = (RelativeLayout) parentView.findViewById(R.id.rl_come);
		rl_discovers = (RelativeLayout) parentView
				.findViewById(R.id.rl_discovers);
		rl_mine = (RelativeLayout) parentView.findViewById(R.id.rl_mine);
		top_view = parentView.findViewById(R.id.top_view);

		ll_conversion_visibility = (LinearLayout) parentView
				.findViewById(R.id.ll_conversion_visibility);
		rl_come.setOnClickListener(new PosClick());
		rl_discovers.setOnClickListener(new PosClick());
		rl_mine.setOnClickListener(new PosClick());

		// 执行地址变化
		geocoderSearch = new GeocodeSearch(getActivity());
		geocoderSearch.setOnGeocodeSearchListener(this);

		locaCity = Storage.getAddress(getActivity(), "current_city");

		// A stored current_city of "0" is taken to mean no stored city, and Guangzhou is used.
		// Otherwise locaCity, cityName and bigArea all take the stored name.
		if (locaCity.equals("0")) {
			btn_pos.setText("广州");
			locaCity = cityName = bigArea = "广州市";
		} else {
			bigArea = cityName = locaCity;
		}
		// The city's region id becomes dcode, the parent code for district lookups here and in
		// showPopu.
		dcode = getCode(cityName);
		System.out.println("this is DDDDDDDDD:" + dcode);
		// After the district query, bigArea is geocoded. The reply arrives in onGeocodeSearched,
		// which sets lon and lat and calls getDataT, so the first fetch waits for the geocode.
		initSpinner3(dcode);

		/**
		 * 获取经纬度
		 */
		getLatlon(bigArea);
		view1 = (View) parentView.findViewById(R.id.view);
		listView.setOnItemClickListener(onItemClickListener);
		headerView = getActivity().getLayoutInflater().from(getActivity())
				.inflate(R.layout.layout_main_haeder, null);
		// The carousel header is added only when the stored is_loop flag is "1". The null check
		// covers the case where nothing has been stored yet. loadData writes this flag from the
		// carousel response, so a change shows only the next time setUpViews runs.
		if (Storage.get(getActivity(), "is_loop")!=null) {
		if (Storage.get(getActivity(), "is_loop").equals("1")) {
			listView.addHeaderView(headerView);
			slideShowView = (SlideShowView) parentView
					.findViewById(R.id.slideshowView);
			final ImageView sideLeftArray = (ImageView) headerView
					.findViewById(R.id.sideLeftArray);
			final ImageView sideRightArray = (ImageView) headerView
					.findViewById(R.id.sideRightArray);
			// The header is still added for other categories, but the slideshow and its arrows are
			// hidden.
			if (categoryId.equals("1")) {
				slideShowView.setVisibility(View.VISIBLE);
				sideLeftArray.setVisibility(View.VISIBLE);
				sideRightArray.setVisibility(View.VISIBLE);
			} else {
				slideShowView.setVisibility(View.GONE);
				sideLeftArray.setVisibility(View.GONE);
				sideRightArray.setVisibility(View.GONE);
			}
			// Each arrow steps the slideshow one photo and then restarts autoplay, so the timer
			// counts from the manual step.
			sideLeftArray.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					slideShowView.setUpPhoto();
					// 以下代码是一直显示广告信息，可以忽略
					slideShowView.stopPlay();
					slideShowView.startPlay();
				}
			});
			// 右翻按钮监听
			sideRightArray.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					slideShowView.setNextPhoto();
					// 以下代码是一直显示广告信息，可以忽略
					slideShowView.stopPlay();
					slideShowView.startPlay();
				}
			});

		}

		}
		/**
		 * 上下拉刷新
		 */
		main_pull_refresh_view_coll = (PullToRefreshView) parentView
				.findViewById(R.id.main_pull_refresh_view_coll);

		// Pulling up loads the next page: refreshing set to false makes intiListView2Adapter
		// append, and page goes from, for example, 2 to 3.
		main_pull_refresh_view_coll
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						refreshing = false;
						page++;
						getDataT(refreshing);
					}
				});
		// 下拉刷新
		main_pull_refresh_view_coll
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Pulling down starts over at page 1 with a replacing fetch, after
						// deleting the cached list and account data. The 10 s TimeCount is
						// restarted and count incremented, which is how repeated pulls turn on
						// fromCache. Load-more is re-enabled because an earlier short page may
						// have turned it off.
						refreshing = true;
						page = 1;
						DataCenter.getInstance().deleteNewHomeList(
								getActivity());
						if (time != null) {
							time.cancel();
						}
						time = new TimeCount(10000, 1000); // 构造CountDownTimer对象
						time.start();
						count++;
						DataCenter.getInstance().deleteWallertInfo(
								TwoFragment.this);
						DataCenter.getInstance().deleteUserMoney(
								TwoFragment.this);
						main_pull_refresh_view_coll
								.setPullLoadEnable(true);
						getDataT(refreshing);
					}
				});
		showLoadingView();
		// The lists are created before any reply can arrive, because intiListView2Adapter adds
		// into twoDataEntity.
		dataEntity = new ArrayList<NewDataEntity>();
		newDataEntity = new NewDataEntity();
		twoDataEntity = new ArrayList<TwoDateEntity>();
		twoDateEntity = new TwoDateEntity();
		// Records the y of the down and up events to show the search bar and bottom menu after a
		// downward swipe and hide them after an upward one. It returns false so the list still
		// scrolls.
		listView.setOnTouchListener(new OnTouchListener() {
			int y = 0, newY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					y = (int) event.getY();

					break;
				case MotionEvent.ACTION_UP:
					newY = (int) event.getY();
					break;
				default:
					break;
				}
				// For example, down at 100 and up at 150 gives 50 and shows both bars, while up at
				// 60 gives -40 and hides them. A difference of exactly 10 changes nothing. Both
				// values persist between gestures and the check runs on every event, not only on
				// up.
				if (newY - y > 10) {
					search_body.setVisibility(View.VISIBLE);
					bottom_menu.setVisibility(View.VISIBLE);
				} else if (newY - y < 10) {
					search_body.setVisibility(View.GONE);
					bottom_menu.setVisibility(View.GONE);

				}
				return false;
			}
		});

	}

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Bundle bundle = new Bundle();
			if (categoryId.equals("1")) {
				// The adapter is indexed by the row id, not the position. Both branches read from
				// adapter2, and its twoDateEntity is put in the bundle below.
				twoDateEntity = adapter2.getTwoDateEntity((int) arg3);
			} else {
				twoDateEntity =adapter2.getTwoDateEntity((int) arg3);
			}
			// The tapped entity is sent as a Serializable under "NewDate", along with categoryId,
			// to WebCouponDetailActivity.
			bundle.putSerializable("NewDate", twoDateEntity);
			bundle.putString("categoryId", categoryId);
			IntentUtil.go2Activity(getActivity(), WebCouponDetailActivity.class,
					bundle);

		}
	};

	/**
	 * Looks up the region id for the cityName field. With no matching row, moveToFirst returns
	 * false and getString throws; the exception is caught and null is returned.
	 */
	public String getCode() {
		String code = null;
		Cursor cursor = null;
		pcodeDbManager = new DBGetPcode(getActivity());
		pcodeDbManager.openDatabase();
		db = pcodeDbManager.getDatabase();
		try {
			String sql = "select id from region where name=?";
			cursor = db.rawQuery(sql, new String[] { cityName });
			cursor.moveToFirst();
			code = cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			pcodeDbManager.closeDatabase();
			db.close();
		}
		return code;
	}

	/**
	 * Returns the id of the first region row named area, or null when none matches, because the
	 * exception is caught. The finally block closes the cursor, then the database (and nulls the
	 * shared db field), then the manager.
	 */
	public String getCode(String area) {
		if (area == null) {
			area = "广州市";
		}

		String code = null;
		pcodeDbManager = new DBGetPcode(getActivity());
		pcodeDbManager.openDatabase();
		db = pcodeDbManager.getDatabase();
		Cursor cursor = null;
		try {
			String sql = "select id from region where name=?";
			cursor = db.rawQuery(sql, new String[] { area });
			cursor.moveToFirst();
			code = cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
				db = null;
			}

			pcodeDbManager.closeDatabase();

		}
		return code;
	}

	/**
	 * Returns the districts whose pcode matches the given code. The first row is the city's own
	 * 市辖区 entry and is removed. For 5 matching rows this gives 4 items.
	 */
	public List<MyListItem> initSpinner3(String pcode) {
		// Each call opens its own DBManager and closes it in finally. The shared db field is set
		// to null afterwards.
		List<MyListItem> list = new ArrayList<MyListItem>();
		dbm = new DBManager(getActivity()); // 获取对象

		dbm.openDatabase();
		db = dbm.getDatabase();
		Cursor cursor = null;
		try {
			String sql = "select * from district where pcode=?";
			cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// The code column becomes the item's pcode, and column 2 holds the name as GBK
				// bytes. An unsupported encoding would throw and be caught like any other error.
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			// With no rows the remove throws. The exception is caught and an empty list is returned.
			list.remove(0);

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
				db = null;
			}

			dbm.closeDatabase();
		}
		return list;
	}

	protected void requestDisallowInterceptTouchEvent(boolean b) {

	}

	// 获取数据
	public void getDataT(boolean refreshing) {
		// fromCache is static and shared by every instance. While TimeCount has it set, refresh
		// requests only end the refresh animation and loading dialog and send no request.
		if (fromCache) {
			loadCompleted();
			dimissLoadingDialog();
		} else {
			// 如果等于0就使用默认坐标
			if (lat == 0 || lon == 0 ) {
				// Used when either coordinate is exactly 0, for example before any geocode or
				// stored location. The values are written into the fields, so later requests and
				// the search bundle use them too.
				lon = 113.5505686328;
				lat = 22.1937602278;
			}
			// With no logged-in user the list is still requested, with an empty uid.
			String uid = "";
			if (user != null) {
				uid = user.getUid();
			} else {
				uid = "";
			}
			// The parameter refreshing shadows the field and is passed on to the list request. The
			// reply comes back through loadData or loadEmptyData with what LAILA.
			DataCenter.getInstance().getNewHomeList(this, uid, lon, lat, page,
					pagesize, LAILA, refreshing);
			// The account requests are only sent for a logged-in user. Their replies are kept in
			// userCenterEntity and cashApplyEntity.
			if (user != null) {
				Api.create().getUserCenter(this, user.getUid(), "base",
						USER_CENTER);
				Api.create().cashApply(this, user.getUid(), CASH_APPLY);
			}
		}

	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		if (what == LOOP_IMG) {
			LoopImgResponse loopImgResponse = (LoopImgResponse) o;
			ArrayList<LoopImgEntity> arrayList = new ArrayList<LoopImgEntity>();
			List<LoopImgEntity> loopList = loopImgResponse.getData().getList();
			// The carousel flag is saved for the next setUpViews. This response updates the images
			// only on the slideShowView already found, if any.
			if (loopImgResponse.getData().getIs_loop().equals("0")) {
				Storage.save(getActivity(), "is_loop", "0");
			} else {
				Storage.save(getActivity(), "is_loop", "1");
			}
			if (slideShowView != null) {
				slideShowView.setImageURLS(loopList);
			}

		} else if (what == USER_CENTER) {
			UserCenterResponse userCenterResponse = (UserCenterResponse) o;
			// The reply is kept in userCenterEntity; the list is not changed.
			userCenterEntity = userCenterResponse.getData();

		} else if (what == CASH_APPLY) {
			CashApplyResponse cashApplyResponse = (CashApplyResponse) o;
			cashApplyEntity = cashApplyResponse.getData();
		} else if (what == LAILA) {
			TwoDateResponse resp = (TwoDateResponse) o;
			if (resp.getData()!=null) {
				ll_conversion_visibility.setVisibility(View.GONE);
				// Only non-null data is passed on, because intiListView2Adapter calls addAll and
				// size on it.
				intiListView2Adapter(resp.getData());
			}
		}

		// Every reply, whatever its what, ends both pull animations and the loading dialog. An
		// account reply that arrives before the list reply therefore ends them first.
		loadCompleted();
		dimissLoadingDialog();
	}

	@Override
	public void loadEmptyData(int what, Response o) {
		super.loadEmptyData(what, o);

		switch (what) {
		case LAILA:
			TwoDateResponse resp = (TwoDateResponse) o;
			// Code 0 counts as an empty result. Merging an empty list clears the rows on a refresh
			// and turns off load-more, since 0 < 5, and the empty view is shown. Any other code
			// hides the empty view and leaves the rows alone.
			if (resp.getCode() == 0) {
				List<TwoDateEntity> tempList = new ArrayList<TwoDateEntity>();
				intiListView2Adapter(tempList);
				ll_conversion_visibility.setVisibility(View.VISIBLE);
			} else {
				ll_conversion_visibility.setVisibility(View.GONE);
			}
			loadCompleted();
			dimissLoadingDialog();
			break;

		default:
			break;
		}
	}

	private void intiListView2Adapter(List<TwoDateEntity> data) {
		// A refresh replaces the whole list and clears the flag, so the pages that follow are
		// appended.
		if (refreshing) {
			twoDataEntity.clear();
			twoDataEntity.addAll(data);
			refreshing = false;
		} else {
			twoDataEntity.addAll(data);
		}
		// The empty view follows the size of the merged list, not of the last page. An empty page
		// 3 after two full pages keeps the rows.
		if (twoDataEntity.size() == 0) {
			ll_conversion_visibility.setVisibility(View.VISIBLE);
		} else {
			ll_conversion_visibility.setVisibility(View.GONE);
		}
		System.out.println("========twoDataEntity=======" + twoDataEntity);

		// The adapter is created once over twoDataEntity. Later calls only notify it, because the
		// list is changed in place.
		if (adapter2 == null) {
			adapter2 = new Home2Adapter(getActivity(), twoDataEntity);
			listView.setAdapter(adapter2);
		}
		// A page shorter than pagesize is treated as the last one, and load-more is turned off. A
		// header refresh or a full page turns it back on.
		if (data.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		} else {
			main_pull_refresh_view_coll.setPullLoadEnable(true);
		}
		adapter2.notifyDataSetChanged();
		// Scrolls to the first row of the newest page. With page 3 and pagesize 5 that is 3 * 5 -
		// 5 = 10, and page 1 gives 0, the top.
		listView.setSelection(page * pagesize - pagesize);
	}

	private void showLoadingView() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Index 1 of getScreenWH is used as the screen height, so on a 1920-px-tall screen the
		// loading view sits 640 px down.
		lp.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, lp);
	}

	public void loadCompleted() {
		// Both completions are called, so whichever pull is in progress ends.
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	@SuppressWarnings("unchecked")
	private SimpleAdapter getMenuAdapter(String[] menuNameArray) {
		// Builds one map per name under the key "positon", which is bound to R.id.positon in each
		// pos_gridview_item. The shared data field is replaced on each call.
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("positon", menuNameArray[i]);
			data.add(map);
		}
		SimpleAdapter simperAdapter = new SimpleAdapter(getActivity(), data,
				R.layout.pos_gridview_item, new String[] { "positon" },
				new int[] { R.id.positon });
		return simperAdapter;
	}

	private void showPopu() {
		View vs = LayoutInflater.from(getActivity()).inflate(
				R.layout.pos_gridview, null);
		gridView = (GridView) vs.findViewById(R.id.gridView_pos);
		next_city = (TextView) vs.findViewById(R.id.next_city);// 更多
		currentCity = (TextView) vs.findViewById(R.id.current_city);// 当前城市，广州，嘉兴等
		// The districts are queried again for the current dcode each time the popup opens.
		area_list = initSpinner3(dcode);
		// This expects area_list2 to be empty. The btn_pos click clears it before calling
		// showPopu, and a district click clears it after use. For districts A and B the labels are
		// ["全城", A, B].
		area_list2.add(0, "全城");
		for (int i = 0; i < area_list.size(); i++) {
			area_list2.add(i + 1, area_list.get(i).getName());
			System.out.println(area_list.get(i).getName()
					+ "aaaarrrreeeeaaaa");
		}
		areaAdapter = new SelectPlafGridViewAdapter(getActivity(), area_list2,
				tempPos);
		gridView.setAdapter(areaAdapter);
		currentCity.setText(bigArea);
		// 选择区域
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen index is kept so that the next grid and the search screen highlight
				// it.
				tempPos = position;
				String area;
				if (position != 0) {
					area = area_list.get(position - 1).getName();

				} else {
					area = bigArea;
				}
				area_three = area;
				// Drops the last character of the city. For example, bigArea "广州市" gives "广州", and
				// picking "天河区" sets the label to "广州天河区".
				String bb = bigArea.substring(0, bigArea.length() - 1);
				if (area != null) {
					area_two = bb + area;
				} else {
					area_two = bb;
				}
				btn_pos.setText(area_two);
				// The district is geocoded within bigArea, and the geocode reply reloads page 1 in
				// place of the current rows.
				refreshing=true;
				page = 1;
				getLatlon(area);
				area_list2.clear();
				pop.dismiss();

			}
		});
		// 切换城市
		next_city.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				showCityPopu();
			}
		});
		// The popup wraps its content. The background drawable together with outside-touchable
		// lets a tap outside dismiss it, and focusable lets it take key events such as back. It
		// appears 10 px below search_body.
		pop = new PopupWindow(vs, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAsDropDown(search_body, 0, 10);
	}

	/*********** 显示城市************/
	@SuppressLint("NewApi")
	private void showCityPopu() {
		View vs = LayoutInflater.from(getActivity()).inflate(
				R.layout.city_list, null);
		mCityLit = (ListView) vs.findViewById(R.id.city_list);// city_list
		letterListView = (MyLetterListView) vs
				.findViewById(R.id.cityLetterListView);
		city_search = (SearchView) vs.findViewById(R.id.city_search);// 输入区域
		search_city_list = (ListView) vs.findViewById(R.id.search_city_list);
		left_arraw_img = (ImageView) vs.findViewById(R.id.left_arraw_img);
		tv_locat_city = (TextView) vs.findViewById(R.id.tv_locat_city);
		tv_current_address = (TextView) vs
				.findViewById(R.id.tv_current_address);
		tv_change_address = (TextView) vs.findViewById(R.id.tv_change_address);
		top = (RelativeLayout) vs.findViewById(R.id.top);
		left_arraw_img.setOnClickListener(new BackClick());
		tv_change_address.setOnClickListener(new BackClick());
		tv_locat_city.setText(cityName);
		tv_current_address.setText(addressName);
		// 数据库操作
		DBManager3 dbManager = new DBManager3(getActivity());
		dbManager.openDateBase();
		dbManager.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(DBManager3.DB_PATH
				+ "/" + "china_city_name.db", null);
		// getCityNames closes the database itself before it returns.
		mCityNames = getCityNames();
		database.close();// 用完记得要关掉
		// 加载右边的列表
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// The letter index, handler and overlay are created again on every opening. initOverlay
		// adds a new overlay window each time, and the city click, search click and both BackClick
		// cases remove it before dismissing.
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
		setAdapter(mCityNames);
		// 城市列表的监听
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
		// 搜索监听
		city_search.setOnQueryTextListener(new TxtListener());
		// 搜索之后的监听
		search_city_list
				.setOnItemClickListener(new SearchListItemClick());
		// 52 dp in pixels: 156 at a density of 3. The full-screen popup is then shown (ypos + 2)
		// px above the bottom of top_view, for example 158 px.
		int ypos = DensityUtil.dip2px(getActivity(), 52);
		pop2 = new PopupWindow(vs, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		pop2.setBackgroundDrawable(new BitmapDrawable());
		pop2.setAnimationStyle(R.style.PopupAnimation);
		pop2.setOutsideTouchable(false);
		pop2.setFocusable(true);
		pop2.showAsDropDown(top_view, 0, -(ypos + 2));
		// Skin "1" colours the title bar orange, "2" dark blue and "0" the app's menu colour. An
		// empty or other value leaves the layout's colour.
		String type = Storage.get(getActivity(), "skin");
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

	// 获取城市
	private ArrayList<CityModel> getCityNames() {
		// Ordering by NameSort keeps cities with the same letter next to each other, which the
		// section detection in ListAdapter relies on.
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		// 依次查询选定的字段
		Cursor cursor = database.rawQuery(
				"SELECT * FROM " + "T_City" + " ORDER BY NameSort", null);
		// 循环取出游标指向的每条记录
		for (int i = 0; i < cursor.getCount(); i++) {// getCount()返回该Cursor中的行数
			cursor.moveToPosition(i);// 将Cursor指向特定的行
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor
					.getColumnIndex("CityName")));
			cityModel.setNameSort(cursor.getString(cursor
					.getColumnIndex("NameSort")));
			names.add(cityModel);
		}
		cursor.close();
		database.close();// 用完记得要关掉
		return names;
	}

	// 城市列表的适配器
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CityModel> list;

		/**
		 * Replaces the shared alphaIndexer and sections that LetterListViewListener reads. A
		 * letter is recorded at the first row where NameSort differs from the row before. For
		 * NameSort values A, A, B this gives alphaIndexer {A=0, B=2} and sections [A, null, B].
		 */
		public ListAdapter(Context context, List<CityModel> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = list.get(i).getNameSort();
				// 上一个汉语拼音首字母，如果不存在设为空格
				String previewStr = (i - 1) >= 0 ? list.get(i - 1)
						.getNameSort() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getNameSort();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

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
			ViewHolder viewHolder;
			// Rows are recycled through a ViewHolder tag, so the letter header's visibility is set
			// in both branches below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.city_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.alpha = (TextView) convertView
						.findViewById(R.id.alpha);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.name.setText(list.get(position).getCityName());
			// 当前汉语拼音首字母
			String currentStr = list.get(position).getNameSort();
			// 前面的 hanyupinyin
			String previewStr = (position - 1) >= 0 ? list.get(position - 1)
					.getNameSort() : " ";
			// The letter header shows only on the first row of each letter group, using the same
			// comparison as the constructor.
			if (!previewStr.equals(currentStr)) {
				viewHolder.alpha.setVisibility(View.VISIBLE);
				viewHolder.alpha.setText(currentStr);
			} else {
				viewHolder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
		}

	}

	/**
	 * 设置adapter
	 * 
	 * @param list
	 */
	private void setAdapter(List<CityModel> list) {
		if (list != null) {
			cityAdapter = new ListAdapter(getActivity(), list);
			mCityLit.setAdapter(cityAdapter);
		}
	}

	/**
	 * A Runnable posted on handler, not a separate thread. It hides the letter overlay.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化汉语拼音首字母弹出提示框
	 */
	private void initOverlay() {
		// The overlay is its own window, flagged not focusable and not touchable so it never takes
		// input, with a translucent pixel format.
		overlay = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no city are ignored. For a known letter, position is the first row of
			// its group, so sections[position] equals the letter itself.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				mCityLit.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Any pending hide is removed before a new one is posted, so the overlay stays up
				// until 1.5 s after the last letter change.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	// 城市列表监听
	class CityListOnItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			// Resets the grid choice to the whole-city cell for the new city.
			tempPos = 0;
			CityModel cityModel = (CityModel) mCityLit.getAdapter().getItem(
					pos);
			String city = cityModel.getCityName();
			area_list2.clear();
			bigArea = city;
			cityName = city;
			// The button shows the city without its last character, for example "广州市" as "广州". The
			// new code is looked up and bigArea is geocoded, and the reply reloads page 1 in place
			// of the rows.
			String bb = bigArea.substring(0, bigArea.length() - 1);
			btn_pos.setText(bb);
			dcode = getCode(city);
			
			initSpinner3(dcode);
			refreshing =true;
			page = 1;
			getLatlon(bigArea);
			// The overlay window added by initOverlay is removed before the popup closes.
			windowManager.removeView(overlay);
			pop2.dismiss();
		}
	}

	// 取消监听
	class BackClick implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both ids remove the overlay window and close the popup. The change-address id also
			// opens ChangeAddressActivity with cName, the last geocoded addressName, lon and lat.
			switch (v.getId()) {
			case R.id.left_arraw_img:
				windowManager.removeView(overlay);
				pop2.dismiss();
				break;
			case R.id.tv_change_address:
				Bundle bundle=new Bundle();
				bundle.putString("cName",cName);
				bundle.putString("address",addressName);
				bundle.putDouble("lon",lon);
				bundle.putDouble("lat",lat);
				IntentUtil.go2Activity(getActivity(),ChangeAddressActivity.class, bundle);//跳到切换区域搜索界面
				windowManager.removeView(overlay);
				pop2.dismiss();
				break;
			}
		}
	}

	// 改变输入框要显示的内容的类
	class TxtListener implements OnQueryTextListener {
		@SuppressLint("NewApi")
		@Override
		public boolean onQueryTextChange(String newText) {
			// Non-empty text filters the city names; empty text clears the results.
			if (newText.length() != 0) {
				setFilterText(newText);
			} else {
				clearTextFilter();
			}
			// Returning false leaves the SearchView's default handling in place.
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}

	}

	// 改变输入框要显示的内容
	private void setFilterText(String txt) {
		// Matches by substring, so "州" matches both "广州市" and "杭州市". The matches are copied in
		// order into tempStr, which SearchListItemClick indexes by position.
		List<String> list = new ArrayList<String>();
		for (CityModel str : mCityNames) {
			String name = str.getCityName();
			if (name.contains(txt)) {
				list.add(name);
			}
		}
		if (list.size() >= 0) {
			tempStr = new String[list.size()];
			int j = 0;
			for (String str : list) {
				tempStr[j++] = str;
			}
			initAdapter(tempStr);
		}
	}

	private void clearTextFilter() {
		initAdapter(emptyNames);
	}

	// 设置搜索适配器
	private void initAdapter(String[] str) {
		// A new adapter is built on each text change.
		searchAdapter = new SearchAdapter(str);
		search_city_list.setAdapter(searchAdapter);
	}

	// 搜索适配器

	class SearchAdapter extends BaseAdapter {

		String[] name;
		LayoutInflater inflater;

		public SearchAdapter(String[] str) {
			name = str;
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			return name.length;
		}

		@Override
		public Object getItem(int position) {
			// The item is null and the id is 0, so clicks read the name from tempStr instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and the text colour is set to black each time.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_item, null);
			}
			TextView names = (TextView) convertView
					.findViewById(R.id.search_name);
			names.setText(name[position]);
			names.setTextColor(Color.BLACK);
			return convertView;
		}
	}

	// list 列表监听
	class SearchListItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {
			tempPos = 0;
			// tempStr is the array the current SearchAdapter shows, so position indexes it
			// directly.
			String city = tempStr[position];
			bigArea = city;
			cityName = city;
			// Unlike a list pick, the full name is shown, suffix included. That text, trimmed, is
			// then geocoded within bigArea, which has just been set to the same city.
			btn_pos.setText(city);
			dcode = getCode(city);
			initSpinner3(dcode);
			refreshing = true;
			page = 1;
			getLatlon(btn_pos.getText().toString().trim());
			windowManager.removeView(overlay);
			pop2.dismiss();

		}
	}

	// 点击监听
	class PosClick implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_pos:
				// showPopu fills area_list2 by inserting at index positions, so the list must be
				// empty first.
				area_list2.clear();
				showPopu();
				break;
			case R.id.search_btn:
				// Blank text only shows a toast. Otherwise the search screen gets the current
				// label, lon, lat, the text and tempPos.
				if (!et_search.getText().toString().trim().equals("")
						&& et_search.getText().toString() != null) {
					Bundle bundle = new Bundle();
					String str = btn_pos.getText().toString();
					bundle.putString("pos", str);
					bundle.putDouble("lon", lon);
					bundle.putDouble("lat", lat);
					bundle.putString("search", et_search.getText() + "");
					bundle.putInt("tempPos", tempPos);
					IntentUtil.go2Activity(getActivity(),
							SearchCouponResult.class, bundle);
				} else {
					showToast("搜索内容不能为空");
				}
				break;
			case R.id.rl_come:
				// Scrolls to the top and shows the search bar that the swipe listener may have
				// hidden.
				listView.setSelection(0);
				search_body.setVisibility(View.VISIBLE);
				break;

			case R.id.rl_discovers:
				
				IntentUtil.go2Activity(getActivity(),
						FindActivity.class,null);
				break;

			case R.id.rl_mine:
				// A logged-in user opens MyCouponActivity. Without one, the user info is read
				// again, and login opens only if it is still missing. If the retry finds a user,
				// this click opens nothing and the next one opens the coupons.
				if (user != null) {
					IntentUtil.go2Activity(getActivity(), MyCouponActivity.class,
							null);
				} else {
					// 再次尝试获取用户信息
					user = DataCenter.getInstance().getUserInfo(getActivity());
					if (user != null) {
					} else {
						IntentUtil.go2Activity(getActivity(),
								RegisterAndLoginActivity.class, null);
					}
				}

				break;
			}
		}
	}

	// 点击下拉框页面监听

	class Click implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Every listed id only dismisses the district popup.
			switch (v.getId()) {
			case R.id.home_pop_layout:
				pop.dismiss();
				break;
			case R.id.all_layout:
				pop.dismiss();
				break;
			case R.id.hot_layout:
				pop.dismiss();
				break;
			case R.id.recommend_layout:
				pop.dismiss();
				break;
			case R.id.event_layout:
				pop.dismiss();
				break;
			}

		}
	}

	UserCenterEntity userCenterEntity;
	/**
	 * The formatted address from the last successful geocode. It is shown in the city popup and
	 * passed to the change-address screen.
	 */
	String addressName;
	CashApplyEntity cashApplyEntity;
	LatLonPoint latLonPoint;

	@Override
	public void onResume() {
		super.onResume();
		// Coordinates are reloaded from storage on every resume, overwriting values from an
		// earlier geocode.
		lat = Double.parseDouble(Storage.getAddress(getActivity(), "lat"));
		lon = Double.parseDouble(Storage.getAddress(getActivity(), "lon"));
		// A changeFlag of "1" reloads the stored city: its code, its districts, then a geocode
		// whose reply fetches with refreshing true.
		if (Storage.getAddress(getActivity(), "changeFlag").equals("1")) {
			String tempCity = Storage.getAddress(getActivity(), "cityName");
			// The code and the geocode both use the stored cityName in tempCity.
			dcode = getCode(tempCity);
			initSpinner3(dcode);
			refreshing = true;
			getLatlon(tempCity);
		}
	}

	public void getLatlon(String name) {
		// The name is the address and bigArea the city that bounds it. Callers that change city
		// set bigArea first. The lookup is asynchronous, and its reply goes to onGeocodeSearched
		// through the listener registered in setUpViews and visible.
		GeocodeQuery query = new GeocodeQuery(name, bigArea);
		System.out.println("=====name==bigArea========"+name+bigArea);
		geocoderSearch.getFromLocationNameAsyn(query);
		System.out.println("=======getLatlon========");
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
		
	}
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
		// On code 0 the first address returned is used. Codes 27 and 32, and all others, only show
		// a toast and fetch nothing.
		if (rCode == 0) {
			if (geocodeResult != null
					&& geocodeResult.getGeocodeAddressList() != null
					&& geocodeResult.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = geocodeResult.getGeocodeAddressList()
						.get(0);
				System.out.println("address.getLatLonPoint()=========="+address.getLatLonPoint());
				AMapUtil.convertToLatLng(address.getLatLonPoint());
				latLonPoint=address.getLatLonPoint();
				// The new coordinates replace lon and lat before the fetch, so the list is
				// requested for the geocoded place with the current page and refreshing values.
				lon = latLonPoint.getLongitude();
				lat = latLonPoint.getLatitude();
				addressName= address
						.getFormatAddress();
				System.out.println(addressName+"||||"+"lon=:" + lon + "lat=:"
						+ lat);
				
				showLoadingView();
				getDataT(refreshing);
			} else {
				// An empty result shows a toast and hides the empty view, without fetching.
				showToast("定位失败，请重新选择地区");
				ll_conversion_visibility.setVisibility(View.GONE);
			}
		} else if (rCode == 27) {
			showToast("定位失败，请检查网络");
		} else if (rCode == 32) {
			showToast("Key验证无效");
		} else {
			showToast("未知错误，请稍后重试，错误码为" + rCode);
		}
	}

	public List<NewDataEntity> getData() {
		// Replaces dataEntity with pagesize (5) blank entries.
		dataEntity = new ArrayList<NewDataEntity>();
		for (int i = 0; i < pagesize; i++) {
			dataEntity.add(new NewDataEntity());
		}

		return dataEntity;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only becoming visible triggers a reload. Being hidden does nothing beyond the base
		// class.
		if (isVisibleToUser == true) {
			Log.d("mmc", "two------fragment是否可见");
			visible();
			return;
		}
	}

	public void visible() {
		Log.d("mmc", "TwoFragment------调用visible");
		// Before onCreateView has built the view, parentView is null and nothing is loaded.
		if (parentView == null) {
			return;
		}
		showLoadingDialog();
		// The fetch is delayed 350 ms after the fragment becomes visible. It reloads the first
		// page in place of the list.
		page = 1;
		refreshing = true;
		// The Runnable reads the refreshing field when it runs, not when it is posted. A reply
		// merged within those 350 ms that reset the flag changes the value used.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				getDataT(refreshing);
			}
		}, 350);
		// 根据地址，获取经纬度
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	/*****************倒计时*****************/
	int count = 1;
	/**
	 * Set by TimeCount.onTick and cleared by onFinish. getDataT reads it to skip network requests.
	 */
	private static boolean fromCache = false;

	@Override
	public void onDestroy() {
		// Cancelling here ends the timer loop, which onFinish would otherwise keep restarting.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Counts 10 s in 1 s ticks. After more than 3 header pulls it switches to fromCache mode. Each
	 * finish clears that mode, resets count, and restarts the same timer, so it keeps cycling
	 * every 10 s until the fragment is destroyed.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Clears the cache mode and restarts the timer held in time. count then starts from 0,
			// so four more pulls within one cycle are needed to turn the mode on again.
			fromCache = false;
			time.start();
			count = 0;
			main_pull_refresh_view_coll.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程中回调
			// count starts at 1 and each pull-down adds 1. After three pulls within the window it
			// reaches 4, and the next tick sets fromCache, so a fourth pull only ends its
			// animation.
			if (count <= 3) {
				main_pull_refresh_view_coll.setPullRefreshEnable(true);
			} else {
				fromCache = true;
				main_pull_refresh_view_coll.setPullRefreshEnable(true);
				main_pull_refresh_view_coll.setEnabled(true);
			}
		}
	}

}
