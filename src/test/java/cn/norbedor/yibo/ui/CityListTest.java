/*
 * Opens the city list with a current city and address passed as extras. It checks the rows grouped
 * under letter headers, then taps one city. The test checks that the pick is saved to Storage and
 * that the screen closes.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.util.Storage;

/** The city list screen (nothing in the app opens it; it stands on its own). */
@RunWith(RobolectricTestRunner.class)
public class CityListTest extends BackendTestCase {

	@Test
	public void citiesAreListedByLetterAndAPickIsStored() {
		CityList cities = start(CityList.class, new Intent(app, CityList.class).putExtra("cName", "广州市")
				.putExtra("address", "广州市天河区体育西路"));
		frame();
		ListView list = (ListView) cities.findViewById(R.id.city_list);
		// There are nine adapter rows. The first three rows' texts read as a letter followed by a
		// city.
		assertEquals(9, list.getAdapter().getCount());
		assertEquals(Arrays.asList("C", "成都市", "D", "德阳市", "F", "佛山市"), texts(list));
		assertTrue(texts(cities.getWindow().getDecorView()).containsAll(Arrays.asList("广州市", "广州市天河区体育西路")));

		// Position 2 is the row whose texts are F and 佛山市. Clicking it saves that city with
		// cityFlag "1" and finishes the activity.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("佛山市", Storage.getAddress(app, "cityName"));
		assertEquals("1", Storage.getAddress(app, "cityFlag"));
		assertTrue(cities.isFinishing());
	}
}
