/*
 * Drives the earnings history page that the side menu opens in MainActivity, against the test
 * backend. A helper seeds the store with awards at shifted clock times. The page is then opened
 * through the menu, and its totals, tab fragments and lists are read back as text. The tab
 * fragments live in the page's child fragment manager under profit_container, so child and list
 * look them up again after each tab click instead of keeping a reference. Each click is followed
 * by settle or later, so the requests have finished before anything is read.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Invites;
import backend.Store;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.util.GetTimeUtil;

/** The earnings history from the side menu, its tabs and the daily list with each task's records. */
@RunWith(RobolectricTestRunner.class)
public class EarningsHistoryTest extends BackendTestCase {
	/**
	 * One day in milliseconds (86,400,000). It moves the store's clock for awards and gives the
	 * expected date strings.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Test
	public void totalsAndTabsShowWhatWasEarned() {
		earnSome();
		MainActivity main = start(MainActivity.class);
		Fragment history = openHistory(main);
		View page = history.getView();
		// The expected totals come from earnSome: tasks 10 + 10 + 5 + 20 = 45, coupon 8, sign-in 5
		// and apprentice share 3, which make 61. The -30 exchange is not part of these figures.
		assertEquals(Arrays.asList("61", "45", "8", "5", "3"), Arrays.asList(text(page, R.id.profit_all_txt),
				text(page, R.id.profit_task_txt), text(page, R.id.profit_coupon_txt),
				text(page, R.id.profit_sign_txt), text(page, R.id.profit_master_txt)));

		ListView tasks = list(history);
		// Days run newest first, and each day shows its date, a count, its points and its task
		// titles. Today is one record worth 20. Two days ago is three records worth 10 + 10 + 5 =
		// 25 over two tasks.
		assertEquals(Arrays.asList(today(), "1", "20", "春季新品", today(-2), "3", "25", "门店开业", "春季新品"),
				rows(tasks));
		// Position 1 is today's row. The intent it records is launched by hand, because
		// Robolectric only records started activities.
		tasks.performItemClick(null, 1, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		TaskDetailItemActivity day = start(TaskDetailItemActivity.class, next);
		assertEquals(Arrays.asList(today(), "1", "1", "20"), Arrays.asList(text(day.getWindow().getDecorView(), R.id.date),
				text(day.getWindow().getDecorView(), R.id.view_num), text(day.getWindow().getDecorView(), R.id.transmit_num),
				text(day.getWindow().getDecorView(), R.id.amount)));

		page.findViewById(R.id.profit_tab_coupon).performClick();
		settle();
		assertEquals(Arrays.asList(today(), "8", "满100减20"), rows(list(history)));
		page.findViewById(R.id.profit_tab_sign).performClick();
		settle();
		assertEquals(Arrays.asList("签到天数", "1天", "签到获得总分", "5", "查看签到记录"), texts(child(history).getView()));
		page.findViewById(R.id.profit_tab_master).performClick();
		settle();
		// The apprentice-list link must start InvitationListActivity. The tab then shows one
		// apprentice and the 3 points credited from that apprentice's 100.
		child(history).getView().findViewById(R.id.check_master_list).performClick();
		assertEquals(InvitationListActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Arrays.asList("1个", "3"), Arrays.asList(text(child(history).getView(), R.id.tv_num),
				text(child(history).getView(), R.id.tv_score)));
	}

	@Test
	public void dailyListLeadsToEachTasksRecords() {
		earnSome();
		MainActivity main = start(MainActivity.class);
		openHistory(main).getView().findViewById(R.id.history_day_txt).performClick();
		HistoryListActivity days = start(HistoryListActivity.class, shadowOf(main).getNextStartedActivity());
		ListView list = (ListView) days.findViewById(R.id.tests);
		assertEquals(Arrays.asList(today(), "浏览量:1  总积分:20", "春季新品", "1", "20"), rows(list, 0, 2));

		list.getAdapter().getView(1, null, list).performClick();
		Intent next = shadowOf(days).getNextStartedActivity();
		assertEquals("501", next.getStringExtra("did"));
		HistoryItemDetailActivity detail = start(HistoryItemDetailActivity.class, next);
		assertEquals("40", text(detail.findViewById(android.R.id.content), R.id.history_all_get));
		assertEquals("3", text(detail.findViewById(android.R.id.content), R.id.history_detail_view_sum));
		ListView records = (ListView) detail.findViewById(R.id.history_detail_listview);
		assertEquals(3, records.getAdapter().getCount());
		assertEquals(Arrays.asList("1", "浏览", GetTimeUtil.getTime((int) (backend.store.now() / 1000)), "20"),
				texts(records.getAdapter().getView(0, null, records)));
	}

	@Test
	public void couponDaysPageOnAtTheFooterAndARowOfTheNextPageOpensItsOwnDay() {
		User user = loggedIn("13800000004");
		for (int d = 8; d >= 0; d--) {
			// Day d gets amount d + 1, so d = 8 is the oldest day with 9 and today (d = 0) has 1.
			backend.store.shift = -d * DAY;
			backend.store.award(user.getUid(), "coupon", String.valueOf(d + 1), "券" + d, "", d + 1);
		}
		// Resetting shift puts the store clock back to now before the app reads anything.
		backend.store.shift = 0;
		MainActivity main = start(MainActivity.class);
		Fragment history = openHistory(main);
		history.getView().findViewById(R.id.profit_tab_coupon).performClick();
		settle();
		ProfitCoupon coupons = (ProfitCoupon) child(history);
		// The nine days do not fit the first page. There are 16 entries first, and the footer load
		// adds 2 more. The last entry, position 17, opens with amount 9, which belongs to the
		// oldest day.
		assertEquals(16, list(history).getCount());
		coupons.onFooterRefresh(null);
		settle();
		assertEquals(18, list(history).getCount());
		list(history).performItemClick(null, 17, 0);
		assertEquals("9", shadowOf(main).getNextStartedActivity().getStringExtra("amcount"));
		// A header refresh starts over from the first page and drops the entries the footer load
		// added.
		coupons.onHeaderRefresh(null);
		settle();
		assertEquals(16, list(history).getCount());
	}

	@Test
	public void nothingEarnedShowsZerosAndNoData() {
		loggedIn("13800000004");
		Fragment history = openHistory(start(MainActivity.class));
		assertEquals("0", text(history.getView(), R.id.profit_all_txt));
		// With no awards the total is 0 and the default tab shows its no_data view.
		assertEquals(View.VISIBLE, child(history).getView().findViewById(R.id.no_data).getVisibility());
	}

	/** Points the other areas and this one wrote: tasks two days ago and today, a coupon, a sign-in, an apprentice. */
	private void earnSome() {
		User user = loggedIn("13800000004");
		Store store = backend.store;
		String uid = user.getUid();
		// Awards made while shift is -2 days are dated two days back. Setting shift to 0
		// afterwards dates the rest today.
		store.shift = -2 * DAY;
		store.award(uid, "task", "501", "春季新品", "1", 10);
		store.award(uid, "task", "501", "春季新品", "2", 10);
		store.award(uid, "task", "502", "门店开业", "2", 5);
		store.shift = 0;
		store.award(uid, "task", "501", "春季新品", "3", 20);
		store.award(uid, "coupon", "9", "满100减20", "", 8);
		store.award(uid, "sign", store.today(), "签到", "", 5);
		store.award(uid, "exchange", "1", "话费", "", -30);
		// The code is set before binding so that Invites.bind finds this user as the inviter. The
		// apprentice's 100 task points then credit the master 3.
		store.user(uid).inviteCode = "QWE234";
		Store.Account apprentice = store.addUser("13900000044", "123456");
		Invites.bind(store, apprentice, "QWE234");
		store.award(apprentice.uid, "task", "501", "春季新品", "1", 100);
	}

	private Fragment openHistory(MainActivity main) {
		// Lets the main screen's delayed start-up steps run before the side-menu item is clicked.
		// The page returned is whatever fragment content_frame then holds.
		later(500);
		main.findViewById(R.id.id_menu_history_earning_ll).performClick();
		settle();
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static Fragment child(Fragment history) {
		return history.getChildFragmentManager().findFragmentById(R.id.profit_container);
	}

	private static ListView list(Fragment history) {
		return (ListView) child(history).getView().findViewById(R.id.pinnedHeadListView);
	}

	private String today(int days) {
		// Formats the store's clock, moved by whole days, with the app's date formatter. Store
		// time is in milliseconds, so it is divided by 1000 for the formatter, which takes
		// seconds.
		return GetTimeUtil.getTime02((int) ((backend.store.now() + days * DAY) / 1000));
	}

	private String today() {
		return today(0);
	}
}
