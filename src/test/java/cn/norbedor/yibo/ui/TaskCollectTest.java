/*
 * Collects tasks with WebActivity's star button and checks the result both in
 * backend.tasks.collects and in MyCollectActivity's list. collections() starts the list screen and
 * advances the clock so its rows are loaded before they are read. The first test collects "202"
 * then "201", opens a row, and deletes one. A delete made while the task is missing from
 * backend.tasks.tasks must change nothing. The second test toggles a collection off and then
 * expects the empty notice.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.entity.User;

/** Collect a task in WebActivity and see it in MyCollectActivity. */
@RunWith(RobolectricTestRunner.class)
public class TaskCollectTest extends BackendTestCase {

	private View collections() {
		MyCollectActivity my = start(MyCollectActivity.class);
		// Advances the clock so the list's load has finished before any row is read.
		later(400);
		return my.findViewById(R.id.my_collect_listview).getRootView();
	}

	@Test
	public void aCollectedTaskIsListedUnderMyCollectionsWhereItOpensAndCanBeRemoved() {
		User user = loggedIn("13800000001");
		open(WebActivity.class, "202").findViewById(R.id.right_im).performClick();
		settle();
		WebActivity web = open(WebActivity.class, "201");
		web.findViewById(R.id.right_im).performClick();
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.web_start_save,
				shadowOf(((ImageView) web.findViewById(R.id.right_im)).getDrawable()).getCreatedFromResId());
		// Collects holds "201" before "202" although "202" was collected first, so the most recent
		// collect comes first. The list rows follow the same order.
		assertEquals(Arrays.asList("201", "202"), backend.tasks.collects.get(user.getUid()));

		View screen = collections();
		ListView list = (ListView) screen.findViewById(R.id.my_collect_listview);
		assertEquals(2, list.getCount());
		assertTrue(texts(list).containsAll(Arrays.asList("春季新品发布会", "总积分:500", "城市马拉松报名开启", "易播商城")));
		// Row 0 is task 201. Its content click starts WebActivity with the task as a NewDataEntity
		// under "NewDate" and type "normal".
		list.getChildAt(0).findViewById(R.id.contentLayout).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("201", ((NewDataEntity) opened.getSerializableExtra("NewDate")).getId());
		assertEquals("normal", opened.getStringExtra("type"));

		// With task 201 taken out of backend.tasks.tasks, the delete leaves both rows. Once the
		// task is put back, the same delete removes the row and drops 201 from collects.
		Map<String, String> taken = backend.tasks.item("201");
		backend.tasks.tasks.remove(taken);
		list.getChildAt(0).findViewById(R.id.route_delete).performClick();
		settle();
		assertEquals(2, list.getCount());
		backend.tasks.tasks.add(taken);
		list.getChildAt(0).findViewById(R.id.route_delete).performClick();
		settle();
		assertEquals(1, list.getCount());
		assertEquals(Collections.singletonList("202"), backend.tasks.collects.get(user.getUid()));
	}

	@Test
	public void collectingAgainTakesItBackAndNoCollectionsShowTheEmptyNotice() {
		loggedIn("13800000001");
		WebActivity web = open(WebActivity.class, "202");
		// The first click collects and the second takes the collection back. Reopening the task
		// then shows the plain star drawable.
		web.findViewById(R.id.right_im).performClick();
		settle();
		web.findViewById(R.id.right_im).performClick();
		settle();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		ImageView star = (ImageView) open(WebActivity.class, "202").findViewById(R.id.right_im);
		assertEquals(R.drawable.start, shadowOf(star.getDrawable()).getCreatedFromResId());

		View screen = collections();
		// With nothing collected, the empty-notice layout is visible.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_collect_visibility).getVisibility());
	}
}
