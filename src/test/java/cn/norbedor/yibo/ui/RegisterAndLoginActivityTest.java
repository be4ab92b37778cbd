/*
 * Drives the login screen against the test backend. Each test seeds accounts in backend.store,
 * then either types a phone and password through logIn or taps the WeChat, QQ or Weibo button. It
 * then checks the result code, the next started activity, the latest toast and where the user was
 * saved. ShareSDK.setTestOutcome decides whether a third-party sign-in succeeds, is cancelled or
 * fails, and the setting carries over to later clicks in the same test.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.App;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.util.Storage;
import cn.sharesdk.framework.ShareSDK;

/** Log in with mobile and password, log in with WeChat / QQ / Weibo. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndLoginActivityTest extends BackendTestCase {

	/**
	 * Starts a fresh screen on every call, so a test calling it several times never reuses the
	 * previous one; the caller's asserts come after settle(), so they see the state left once the
	 * click has been handled.
	 */
	private RegisterAndLoginActivity logIn(String name, String password) {
		RegisterAndLoginActivity login = start(RegisterAndLoginActivity.class);
		((EditText) login.findViewById(R.id.phone_et)).setText(name);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
		login.findViewById(R.id.login_bt).performClick();
		settle();
		return login;
	}

	@Test
	public void mobileAndPasswordLogInSavesTheUserAndReturns() {
		Store.Account account = backend.store.addUser("13800000001", "secret1");

		RegisterAndLoginActivity login = logIn("13800000001", "secret1");

		// A success finishes with RESULT_OK, and the user must then be found in three places at
		// once: DataCenter, the App object, and Storage under account (the mobile typed) and uid.
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		User user = DataCenter.getInstance().getUserInfo(app);
		assertEquals(account.uid, user.getUid());
		assertEquals("13800000001", user.getMobile());
		assertEquals(account.uid, ((App) app).getUserInfo().getUid());
		assertEquals("13800000001", Storage.get(app, "account"));
		assertEquals(account.uid, Storage.get(app, "uid"));
	}

	@Test
	public void anAccountWithoutMobileIsSentToBindOne() {
		Store.Account account = backend.store.addUser(null, "secret1");

		// This account has no mobile, so its uid is typed into the phone field instead.
		RegisterAndLoginActivity login = logIn(account.uid, "secret1");

		// Rather than returning a result, the screen starts BangdingMobile with the logged-in User
		// as the serializable extra user, shows the bind-a-mobile toast and finishes.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(BangdingMobile.class.getName(), next.getComponent().getClassName());
		assertEquals(account.uid, ((User) next.getSerializableExtra("user")).getUid());
		assertEquals("您还没有绑定手机，请先绑定手机！", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongPasswordOrEmptyFieldsDoNotLogIn() {
		backend.store.addUser("13800000001", "secret1");

		RegisterAndLoginActivity login = logIn("13800000001", "wrong11");
		assertEquals("Jsuccess登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(DataCenter.getInstance().getUserInfo(app));

		// Each call opens a new screen; a blank name and a blank password each get their own
		// toast, and still no user is saved.
		logIn("", "secret1");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		logIn("13800000001", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(DataCenter.getInstance().getUserInfo(app));
	}

	@Test
	public void eachThirdPartyButtonSignsInThroughItsPlatform() {
		// Parallel arrays: button i is expected to create an account whose heardUrl is icons[i].
		int[] buttons = { R.id.tvWeixin, R.id.tvQq, R.id.tvWeibo };
		String[] icons = { "wechat-icon.png", "qzone-icon.png", "sinaweibo-icon.png" };
		for (int i = 0; i < buttons.length; i++) {
			// Cleared before each pass so that getUserInfo afterwards returns the user this button
			// signed in, not the one from the pass before.
			DataCenter.getInstance().deleteUserInfo(app);
			RegisterAndLoginActivity login = start(RegisterAndLoginActivity.class);
			login.findViewById(buttons[i]).performClick();
			settle();

			assertEquals(MainActivity.class.getName(),
					shadowOf(login).getNextStartedActivity().getComponent().getClassName());
			User user = DataCenter.getInstance().getUserInfo(app);
			Store.Account account = backend.store.user(user.getUid());
			// Although the new account's mobile is empty, this sign-in goes to MainActivity, not
			// BangdingMobile; the nickname ends in " user" and matches the saved user's.
			assertEquals("", account.mobile);
			assertEquals(user.getNickname(), account.nickname);
			assertTrue(account.nickname.endsWith(" user"));
			assertEquals(icons[i], account.heardUrl);
		}
		assertEquals(3, backend.store.accounts.size());

		// signing in again with the same platform account finds the same user
		DataCenter.getInstance().deleteUserInfo(app);
		start(RegisterAndLoginActivity.class).findViewById(R.id.tvQq).performClick();
		settle();
		assertEquals(3, backend.store.accounts.size());
	}

	@Test
	public void cancelledOrFailedSignInLogsNoOneIn() {
		// The cancel outcome stays set until the error outcome replaces it; the same screen is
		// reused for both clicks.
		ShareSDK.setTestOutcome(ShareSDK.OUTCOME_CANCEL);
		RegisterAndLoginActivity login = start(RegisterAndLoginActivity.class);
		login.findViewById(R.id.tvWeixin).performClick();
		settle();
		assertEquals(login.getString(R.string.auth_cancel), ShadowToast.getTextOfLatestToast());

		ShareSDK.setTestOutcome(ShareSDK.OUTCOME_ERROR);
		login.findViewById(R.id.tvWeibo).performClick();
		settle();
		assertEquals(login.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());

		// Neither outcome starts a screen, saves a user or creates an account.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(DataCenter.getInstance().getUserInfo(app));
		assertTrue(backend.store.accounts.isEmpty());
	}
}
