/*
 * Checks the gates in front of sharing and collecting on the task page WebActivity (task 201) and
 * the ad page AdviseDetailActivity (ad 102). No login leads to the login screen, an empty mobile
 * to the bind screen, and a disabled account to being logged out. In each case no share sheet
 * appears, and where checked, the backend records no share or collect.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;

/** The gates the task and ad jobs rest on: a login, a bound mobile, an account that is not disabled. */
@RunWith(RobolectricTestRunner.class)
public class TaskGatesTest extends BackendTestCase {

	@Before
	public void leftByMainActivity() {
		// MainActivity's statics photo_sharing and domain are set before each test because the
		// screens here are started on their own.
		MainActivity.photo_sharing = "0";
		MainActivity.domain = "share.example/";
	}

	@Test
	public void withoutALoginSharingOrCollectingOpensTheLoginScreen() {
		WebActivity web = open(WebActivity.class, "201");
		// Share and collect (right_im) both go to the login screen straight from the click; the
		// collect tap also leaves the not-logged-in toast.
		web.findViewById(R.id.share_layout).performClick();
		assertEquals(RegisterAndLoginActivity.class.getName(),
				shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		web.findViewById(R.id.right_im).performClick();
		assertEquals(RegisterAndLoginActivity.class.getName(),
				shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());

		AdviseDetailActivity ad = open(AdviseDetailActivity.class, "102");
		ad.findViewById(R.id.share_layout).performClick();
		assertEquals(RegisterAndLoginActivity.class.getName(),
				shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
		// settle() gives any request the clicks sent time to reach the backend before checking
		// that nothing was recorded.
		settle();
		assertTrue(backend.tasks.collects.isEmpty() && backend.tasks.shares.isEmpty());
	}

	@Test
	public void withoutAMobileSharingAsksToBindOne() {
		loggedIn("");
		WebActivity web = open(WebActivity.class, "201");
		web.findViewById(R.id.share_layout).performClick();
		settle();
		assertEquals("您还没有绑定手机，请先绑定手机！", ShadowToast.getTextOfLatestToast());
		assertEquals(BangdingMobile.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		assertNull(latestPopup());
	}

	@Test
	public void aDisabledAccountIsLoggedOutWhenItTriesToShare() {
		User user = loggedIn("13800000001");
		// Here the account is disabled before the ad page opens; in the second case it is disabled
		// only after the task page is open, so the gate is checked at the share tap.
		backend.store.user(user.getUid()).disabled = "1";
		AdviseDetailActivity ad = open(AdviseDetailActivity.class, "102");
		ad.findViewById(R.id.share_layout).performClick();
		settle();
		assertEquals("抱歉！你的账号已被禁用，请联系客服！", ShadowToast.getTextOfLatestToast());
		assertNull(DataCenter.getInstance().getUserInfo(app));
		assertNull(latestPopup());

		loggedIn("13800000002");
		WebActivity web = open(WebActivity.class, "201");
		backend.store.user(DataCenter.getInstance().getUserInfo(app).getUid()).disabled = "1";
		web.findViewById(R.id.share_layout).performClick();
		settle();
		assertNull(DataCenter.getInstance().getUserInfo(app));
		assertNull(latestPopup());
	}
}
