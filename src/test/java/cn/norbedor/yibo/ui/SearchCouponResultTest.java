/*
 * Opens the coupon search result screen at a fixed point in Guangzhou with a keyword. Results are
 * compared through rows, which reads the adapter as title|distance strings, so both the set of
 * matches and their nearest-first order are checked. The tests cover a search from the screen's
 * own bar, an empty result, a blank query, and a change of place through the district grid and the
 * lettered city list.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.TwoDateEntity;

/** Searching coupons from the list's search bar, by district and by city. */
@RunWith(RobolectricTestRunner.class)
public class SearchCouponResultTest extends BackendTestCase {

	@Test
	public void searchShowsMatchesNearestFirst() {
		// Both matches come back sorted by distance, 391 m before 102042 m, and the empty view
		// stays hidden while there are results.
		SearchCouponResult search = open("减");
		assertEquals(Arrays.asList("拿铁立减10元|391", "耳机立减50元|102042"), rows(search));
		assertEquals(View.GONE, search.findViewById(R.id.ll_conversion_visibility).getVisibility());

		((EditText) search.findViewById(R.id.et_search)).setText("茶");
		search.findViewById(R.id.search_btn).performClick();
		settle();
		assertEquals(Arrays.asList("早茶套餐代金券|5437", "奶茶买一送一|5437"), rows(search));
		// A ListView has no child views until it is laid out, so a frame runs before the first
		// row's title is read.
		frame();
		assertEquals("早茶套餐代金券", ((TextView) ((ListView) search.findViewById(R.id.search_result)).getChildAt(0)
				.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void anEmptyResultShowsTheEmptyViewAndABlankSearchIsRefused() {
		SearchCouponResult search = open("火锅");
		assertEquals(new ArrayList<String>(), rows(search));
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_conversion_visibility).getVisibility());

		((EditText) search.findViewById(R.id.et_search)).setText("  ");
		search.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDistrictThatCannotBeGeocodedKeepsTheResultsAndAnotherCityReordersThem() {
		SearchCouponResult search = open("减");
		search.findViewById(R.id.btn_pos).performClick();
		GridView grid = (GridView) popup().findViewById(R.id.gridView_pos);
		assertEquals("白云区", grid.getAdapter().getItem(5));
		grid.performItemClick(null, 5, 5);
		settle();
		// The district is refused with a toast and the earlier rows stay exactly as they were.
		assertEquals("定位失败，请重新选择地区", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("拿铁立减10元|391", "耳机立减50元|102042"), rows(search));

		search.findViewById(R.id.btn_pos).performClick();
		popup().findViewById(R.id.next_city).performClick();
		View cities = popup();
		ListView list = (ListView) cities.findViewById(R.id.city_list);
		View letters = cities.findViewById(R.id.cityLetterListView);
		// The frame gives the letter bar a height. A touch at 18.5/26 of it, with 26 equal bands
		// for A to Z, lands mid-band on index 18, which is S, so the list scrolls to the S
		// section.
		frame();
		long now = SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5,
				letters.getHeight() * 18.5f / 26, 0));
		frame();
		assertTrue(list.getFirstVisiblePosition() > 0);
		// Row 7 is Shenzhen; its child index is its position minus the first visible position.
		View shenzhen = list.getChildAt(7 - list.getFirstVisiblePosition());
		assertEquals(Arrays.asList("S", "深圳市"), texts(shenzhen));
		list.performItemClick(shenzhen, 7, 7);
		settle();
		assertEquals("深圳", ((TextView) search.findViewById(R.id.btn_pos)).getText().toString());
		// Measured from Shenzhen, the same two coupons swap order: 30 m, then 101671 m.
		assertEquals(Arrays.asList("耳机立减50元|30", "拿铁立减10元|101671"), rows(search));
	}

	private SearchCouponResult open(String keyword) {
		Intent intent = new Intent(app, SearchCouponResult.class).putExtra("pos", "广州").putExtra("lon", 113.3215)
				.putExtra("lat", 23.135).putExtra("search", keyword).putExtra("tempPos", 0);
		return start(SearchCouponResult.class, intent);
	}

	/** title | distance in metres of each result. */
	private static List<String> rows(SearchCouponResult search) {
		ListView list = (ListView) search.findViewById(R.id.search_result);
		List<String> rows = new ArrayList<String>();
		// The adapter is checked on every pass, so a list without one yields an empty list instead
		// of failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			TwoDateEntity e = (TwoDateEntity) list.getAdapter().getItem(i);
			rows.add(e.getTitle() + "|" + e.getDistance());
		}
		return rows;
	}
}
