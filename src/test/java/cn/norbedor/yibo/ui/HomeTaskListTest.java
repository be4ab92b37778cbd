/*
 * Exercises the home screen's news list against the backend's task data. The news helper waits out
 * the fragment's delayed first load and finds the NewsFragment among the home fragment's children,
 * and ids reads the entity id of each list item. Each test then clicks, drags or pulls, and checks
 * either the intents that were started or the views the backend recorded. Started intents are
 * taken with getNextStartedActivity, which removes them from the shadow's record, so each check
 * reads the intent left by the clicks just before it.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.view.PullToRefreshView;
import cn.norbedor.yibo.view.SlideShowView;

import com.ertanhydro.zxing.CaptureActivity;

/** The home task list (HomeFragment, NewsFragment) and what its rows open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTaskListTest extends BackendTestCase {

	/** The NewsFragment page of the home screen, once its delayed first load has run. */
	private View news(MainActivity main) {
		// 700 ms of looper time covers the list's delayed first request, and later then settles
		// the network.
		later(700);
		Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		for (Fragment f : home.getChildFragmentManager().getFragments()) {
			if (f instanceof NewsFragment) {
				return f.getView();
			}
		}
		// Fails the test when the home fragment holds no NewsFragment among its children.
		throw new AssertionError("no NewsFragment");
	}

	private static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			ids.add(((NewDataEntity) list.getItemAtPosition(i)).getId());
		}
		return ids;
	}

	@Test
	public void theHomeListShowsTasksAndAnAdAndOpensThem() {
		loggedIn("13800000001");
		MainActivity main = start(MainActivity.class);
		View page = news(main);
		ListView list = (ListView) page.findViewById(R.id.listview);
		// The ad 102 sits third, between the tasks, in the order the backend's first page gives.
		assertEquals(Arrays.asList("201", "202", "102", "203", "204"), ids(list));
		assertTrue(texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("推荐", "热点",
				"春季新品发布会", "剩余积分：500.0分", "疯抢中", "夏日饮品节", "清泉饮料")));

		shadowOf(list).performItemClick(0);
		Intent task = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), task.getComponent().getClassName());
		assertEquals("201", ((NewDataEntity) task.getSerializableExtra("NewDate")).getId());
		assertEquals("normal", task.getStringExtra("type"));

		// The ad row is clicked twice, and the intent checked afterwards carries isFirstClickAdv
		// false. By contrast, open in BackendTestCase passes true for a first click.
		shadowOf(list).performItemClick(2);
		shadowOf(list).performItemClick(2);
		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals(AdviseDetailActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("102", ((NewDataEntity) ad.getSerializableExtra("NewDate")).getId());
		assertFalse(ad.getBooleanExtra("isFirstClickAdv", true));

		main.findViewById(R.id.home_right_im).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
	}

	@Test
	public void theBannerShowsFromTheNextVisitAndOpensItsPage() {
		// The first visit only loads. The banner is expected on the second MainActivity started in
		// the same test.
		news(start(MainActivity.class));
		MainActivity main = start(MainActivity.class);
		SlideShowView banner = (SlideShowView) news(main).findViewById(R.id.slideshowView);
		ViewPager pager = (ViewPager) banner.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, banner.getChildCount());

		pager.getChildAt(0).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(webActivity1.class.getName(), open.getComponent().getClassName());
		assertEquals("http://ads.example/drinks", open.getStringExtra("URL"));

		// below the banner header, each row opens its own item
		ListView list = (ListView) news(main).findViewById(R.id.listview);
		// The banner is a header view, so position 0 opens nothing and item positions are shifted
		// by one. Positions 1, 3 and 5 are list items 0, 2 and 4, with ids 201, 102 and 204.
		assertEquals(1, list.getHeaderViewsCount());
		shadowOf(list).performItemClick(0);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		String[] ids = { "201", "102", "204" };
		String[] screens = { WebActivity.class.getName(), AdviseDetailActivity.class.getName(), WebActivity.class.getName() };
		int[] rows = { 1, 3, 5 };
		for (int i = 0; i < rows.length; i++) {
			shadowOf(list).performItemClick(rows[i]);
			Intent row = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i], row.getComponent().getClassName());
			assertEquals(ids[i], ((NewDataEntity) row.getSerializableExtra("NewDate")).getId());
		}
		drag(list, 250, 0);
		// Scrolling the list up past the banner reports only the ad 102 to the backend as seen.
		assertEquals(Collections.singleton("102"), backend.tasks.views.keySet());
	}

	@Test
	public void scrollingReportsTheAdSeenAndPullingUpLoadsTheLastPage() {
		MainActivity main = start(MainActivity.class);
		View page = news(main);
		ListView list = (ListView) page.findViewById(R.id.listview);
		// One drag scrolls the ad into view, and the backend records a single view of 102.
		drag(list, 400, 0);
		assertEquals(Collections.singleton("102"), backend.tasks.views.keySet());
		assertEquals(1, backend.tasks.views.get("102").size());

		drag(list, 400, 0);
		PullToRefreshView pull = (PullToRefreshView) page.findViewById(R.id.main_pull_refresh_view_coll);
		// Pulling the refresh view up at the end of the list fetches the next page, which adds 205
		// and 206. A second pull after that leaves the count at 7, so no further page is added.
		drag(pull, 400, 0);
		assertEquals(Arrays.asList("201", "202", "102", "203", "204", "205", "206"), ids(list));
		drag(list, 400, 0);
		drag(pull, 400, 0);
		assertEquals(7, list.getCount());
	}

	@Test
	public void pullingDownFetchesTheListAgainInsteadOfTheCachedPage() {
		MainActivity main = start(MainActivity.class);
		View page = news(main);
		// Another user's award of 10 on task 201 lowers that task's remaining points on the
		// backend. The page keeps the 500.0 it loaded until the pull-down refetches the list and
		// shows 490.0.
		backend.store.award(backend.store.addUser("13800000002", "123456").uid, "task", "201", "春季新品发布会", "2", 10);
		assertTrue(texts(page).contains("剩余积分：500.0分"));
		drag(page.findViewById(R.id.main_pull_refresh_view_coll), 0, 400);
		assertTrue(texts(page).contains("剩余积分：490.0分"));
	}
}
