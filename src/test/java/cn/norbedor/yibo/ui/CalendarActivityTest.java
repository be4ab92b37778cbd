/*
 * Signs a user in from the daily calendar screen and checks the screen, the toast, the calendar
 * cell and the backend record after the tap. A second tap the same day must be refused and must
 * add no entry. The rules link must open the rules page.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.User;

/** The daily sign-in calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest extends BackendTestCase {
	/**
	 * One day in milliseconds, used to move the backend clock.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Test
	public void signingInMarksTodayAndASecondTapIsRefused() {
		User user = loggedIn("13800000001");
		// Moving the backend clock back two days dates this award two days earlier. The screen
		// then starts with one past sign-in worth 5 points and no sign-in for today.
		backend.store.shift = -2 * DAY;
		backend.store.award(user.getUid(), "sign", backend.store.today(), "签到", "", 5);
		// The clock is reset so that the tap below counts for the real today.
		backend.store.shift = 0;

		CalendarActivity calendar = start(CalendarActivity.class);
		assertTrue(texts(calendar.findViewById(android.R.id.content)).containsAll(
				Arrays.asList("未签到", "1天", "5分")));

		calendar.findViewById(R.id.sign_relayout).performClick();
		settle();
		assertEquals("签到成功，获得5积分", ShadowToast.getTextOfLatestToast());
		assertEquals("已签到", text(calendar, R.id.is_signin_txt));
		assertEquals("2天", text(calendar, R.id.sign_day_num));
		// The cell for today is found by its tag, which is the store's today() value. Its
		// background must come from the signed-today drawable.
		assertEquals(R.drawable.today_sign_img, shadowOf(calendar.findViewById(R.id.calendar)
				.findViewWithTag(backend.store.today()).getBackground()).getCreatedFromResId());
		// There are two entries now, the earlier award plus today's. The score is 5 + 5 = 10.
		assertEquals(2, backend.store.entries(user.getUid(), "sign").size());
		assertEquals(10, backend.store.score(user.getUid()));
		assertEquals("1", backend.store.userJson(backend.store.user(user.getUid())).get("is_signin"));

		// A second tap on the same day must show the refusal toast and leave the entry count at 2.
		calendar.findViewById(R.id.sign_relayout).performClick();
		settle();
		assertEquals("今天您已签过到了，明天再来吧！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, backend.store.entries(user.getUid(), "sign").size());

		calendar.findViewById(R.id.tv_question).performClick();
		FragmentRuleChild3Activity page = follow(calendar, FragmentRuleChild3Activity.class);
		assertTrue(shadowOf((WebView) page.findViewById(R.id.web_search_view)).getLastLoadedUrl()
				.endsWith("rulerDetail/flag/c.html"));
	}
}
