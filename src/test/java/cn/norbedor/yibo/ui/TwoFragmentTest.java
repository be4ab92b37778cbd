/*
 * Opens HomeFragment's second tab inside a live MainActivity and checks its coupon list against
 * the backend's shops. rows builds one "shop|title|distance" string per adapter item. Distances
 * are measured from the current place, so picking a district, a nearby place in
 * ChangeAddressActivity, or another city reorders the list with the nearest shop first. openTab
 * builds the activity, clicks hot_txt and searches the fragment tree for TwoFragment. main keeps
 * the controller so later steps can pause, resume or read intents the activity started.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.TwoDateEntity;
import cn.norbedor.yibo.util.Storage;

/** Coupons near me on HomeFragment's second tab, by district, by city and by a place nearby. */
@RunWith(RobolectricTestRunner.class)
public class TwoFragmentTest extends BackendTestCase {
	/**
	 * Set by openTab. The pause and resume through it make the tab reload after a new place is
	 * stored.
	 */
	private ActivityController<MainActivity> main;

	@Test
	public void nearbyCouponsThenAnotherDistrict() {
		loggedIn("13800000001");
		View two = openTab();
		// All coupons of one shop share its distance. 391 metres is shown as "391m" and 5437 as
		// "5.4km".
		assertEquals(Arrays.asList("天河城咖啡馆|拿铁立减10元|391", "天河城咖啡馆|蛋糕八折券|391",
				"北京路茶餐厅|早茶套餐代金券|5437", "北京路茶餐厅|奶茶买一送一|5437"), rows(two));
		assertTrue(texts(two).containsAll(Arrays.asList("天河城咖啡馆", "满30元可用", "391m", "5.4km")));

		// rl_come then btn_pos opens the district popup; its grid starts with the whole-city
		// entry.
		two.findViewById(R.id.rl_come).performClick();
		two.findViewById(R.id.btn_pos).performClick();
		GridView grid = (GridView) popup().findViewById(R.id.gridView_pos);
		assertEquals(Arrays.asList("全城", "荔湾区", "越秀区", "海珠区", "天河区", "白云区"), items(grid));
		// Position 2 picks 越秀区. Distances are then measured from there, bringing 北京路茶餐厅 first at
		// 61 metres.
		grid.performItemClick(null, 2, 2);
		settle();
		assertEquals("广州越秀区", ((TextView) two.findViewById(R.id.btn_pos)).getText().toString());
		assertEquals(Arrays.asList("北京路茶餐厅|早茶套餐代金券|61", "北京路茶餐厅|奶茶买一送一|61",
				"天河城咖啡馆|拿铁立减10元|5635", "天河城咖啡馆|蛋糕八折券|5635"), rows(two));
		assertTrue(rows((ListView) two.findViewById(R.id.listview)).containsAll(Arrays.asList("61m", "5.6km")));

		ListView list = (ListView) two.findViewById(R.id.listview);
		// A row click starts WebCouponDetailActivity with that row's TwoDateEntity under
		// "NewDate".
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(WebCouponDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("早茶套餐代金券", ((TwoDateEntity) detail.getSerializableExtra("NewDate")).getTitle());
	}

	@Test
	public void aPlaceNearbyOrAnotherCityReplacesTheList() {
		View two = openTab();
		two.findViewById(R.id.rl_come).performClick();
		two.findViewById(R.id.btn_pos).performClick();
		// next_city swaps to the city popup. Its change-address link starts ChangeAddressActivity,
		// which is built here from the intent that main started.
		popup().findViewById(R.id.next_city).performClick();
		View cities = popup();
		assertEquals("广州市", ((TextView) cities.findViewById(R.id.tv_locat_city)).getText().toString());
		cities.findViewById(R.id.tv_change_address).performClick();

		ChangeAddressActivity address = start(ChangeAddressActivity.class, shadowOf(main.get()).getNextStartedActivity());
		ListView places = (ListView) address.findViewById(R.id.address_list);
		assertEquals(Arrays.asList("体育西路", "石牌桥"), texts(places));
		// Picking a place stores it as "cityName". The pause and resume below make the tab reload
		// measured from that place.
		places.performItemClick(places.getChildAt(1), 1, 0);
		assertEquals("石牌桥", Storage.getAddress(app, "cityName"));
		main.pause().resume();
		settle();
		assertEquals(Arrays.asList("天河城咖啡馆|拿铁立减10元|1079", "天河城咖啡馆|蛋糕八折券|1079",
				"北京路茶餐厅|早茶套餐代金券|6632", "北京路茶餐厅|奶茶买一送一|6632"), rows(two));

		two.findViewById(R.id.btn_pos).performClick();
		popup().findViewById(R.id.next_city).performClick();
		cities = popup();
		((SearchView) cities.findViewById(R.id.city_search)).setQuery("深", false);
		ListView found = (ListView) cities.findViewById(R.id.search_city_list);
		idle(100);
		assertEquals(Arrays.asList("深圳市"), texts(found));
		found.performItemClick(found.getChildAt(0), 0, 0);
		settle();
		assertEquals("深圳市", ((TextView) two.findViewById(R.id.btn_pos)).getText().toString());
		// Another city replaces the list with that city's shops only.
		assertEquals(Arrays.asList("华强北数码城|耳机立减50元|30"), rows(two));
	}

	private View openTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Lets startup loading finish before the tab is clicked.
		idle(500);
		main.get().findViewById(R.id.hot_txt).performClick();
		idle(500);
		// TwoFragment is a child of HomeFragment, so both the activity's and HomeFragment's child
		// fragment managers are walked.
		for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) {
				for (Fragment c : f.getChildFragmentManager().getFragments()) {
					if (c instanceof TwoFragment) {
						return c.getView();
					}
				}
			}
		}
		throw new AssertionError("no TwoFragment");
	}

	private void idle(long ms) {
		// Runs pending work now, then advances the clock by ms.
		settle();
		later(ms);
	}

	private static List<String> items(GridView grid) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// The district grid's adapter items are the plain names shown.
			list.add((String) grid.getAdapter().getItem(i));
		}
		return list;
	}

	/** shop | title | distance in metres of each row. */
	private static List<String> rows(View two) {
		ListView list = (ListView) two.findViewById(R.id.listview);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TwoDateEntity e = (TwoDateEntity) list.getAdapter().getItem(i);
			rows.add(e.getName() + "|" + e.getTitle() + "|" + e.getDistance());
		}
		return rows;
	}
}
