/*
 * Lists points of interest near a given position using the AMap search service, so the user can
 * pick a new address. onCreate reads the city, address and coordinates from the launching intent
 * and starts one search. The answer arrives in onPoiSearched, which stores the items and fills the
 * list. Picking a row copies its title into the address field. It also records the title in
 * storage under the "cityName" key, together with a "changeFlag" of "1".
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.PoiAddressAdapter;
import cn.norbedor.yibo.util.Storage;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.Discount;
import com.amap.api.services.poisearch.Groupbuy;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

public class ChangeAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

	private ListView address_list;
	private EditText et_my_address;
	private TextView tv_top_edit_address;
	private TextView tv_show_address;
	private ImageView left_arraw_img;
	private int currentPage = 0;
	private PoiSearch.Query query;
	private PoiSearch poiSearch;
	private PoiResult poiResult;
	private String deepType = "地名地址信息";

	private int searchType = 0;
	private int tsearchType = 0;

	private String cityName;

	private LatLonPoint lp;
	private String address;
	double lon;
	double lat;

	private List<PoiItem> poiItems;

	private RelativeLayout top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_address);
		Intent intent = getIntent();
		cityName = intent.getStringExtra("cName");
		address = intent.getStringExtra("address");

		// Missing coordinates default to 0, and lp is built from them either way, so the search
		// always runs, centered on 0,0 when no extras were given.
		lon = intent.getDoubleExtra("lon",0);
		lat = intent.getDoubleExtra("lat",0);

		lp = new LatLonPoint(lat,lon);

		et_my_address = (EditText)findViewById(R.id.et_my_address);
		tv_top_edit_address = (TextView)findViewById(R.id.tv_top_edit_address);
		tv_show_address = (TextView)findViewById(R.id.tv_show_address);
        address_list = (ListView)findViewById(R.id.address_list);
		left_arraw_img = (ImageView)findViewById(R.id.left_arraw_img);
		top = (RelativeLayout)findViewById(R.id.top);

		et_my_address.setText(address);
		// The field stays read-only until the top edit label is tapped.
		et_my_address.setEnabled(false);
		tv_show_address.setText(address);
		left_arraw_img.setOnClickListener(new BackClick());
		tv_top_edit_address.setOnClickListener(new BackClick());
		address_list.setOnItemClickListener(new AddressItemClick());
		doSearchQuery();
	}

	private void initAdapter(List<PoiItem> poiItems){
		PoiAddressAdapter adapter = new PoiAddressAdapter(getApplicationContext(),poiItems);
		address_list.setAdapter(adapter);
	}

	class AddressItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes poiItems directly because the adapter was built from that same list
			// in onPoiSearched.
			et_my_address.setText(poiItems.get(position).getTitle());
			Storage.saveAddress(getApplicationContext(),"cityName",poiItems.get(position).getTitle());
			Storage.saveAddress(getApplicationContext(),"changeFlag","1");
		}
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	class BackClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.left_arraw_img:
					finish();
					break;
				case R.id.tv_top_edit_address:
					et_my_address.setEnabled(true);
					break;
			}
		}
	}


	@SuppressLint("InlinedApi")
	@Override
	protected void onStart() {
		super.onStart();
		// Same skin mapping as the calendar screen: "1", "2" and "0" choose the header color,
		// while empty or other values keep the layout's color.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)){
			if (type.equals("1")){
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			}else if (type.equals("2")){
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}else if (type.equals("0")){
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}



	protected void doSearchQuery() {
		showLoadingDialog();
		currentPage = 0;
			// An empty keyword with the category in deepType lists places of that type within
			// cityName; results come 30 per page, starting from page 0.
			query = new PoiSearch.Query("", deepType, cityName);

		query.setPageSize(30);
		query.setPageNum(currentPage);

		// tsearchType stays 0 in this class, so case 0 is the one taken and neither the group-buy
		// nor the discount limit applies.
		searchType = tsearchType;
		switch (searchType) {
		case 0:
			query.setLimitDiscount(false);
			query.setLimitGroupbuy(false);
			break;
		case 1:
			query.setLimitGroupbuy(true);
			query.setLimitDiscount(false);
			break;
		case 2:
			query.setLimitGroupbuy(false);
			query.setLimitDiscount(true);
			break;
		case 3:
			query.setLimitGroupbuy(true);
			query.setLimitDiscount(true);
			break;
		default:
			break;
		}

		if (lp != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			// The search is limited to a 2000-meter circle around lp and runs asynchronously,
			// reporting to onPoiSearched with this activity as the listener.
			poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
			poiSearch.searchPOIAsyn();
		}
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Every answer closes the loading dialog; only a result for the current query is shown.
		dimissLoadingDialog();
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				// Comparing with the current query drops answers that belong to an earlier query
				// object.
				if (result.getQuery().equals(query)) {
					poiResult = result;
					poiItems = poiResult.getPois();
					poiResult.getSearchSuggestionCitys();
					// A null item list leaves the previous adapter in place.
					if (poiItems != null) {
						initAdapter(poiItems);
					}

					dimissLoadingDialog();
				}
			}
		} else if (rCode == 27) {
			showToast("网络错误");
		} else if (rCode == 32) {
			showToast("key 错误");
		}else {
			showToast("未知错误");
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
		// Detail answers use the same result codes as onPoiSearched. On success, the snippet is
		// extended with the first group-buy detail and the first discount detail when they are
		// present.
		if (rCode == 0) {
			if (result != null) {
                StringBuffer sb = new StringBuffer(result.getSnippet());
				if ((result.getGroupbuys() != null && result.getGroupbuys()
						.size() > 0)
						|| (result.getDiscounts() != null && result
								.getDiscounts().size() > 0)) {
					if (result.getGroupbuys() != null
							&& result.getGroupbuys().size() > 0) {
						sb.append("\n团购："
								+ ((Groupbuy) result.getGroupbuys().get(0)).getDetail());
					}
					if (result.getDiscounts() != null
							&& result.getDiscounts().size() > 0) {
						sb.append("\n优惠："
								+ ((Discount) result.getDiscounts().get(0)).getDetail());
					}
				} else {
					StringBuffer buffer = new StringBuffer("地址：" + result.getSnippet()
							+ "\n电话：" + result.getTel() + "\n类型："
							+ result.getTypeDes());
				}
				result.getDeepType();
			}
		} else if (rCode == 27) {
			showToast("网络错误");
		} else if (rCode == 32) {
			showToast("key 错误");
		}else {
			showToast("未知错误");
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The slide animation is applied inside finish itself, so the back arrow and any other
		// finish path both use it.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
