/*
 * Activity that lists coupon search results for a keyword near a location, and lets the user
 * narrow that location by district or switch city. onCreate reads the keyword and position from
 * the intent, resolves the stored current city into a region code with getCode, loads its
 * districts with initSpinner3, geocodes the city with getLatlon and fires a first search with
 * getData. The geocode callback replaces lon and lat and searches again, and results come back
 * through loadData or loadEmptyData keyed by SEARCH_RESULT. Both popups write the shared fields
 * bigArea, cityName, dcode and tempPos, then restart the same geocode-then-search chain.
 */
package cn.norbedor.yibo.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.SearchResultAdapter;
import cn.norbedor.yibo.adapter.SelectPlafGridViewAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.dbmanager.DBGetPcode;
import cn.norbedor.yibo.dbmanager.DBManager;
import cn.norbedor.yibo.dbmanager.DBManager3;
import cn.norbedor.yibo.entity.CityModel;
import cn.norbedor.yibo.entity.MyListItem;
import cn.norbedor.yibo.entity.TwoDateEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.TwoDateResponse;
import cn.norbedor.yibo.util.AMapUtil;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.MyLetterListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchCouponResult extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener{
	TwoDateEntity twoDateEntity;
	/**
	 * Start from the intent extras; onGeocodeSearched overwrites both, and every later getData
	 * call sends these values.
	 */
	private double lon, lat;
	// 经纬度
	LatLonPoint latLonPoint;
	private ImageView left_img, search_btn, left_arraw_img;
	private TextView btn_pos, currentCity, next_city, tv_locat_city,
			tv_current_address, tv_change_address;
	private RelativeLayout search_body, top, top1;
	private EditText et_search_content;
	private String pos, search;
	private View top_view;

	/**
	 * Indexed by list position, not by letter: only the first row of each NameSort group gets an
	 * entry, and the other slots stay null.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母
	private Handler handler;
	private OverlayThread overlayThread; // 显示首字母对话框
	private ArrayList<CityModel> mCityNames;
	private MyLetterListView letterListView; // A-Z listview
	private ListView mCityLit, search_city_list;
	private BaseAdapter cityAdapter;
	private TextView overlay; // 对话框首字母textview
	private GeocodeSearch geocoderSearch;
	private String locaCity, cityName;
	private SQLiteDatabase db;
	private SQLiteDatabase database;
	/**
	 * District rows for dcode; grid position p (p > 0) maps to area_list.get(p - 1), because
	 * area_list2 puts "全城" in front.
	 */
	private List<MyListItem> area_list = new ArrayList<MyListItem>();
	/**
	 * Grid labels; showPopu appends to it, so it is cleared before each showPopu call and after a
	 * pick to avoid doubled entries.
	 */
	private List<String> area_list2 = new ArrayList<String>();
	private String area_two, area_three;
	SearchResultAdapter adapter;
	SelectPlafGridViewAdapter areaAdapter;
	// 声明一个存取首字母索引的集合
	private HashMap<String, Integer> alphaIndexer;
	private ListView list_result;
	private LinearLayout ll_conversion_visibility;
	WindowManager windowManager;
	/**
	 * Guards windowManager.removeView so the overlay is removed only once, however many of the
	 * close paths run.
	 */
	private boolean overlayAdded;
	/**
	 * Grid index handed to SelectPlafGridViewAdapter; the two city pickers reset it to 0 so a new
	 * city starts on "全城".
	 */
	private int tempPos = 0;
	User user;
	private GridView gridView;
	PopupWindow pop, pop2;
	// 当前城市，默认为广州市
	String bigArea = "广州市";
	
	/**
	 * Request tag passed to Api and matched in loadData and loadEmptyData to pick out this
	 * screen's search reply.
	 */
	public static final int SEARCH_RESULT = 1;
	Response response;
	
	/**
	 * Wires the views, then runs the city setup: the stored city picks bigArea, getCode gives
	 * dcode, and getLatlon starts the asynchronous geocode whose callback searches again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		Intent intent=getIntent();
		pos=intent.getStringExtra("pos");
		// Missing extras fall back to 23.0 and 113.0; these values are used by the first getData
		// below before any geocode reply.
		lon = intent.getDoubleExtra("lon", 23.0);// 经纬度
		lat = intent.getDoubleExtra("lat", 113.0);// 经纬度
		search=intent.getStringExtra("search");
		user=new User();
		
		top_view=findViewById(R.id.top_view);
		
		left_img=(ImageView) findViewById(R.id.back_arrow);
		search_body=(RelativeLayout) findViewById(R.id.search_body);
		btn_pos=(TextView) findViewById(R.id.btn_pos);
		search_btn=(ImageView) findViewById(R.id.search_btn);
		et_search_content=(EditText) findViewById(R.id.et_search);
		ll_conversion_visibility=(LinearLayout) findViewById(R.id.ll_conversion_visibility);
		top=(RelativeLayout) findViewById(R.id.top);
		
		left_img.setOnClickListener(new BackClick());
		btn_pos.setOnClickListener(new BackClick());
		search_btn.setOnClickListener(new BackClick());
		
		btn_pos.setText(pos + "");
		et_search_content.setText(search);
	
		list_result=(ListView) findViewById(R.id.search_result);
		twoDateEntity = new TwoDateEntity();
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		
		// A stored value of "0" is treated as no city saved, so 广州市 is used and the button shows
		// 广州.
		locaCity = Storage.getAddress(this, "current_city");
		if (locaCity.equals("0")) {
			btn_pos.setText("广州");
			bigArea = cityName = locaCity = "广州市";
		} else {
			bigArea = cityName = locaCity;
		}
		dcode = getCode(cityName);
		System.out.println("this is DDDDDDDDD:" + dcode);
		initSpinner3(dcode);
		getLatlon(bigArea);
		// First search, with the intent's coordinates and the keyword already placed in
		// et_search_content.
		getData();
		
		// adapter is only set in loadData or loadEmptyData, so rows exist to click only after a
		// reply; the chosen entity goes to the detail screen under "NewDate".
		list_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				twoDateEntity = adapter.getTwoDateEntity(position);
				bundle.putSerializable("NewDate", twoDateEntity);
				IntentUtil.go2Activity(SearchCouponResult.this,
						WebCouponDetailActivity.class, bundle);
			}
		});
	}
	
	/**
	 * Reads every district row whose pcode equals the given code; the name in the third column is
	 * stored as GBK bytes and decoded here. Closes the cursor, the shared db field and the manager
	 * in finally on every path.
	 */
	public List<MyListItem> initSpinner3(String pcode) {
		dbm=new DBManager(this);
		dbm.openDatabase();
		db=dbm.getDatabase();
		Cursor cursor =null;
		List<MyListItem> list = new ArrayList<MyListItem>();
		try {
			String sql="select * from district "+"where pcode=?";
			 cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			String province =null;
			
			while(!cursor.isAfterLast()){ 	
			province = cursor.getString(cursor
						.getColumnIndex("code"));
			// Column index 2 is read by position, while the code is read by column name.
			byte[] byid=cursor.getBlob(2);
			String byid2=new String(byid,"gbk");
			MyListItem myListItem = new MyListItem();
			myListItem.setName(byid2);
			myListItem.setPcode(province);
			list.add(myListItem);	

			cursor.moveToNext();
			}
			// Drops the first row returned by the query. With no rows this throws
			// IndexOutOfBoundsException, the catch prints it, and the empty list is returned.
			list.remove(0);
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			// db is shared with getCode, and both set it to null after closing so each open starts
			// fresh.
			if (db != null) {
				db.close();
				db = null;
			}
			dbm.closeDatabase();
		}
		return list;
	}
	
	/**
	 * Created anew on every initSpinner3 call and closed in its finally block.
	 */
	private DBManager dbm;
	String address;// 当前位置的详细地址
	String cName;
	private String dcode;
	private DBGetPcode dbm2;
	private String addressName;

	// 根据城市名称 获取城市编码
	public String getCode(final String area) {
		// A null name falls back to 广州市. If no region row matches, getString on the empty cursor
		// throws, the catch prints it, and null is returned.
		String area2 = area;
		if (area == null) {
			area2 = "广州市";
		}
		String code = null;
		dbm2 = new DBGetPcode(this);
		dbm2.openDatabase();
		db = dbm2.getDatabase();
		Cursor cursor = null;
		try {
			String sql = "select id from region " + "where name=?";
			cursor = db.rawQuery(sql, new String[] { area2 });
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
			dbm2.closeDatabase();
		}
		return code;
	}
	
	// 根据传入的cityname获取经纬度
		public void getLatlon(final String name) {
			// The name is the address to geocode and bigArea limits it to that city; for example
			// name "广州天河" with city "广州市".
			GeocodeQuery query = new GeocodeQuery(name, this.bigArea);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
			geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
		}

		// 地理编码结果监听
		@Override
		public void onGeocodeSearched(GeocodeResult result, int rcode) {
			// 0 is handled as success; 27 and 32 get their own messages, and any other code is
			// shown in the toast text.
			if (rcode == 0) {
				if (result != null && result.getGeocodeAddressList() != null
						&& result.getGeocodeAddressList().size() > 0) {
					GeocodeAddress address = result.getGeocodeAddressList()
							.get(0);
					AMapUtil
							.convertToLatLng(address.getLatLonPoint());// 经纬度坐标类型转换
					// Keeps the first match only; the formatted address is later shown in the city
					// popup and passed on by the change-address action.
					latLonPoint = address.getLatLonPoint();
						lon = latLonPoint.getLongitude();
						lat = latLonPoint.getLatitude();
						addressName=address.getFormatAddress();
						// Searching again here makes every successful geocode refresh the results
						// with the new coordinates.
						getData();
				} else {
					showToast("定位失败，请重新选择地区");
					ll_conversion_visibility.setVisibility(View.VISIBLE);
				}
			} else if (rcode == 27) {
				showToast("定位失败，请检查网络");
			} else if (rcode == 32) {
				showToast("Key验证无效");
			} else {
				showToast("未知错误，请稍后重试，错误码为" + rcode);
			}
		}

		@Override
		public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {

		}
		
		/**
		 * One listener class shared by the back arrow, position button, search icon and the city
		 * popup's controls, dispatching on view id.
		 */
		class BackClick implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back_arrow:
					finish();
					break;
				case R.id.btn_pos:
					area_list2.clear();
					showPopu();
					break;
				case R.id.search_btn:
					// Text that is empty after trim shows a toast and sends no request; otherwise
					// the search reuses the current lon and lat.
					if (et_search_content.getText().toString().trim().length() == 0) {
						showToast("请输入搜索内容");
						return;
					}else {
						getData();
					}
					break;
				case R.id.left_arraw_img:
					removeOverlay();
					pop2.dismiss();
					break;
				// Opens the address changer with the current address and coordinates, then closes
				// the city popup and its letter overlay.
				case R.id.tv_change_address:
					Bundle bundle=new Bundle();
					bundle.putString("cName", cName);
					bundle.putString("address", addressName);
					bundle.putDouble("lon", lon);
					bundle.putDouble("lat", lat);
					IntentUtil.go2Activity(SearchCouponResult.this, ChangeAddressActivity.class, bundle);
					removeOverlay();
					pop2.dismiss();
					break;
				default:
					break;
				}
			}

		}
		
		// 展示上面选择框的位置
		private void showPopu() {
			// Builds the district grid under the search bar; a tap rebuilds the button label,
			// geocodes it and so searches again.
			View view = LayoutInflater.from(this).inflate(
					R.layout.pos_gridview, null);// 获取布局文件
			gridView = (GridView) view.findViewById(R.id.gridView_pos);
			next_city = (TextView) view.findViewById(R.id.next_city);
			currentCity = (TextView) view.findViewById(R.id.current_city);
			next_city.setOnClickListener(new NextCity());
			area_list = initSpinner3(dcode);
			// Position 0 is always "全城", so district i appears at grid index i + 1.
			area_list2.add(0, "全城");
			for (int i = 0; i < area_list.size(); i++) {
				area_list2.add(i + 1, area_list.get(i).getName());
				System.out.println(area_list.get(i).getName() + "aaaarrrreeeeaaaa");
			}
			areaAdapter = new SelectPlafGridViewAdapter(this, area_list2, tempPos);
			gridView.setAdapter(areaAdapter);
			currentCity.setText(bigArea);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					tempPos = position;
					String area = null;
					// Position 0 leaves area null, meaning the whole city.
					if (position != 0) {
						area = area_list.get(position - 1).getName();
					}
					area_three = area;
					// Strips the last character of the city name, for example "广州市" becomes "广州",
					// so a pick of district "天河区" gives "广州天河区".
					String bb = bigArea.substring(0, bigArea.length() - 1);
					if (area != null) {
						area_two = bb + area;
					} else {
						area_two = bb;
					}
					btn_pos.setText(area_two);
					// The label just set is the geocode input, so what the button shows is what
					// gets searched.
					getLatlon(btn_pos.getText().toString());
					area_list2.clear();
					pop.dismiss();
				}
			});
			// A background drawable with outside-touchable and focusable set lets a tap outside or
			// the back key dismiss the popup.
			pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setAnimationStyle(R.style.PopupAnimation); // 设置动画
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			pop.showAsDropDown(search_body, 0, 10);
		}
		
		/**
		 * Closes the district popup before opening the full-screen city list so the two are never
		 * shown at once.
		 */
		class NextCity implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				showCityPopu();
			}
		}
		
		private void showCityPopu() {
			// Builds the full city picker: a letter-indexed list read from china_city_name.db, a
			// filter box with its own result list, and a floating letter overlay added to the
			// window.
			View view2 = LayoutInflater.from(this).inflate(R.layout.city_list, null);// 获取布局文件
			mCityLit = (ListView) view2.findViewById(R.id.city_list);
			letterListView = (MyLetterListView) view2
					.findViewById(R.id.cityLetterListView);
			city_search = (SearchView) view2.findViewById(R.id.city_search);
			search_city_list = (ListView) view2
					.findViewById(R.id.search_city_list);
			left_arraw_img = (ImageView) view2
					.findViewById(R.id.left_arraw_img);
			tv_locat_city = (TextView) view2.findViewById(R.id.tv_locat_city);
			tv_current_address = (TextView) view2
					.findViewById(R.id.tv_current_address);
			tv_change_address = (TextView) view2
					.findViewById(R.id.tv_change_address);
			top1 = (RelativeLayout) view2.findViewById(R.id.top);
			left_arraw_img.setOnClickListener(new BackClick());
			tv_change_address.setOnClickListener(new BackClick());
			tv_locat_city.setText(cityName);
			tv_current_address.setText(addressName);
			// 获取城市名称数据
			DBManager3 dbManager = new DBManager3(this);
			// The database is opened and closed through DBManager3 before the file under DB_PATH
			// is opened directly.
			dbManager.openDateBase();
			dbManager.closeDatabase();
			database = SQLiteDatabase.openOrCreateDatabase(DBManager3.DB_PATH
					+ "/" + "china_city_name.db", null);
			mCityNames = getCityNames();
			database.close();
			letterListView
					.setOnTouchingLetterChangedListener(new LetterListViewListener());
			alphaIndexer = new HashMap<String, Integer>();
			handler = new Handler();
			overlayThread = new OverlayThread();

			// Must run before the letter listener can fire, since that listener writes to overlay.
			initOverlay(); // 初始化首字母浮动框
			setAdapter(mCityNames);
			// 点击选择城市
			mCityLit.setOnItemClickListener(new CityListOnItemClick());
			// 根据输入的字符，动态过滤筛选搜索项，然后讲结果展示
			city_search.setOnQueryTextListener(new TxtListener());
			// 当点击过滤的查询项的点击事件
			search_city_list
					.setOnItemClickListener(new SearchListItemClick());

			// 52dp in pixels; the negative offset of ypos + 2 shifts the popup up over the header
			// area above top_view.
			int ypos = DensityUtil.dip2px(SearchCouponResult.this, 52);
			pop2 = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, false);
			pop2.setBackgroundDrawable(new BitmapDrawable());
			pop2.setAnimationStyle(R.style.PopupAnimation); // 设置动画
			pop2.setOutsideTouchable(false);
			pop2.setFocusable(true);
			// Dismissing pop2 by any path also removes the overlay window; overlayAdded keeps that
			// from running twice.
			pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					removeOverlay();
				}
			});
			pop2.showAsDropDown(top_view, 0, -(ypos + 2));
			
			// Same skin mapping as onStart, applied to the popup's own header; values other than
			// "0", "1" and "2" leave its color unchanged.
			String type=Storage.get(this, "skin");
			if(!TextUtils.isEmpty(type)){
				if(type.equals("1")){
					top1.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
				} else if(type.equals("2")){
					top1.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
				}else if(type.equals("0")){
					top1.setBackgroundColor(getResources().getColor(R.color.menu_color));
				}
			}
		}
		
		private SearchView city_search;
		String[] tempStr;
		/**
		 * Rows come sorted by NameSort, so cities sharing a letter are contiguous, which the
		 * header and index logic in ListAdapter depends on.
		 */
		private ArrayList<CityModel> getCityNames() {
			ArrayList<CityModel> names = new ArrayList<CityModel>();
			Cursor cursor = database.rawQuery(
					"SELECT * FROM T_City ORDER BY NameSort", null);
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				CityModel cityModel = new CityModel();
				cityModel.setCityName(cursor.getString(cursor
						.getColumnIndex("CityName")));
				cityModel.setNameSort(cursor.getString(cursor
						.getColumnIndex("NameSort")));
				names.add(cityModel);
			}
			cursor.close();
			database.close();
			return names;
		}
		
		private void setAdapter(List<CityModel> list) {
			if (list != null) {

				// Building the adapter also rebuilds alphaIndexer and sections for this list.
				cityAdapter = new ListAdapter(SearchCouponResult.this,
						list);
				mCityLit.setAdapter(cityAdapter);
			}
		}
		
		/**
		 * 初始化字母浮动提示框
		 *
		 */
		private void initOverlay() {
			// The overlay starts invisible and is shown only while letters are touched.
			LayoutInflater inflater = LayoutInflater.from(this);
			overlay = (TextView) inflater.inflate(R.layout.overlay, null);
			overlay.setVisibility(View.INVISIBLE);
			// Not focusable and not touchable, so the overlay never takes input from the list
			// beneath it.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			windowManager = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(overlay, lp);
			overlayAdded = true;
		}

		private void removeOverlay() {
			// Clears the flag before removing, so a second call, such as the dismiss listener
			// after BackClick, does nothing.
			if (overlayAdded) {
				overlayAdded = false;
				windowManager.removeView(overlay);
			}
		}

		// 为ListView填充数据的适配器
		private class ListAdapter extends BaseAdapter {
			private LayoutInflater inflater;
			private List<CityModel> list;

			/**
			 * Records each position where NameSort differs from the row before. For sorts [A, A,
			 * B] this gives alphaIndexer {A:0, B:2} and sections [A, null, B].
			 */
			@SuppressWarnings("deprecation")
			public ListAdapter(Context context, List<CityModel> list) {
				this.inflater = LayoutInflater.from(context);
				this.list = list;
				alphaIndexer = new HashMap<String, Integer>();
				sections = new String[list.size()];

				for (int i = 0; i < list.size(); i++) {
					// 当前汉语拼音首字母
					String currentStr = list.get(i).getNameSort();
					// 上一个汉语拼音首字母，如果不存在为" "
					String previewStr = (i - 1) >= 0 ? list.get(i - 1)
							.getNameSort() : " ";
					// Row 0 compares against " ", so it always starts a group.
					if (!previewStr.equals(currentStr)) {
						String name = list.get(i).getNameSort();
						alphaIndexer.put(name, i);
						sections[i] = name;
					}
				}
			}

			@Override
			public int getCount() {
				return this.list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * Reuses row views through ViewHolder and shows the letter header only on the first
			 * row of each NameSort group, by the same rule as the constructor.
			 */
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.city_list_item, null);
					holder = new ViewHolder();
					holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
					holder.name = (TextView) convertView.findViewById(R.id.name);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.name.setText(list.get(position).getCityName());
				// 当前汉语拼音首字母
				String currentStr = list.get(position).getNameSort();
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = (position - 1) >= 0 ? list.get(position - 1)
						.getNameSort() : " ";
				if (!previewStr.equals(currentStr)) {
					holder.alpha.setVisibility(View.VISIBLE);
					holder.alpha.setText(currentStr);
				} else {
					holder.alpha.setVisibility(View.GONE);
				}
				return convertView;
			}

			private class ViewHolder {
				TextView alpha; // 首字母标题
				TextView name; // 城市名字
			}

		}
		
		@SuppressWarnings("deprecation")
		private class LetterListViewListener implements
				MyLetterListView.OnTouchingLetterChangedListener {
			@Override
			public void onTouchingLetterChanged(final String s) {
				// Letters with no cities are ignored. sections[position] is never null here
				// because position comes from alphaIndexer.
				if (alphaIndexer.get(s) != null) {
					int position = alphaIndexer.get(s);
					mCityLit.setSelection(position);
					overlay.setText(sections[position]);
					overlay.setVisibility(View.VISIBLE);
					// Cancelling the pending hide first restarts the 1.5-second timer on each new
					// letter, so the overlay stays up while the finger moves.
					handler.removeCallbacks(overlayThread);
					// 延迟1.5秒后执行，让overlay为不可见
					handler.postDelayed(overlayThread, 1500);
				}
			}
		}
		
		
		
		
		
		// 设置overlay不可见
		private class OverlayThread implements Runnable {
			/**
			 * Posted on handler, so it runs on the thread that created handler in showCityPopu.
			 */
			@Override
			public void run() {
				overlay.setVisibility(View.GONE);
			}
		}

		class CityListOnItemClick implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Picks a city from the full list and repeats the onCreate chain: getCode,
				// initSpinner3 with the new code, then getLatlon, whose reply triggers the search.
				tempPos = 0;
				CityModel cityModel = (CityModel) mCityLit.getAdapter().getItem(
						pos);
				String city = cityModel.getCityName();
				area_list2.clear();
				bigArea = cityName = city;
				// The button shows the name without its last character, for example "深圳市" becomes
				// "深圳", while bigArea keeps the full name.
				String bb = bigArea.substring(0, bigArea.length() - 1);
				btn_pos.setText(bb);
				dcode = getCode(city);
				initSpinner3(dcode);
				getLatlon(bigArea);
				removeOverlay();
				pop2.dismiss();
			}

		}
		
		// 搜索框里面的编辑框监听器,根据输入框变化启动过滤
		class TxtListener implements SearchView.OnQueryTextListener {

			@Override
			public boolean onQueryTextChange(String newText) {
				// Any text filters by substring; empty text swaps in an empty adapter so the
				// result list shows no rows.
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
		
		// 添加搜索栏过滤的内容
				class SearchAdapter extends BaseAdapter {
					/**
					 * Names from the latest filter; getItem returns null, so clicks read tempStr
					 * instead.
					 */
					String[] name;
					android.view.LayoutInflater inflater;

					public SearchAdapter(String[] arealist2) {
						name = arealist2;
						inflater = android.view.LayoutInflater
								.from(SearchCouponResult.this);
					}

					@Override
					public int getCount() {
						return name.length;
					}

					@Override
					public Object getItem(int position) {
						return null;
					}

					@Override
					public long getItemId(int position) {
						return 0;
					}

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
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
				
				/**
				 * tempStr matches the adapter's array, so pos indexes the same city that was
				 * tapped; unlike the list pick, the button shows the full city name.
				 */
				class SearchListItemClick implements AdapterView.OnItemClickListener {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos,
							long id) {
						tempPos = 0;
						String city = tempStr[pos];
						bigArea = cityName = city;
						btn_pos.setText(city);
						dcode = getCode(city);
						initSpinner3(dcode);
						getLatlon(btn_pos.getText().toString());
						removeOverlay();
						pop2.dismiss();
					}

				}

				/**
				 * Empty array used by clearTextFilter to show zero filter rows.
				 */
				String[] t = new String[] {};

				// 添加搜索栏进行过滤
				private void setFilterText(String s) {
					// Plain substring match on the city name, for example "州" matches both 广州市 and
					// 杭州市, in the order of mCityNames.
					List<String> list = new ArrayList<String>();
					for (CityModel areaList : mCityNames) {
						String name = areaList.getCityName();
						// 字符匹配进行过滤
						if (name.contains(s)) {
							list.add(name);
						}
					}
					if (list.size() >= 0) {
						// tempStr is replaced on each keystroke, keeping it in step with the
						// adapter shown by initAdapter.
						tempStr = new String[list.size()];
						int i = 0;
						for (String string : list) {
							tempStr[i++] = string;
						}
						initAdapter(tempStr);
					}
				}

				// 没有内容后隐藏过滤框
				private void clearTextFilter() {
					initAdapter(t);
				}

				/**
				 * A new adapter per call, so the filter list always shows exactly the given array.
				 */
				private void initAdapter(String[] newText) {
					SearchAdapter adapter2 = new SearchAdapter(newText);
					search_city_list.setAdapter(adapter2);
				}
				
				@Override
				protected void initView() {

				}

				
				/**
				 * Sends page 1 with page size 30 and the current keyword, lon and lat. The reply
				 * comes back through loadData or loadEmptyData with SEARCH_RESULT; the loading
				 * dialog is closed only in the SEARCH_RESULT branch of those two.
				 */
				public void getData() {
					showLoadingDialog();
					// Read at call time, so district and city picks search with whatever is in the
					// box then.
					final String mySearch = et_search_content.getText().toString();
					System.out.println(lon + "||||||" + lat + mySearch);
					if (user != null) {
						Api.create().getSearchList(this, user.getUid(), lon, lat, mySearch, page,
							pagesize, SEARCH_RESULT);
					}else {
						Api.create().getSearchList(this, null, lon, lat, mySearch, page,
								pagesize, SEARCH_RESULT);
					}
				}

				/**
				 * A reply with data hides ll_conversion_visibility and replaces the result
				 * adapter; a reply whose data is null leaves the old list in place and just closes
				 * the dialog.
				 */
				@Override
				public void loadData(int what, Response o) {
					super.loadData(what, o);
					switch (what) {
					case SEARCH_RESULT:
						TwoDateResponse response = (TwoDateResponse) o;
						if (response.getData() != null) {
							ll_conversion_visibility
									.setVisibility(View.GONE);
							adapter = new SearchResultAdapter(
									getApplicationContext(), response.getData());
							list_result.setAdapter(adapter);
						}
						dimissLoadingDialog();
						break;
					default:
						break;
					}
				};

				/**
				 * Code 0 shows the empty list and makes ll_conversion_visibility visible; any
				 * other code hides it and keeps the current list.
				 */
				@Override
				public void loadEmptyData(int what, Response o) {
					super.loadEmptyData(what, o);
					switch (what) {
					case SEARCH_RESULT:
						TwoDateResponse response = (TwoDateResponse) o;
						if (response.getCode() == 0) {
							adapter = new SearchResultAdapter(
									getApplicationContext(), list);
							list_result.setAdapter(adapter);
							ll_conversion_visibility
									.setVisibility(View.VISIBLE);
						} else {
							ll_conversion_visibility.setVisibility(View.GONE);
						}
						dimissLoadingDialog();
						break;
					default:
						break;
					}
				};
				
				/**
				 * Empty list used by loadEmptyData to clear the results.
				 */
				List<TwoDateEntity> list = new ArrayList<TwoDateEntity>();
				private int page = 1;
				private int pagesize = 30;

				/**
				 * Applies the push-left animation to every exit, including the back arrow.
				 */
				@Override
				public void finish() {
					super.finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
				/**
				 * Skin "1" is orange, "2" dark blue, "0" the app menu color; an empty or other
				 * value leaves the header as laid out.
				 */
				@Override
				protected void onStart() {
					super.onStart();
					
					String type=Storage.get(this, "skin");
					if(!TextUtils.isEmpty(type)){
						if(type.equals("1")){
							top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
						} else if(type.equals("2")){
							top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
						}else if(type.equals("0")){
							top.setBackgroundColor(getResources().getColor(R.color.menu_color));
						}
					}
				}
				
				/**
				 * Repeats the onCreate city setup with a fresh GeocodeSearch, reading current_city
				 * from Storage again so a city saved elsewhere is picked up and searched.
				 */
				@Override
				protected void resume() {
					geocoderSearch = new GeocodeSearch(this);
					geocoderSearch.setOnGeocodeSearchListener(this);
					
					locaCity = Storage.getAddress(this, "current_city");
					if (locaCity.equals("0")) {
						btn_pos.setText("广州");
						bigArea = cityName = locaCity = "广州市";
					} else {
						bigArea = cityName = locaCity;
					}
					dcode = getCode(cityName);
					System.out.println("this is DDDDDDDDD:" + dcode);
					initSpinner3(dcode);
					getLatlon(bigArea);
				}
				@Override
				public void destroy() {

				}
}
