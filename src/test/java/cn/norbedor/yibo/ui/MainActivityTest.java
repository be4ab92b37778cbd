/*
 * Drives MainActivity against the test backend from BackendTestCase: each test logs a user in (or
 * leaves none), starts the screen, then checks the side menu, the content frame, toasts and the
 * records the backend keeps. openMain is the shared entry point: it lets the activity settle and
 * opens the sliding menu so the menu rows can be clicked. Location tests call onLocationChanged
 * directly and read the stored fix back from Storage. Push tests feed click results to
 * MessageReceiver and start whatever intent it leaves on the application. Api.TUISONG is static
 * and set by a push click, so it is reset after each test.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.amap.api.location.AMapLocation;

import backend.Backend;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.receiver.MessageReceiver;
import cn.norbedor.yibo.util.JsonUtil;
import cn.norbedor.yibo.util.Storage;

import com.tencent.android.tpush.XGPushClickedResult;

/** The main shell: the launcher's path, the side menu, my center, sign-in, location and push clicks. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTestCase {

	/**
	 * Api.TUISONG is static, so it outlives a single test; the push test sets it to "YES", and
	 * clearing it here keeps later tests from starting with that value.
	 */
	@After
	public void resetStatics() {
		Api.TUISONG = "";
	}

	/**
	 * Starts MainActivity with the given intent, lets 1000 ms pass through later(), opens the
	 * sliding menu and waits again, so the menu rows exist and can be clicked when this returns.
	 */
	private MainActivity openMain(Intent intent) {
		MainActivity main = start(MainActivity.class, intent);
		later(1000);
		main.getSlidingMenu().showMenu();
		later(1000);
		return main;
	}

	/**
	 * The fragment now in the content frame; tests check its class, or its identity, to tell which
	 * screen a menu row switched to.
	 */
	private static Fragment content(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void launcherGoesThroughWelcomeToMainWithTheUserInTheMenu() {
		User user = loggedIn("13800000001");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, SplashActivity.class);
		SplashActivity splash = start(SplashActivity.class, launch);
		WelcomeAcitivity welcome = follow(splash, WelcomeAcitivity.class);
		// Right after the splash hands over, the welcome screen has started nothing; only after
		// later(2000) does it start MainActivity and finish itself.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		later(2000);
		Intent toMain = started(welcome, MainActivity.class);
		assertTrue(welcome.isFinishing());

		MainActivity main = openMain(toMain);
		assertTrue(content(main) instanceof HomeFragment);
		assertTrue(texts(main.getWindow().getDecorView()).contains("推荐"));
		// The menu shows the logged-in user's nickname and the not-yet-signed label straight away.
		assertEquals(user.getNickname(), text(main, R.id.id_menu_username_tv));
		assertEquals("一键签到", text(main, R.id.sign_tv));
		// push is on unless turned off: the device's XG token now reaches this user
		assertEquals("xg-token-" + app.getPackageName(), backend.store.user(user.getUid()).pushToken);
	}

	@Test
	public void menuRowsSwitchTheContentAndTheSameRowOnlyClosesTheMenu() {
		loggedIn("13800000002");
		MainActivity main = openMain(new Intent(app, MainActivity.class));
		// rows and screens are parallel arrays: clicking rows[i] must put an instance of
		// screens[i] in the frame and close the menu. Both earnings rows lead to
		// HistoryListFragment, and the home row comes last so the check after the loop starts from
		// home.
		int[] rows = { R.id.id_menu_login_head_ll, R.id.id_menu_earnings_ll, R.id.id_menu_wallet_ll,
				R.id.id_menu_master, R.id.id_menu_setting_ll, R.id.id_menu_history_earning_ll, R.id.id_menu_home_ll };
		Class<?>[] screens = { MyCenterFragment.class, HistoryListFragment.class, MoneyFragment_new.class,
				InvitationFragment.class, SettingsFragment.class, HistoryListFragment.class, HomeFragment.class };
		for (int i = 0; i < rows.length; i++) {
			main.getSlidingMenu().showMenu();
			main.findViewById(rows[i]).performClick();
			later(1000);
			assertEquals(screens[i], content(main).getClass());
			assertTrue(!main.getSlidingMenu().isMenuShowing());
		}
		// With home already showing, tapping the home row again must keep the very same fragment
		// instance (compared with ==, not by class) and only close the menu.
		Fragment home = content(main);
		main.getSlidingMenu().showMenu();
		main.findViewById(R.id.id_menu_home_ll).performClick();
		later(1000);
		assertTrue(content(main) == home);
		assertTrue(!main.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void withNoUserTheMenuSendsToLoginAndShowsWhoLoggedInOnReturn() {
		MainActivity main = openMain(new Intent(app, MainActivity.class));
		assertEquals("未登录", text(main, R.id.id_menu_username_tv));
		int[] gated = { R.id.id_menu_login_head_ll, R.id.id_menu_earnings_ll, R.id.id_menu_history_earning_ll,
				R.id.id_menu_wallet_ll, R.id.id_menu_master, R.id.id_menu_signin_ll };
		// Every gated row, sign-in included, starts RegisterAndLoginActivity for a result instead
		// of switching the content, so home is still in the frame after the loop.
		for (int row : gated) {
			main.findViewById(row).performClick();
			settle();
			Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
			assertEquals(RegisterAndLoginActivity.class.getName(), login.getComponent().getClassName());
		}
		assertTrue(content(main) instanceof HomeFragment);

		User user = loggedIn("13800000003");
		// Logging the user in on the backend and then delivering RESULT_OK for the login request
		// makes the menu refresh its user name.
		shadowOf(main).receiveResult(new Intent(app, RegisterAndLoginActivity.class), Activity.RESULT_OK, null);
		settle();
		assertEquals(user.getNickname(), text(main, R.id.id_menu_username_tv));
	}

	@Test
	public void myCenterShowsTheUserAndOpensItsScreens() {
		User user = loggedIn("13800000004");
		// 900 points are awarded first so the user record read back below carries a level.
		backend.store.award(user.getUid(), "task", "1", "任务", "", 900);
		// the user record as the next log in stores it
		user = (User) JsonUtil.read2Object(
				Backend.GSON.toJson(backend.store.userJson(backend.store.user(user.getUid()))), User.class);
		DataCenter.getInstance().saveUserInfo(app, user);
		// The "class" extra set to "myCenter" opens straight onto MyCenterFragment instead of
		// home.
		MainActivity main = openMain(new Intent(app, MainActivity.class).putExtra("class", "myCenter"));
		assertTrue(content(main) instanceof MyCenterFragment);
		View center = content(main).getView();
		assertEquals(user.getNickname(), ((TextView) center.findViewById(R.id.name_txt)).getText().toString());
		// a bound mobile shows the level, which comes with the user record (800 points earned and more)
		assertEquals("二师兄", ((TextView) center.findViewById(R.id.phone_txt)).getText().toString());
		assertEquals(R.drawable.center_level_01,
				shadowOf(center.findViewById(R.id.iv_center_person_logo).getBackground()).getCreatedFromResId());

		// Parallel arrays again: each row starts the matching activity, and getNextStartedActivity
		// consumes the intent, so each pass sees only the one its own click started.
		int[] rows = { R.id.center_top_bg_relayout, R.id.basic_information, R.id.my_collect, R.id.my_convert,
				R.id.rl_xiaofei_log };
		Class<?>[] screens = { BasicInfromtionActivity.class, ReplyTestActivity.class, MyCollectActivity.class,
				ConversionActivity.class, CalendarActivity.class };
		for (int i = 0; i < rows.length; i++) {
			center.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// The earnings row switches fragments inside MainActivity instead of starting an activity.
		center.findViewById(R.id.earningsRelayout).performClick();
		later(1000);
		assertTrue(content(main) instanceof HistoryListFragment);
	}

	@Test
	public void theMenuShowsTodaysSignInFromTheUserRecord() {
		User user = loggedIn("13800000005");
		// A sign entry dated backend.store.today() is what makes the label read as signed; it is
		// checked right after start, with no menu opening.
		backend.store.award(user.getUid(), "sign", backend.store.today(), "签到", "", 10);
		MainActivity main = start(MainActivity.class);
		assertEquals("已  签  到", text(main, R.id.sign_tv));
	}

	/** Needs the sign-in endpoints (sign/signIn). */
	@Test
	public void oneTapSignInFromTheMenuAndASecondIsRefused() {
		User user = loggedIn("13800000006");
		MainActivity main = openMain(new Intent(app, MainActivity.class));
		// The first tap signs in: a success toast, the signed label and exactly one sign entry on
		// the backend.
		main.findViewById(R.id.id_menu_signin_ll).performClick();
		settle();
		assertEquals("已  签  到", text(main, R.id.sign_tv));
		String signed = ShadowToast.getTextOfLatestToast();
		assertTrue(signed, signed.startsWith("签到成功"));
		assertEquals(1, backend.store.entries(user.getUid(), "sign").size());

		// A second tap the same day adds no entry and leaves the label as it is.
		main.findViewById(R.id.id_menu_signin_ll).performClick();
		settle();
		assertEquals(1, backend.store.entries(user.getUid(), "sign").size());
		assertEquals("已  签  到", text(main, R.id.sign_tv));
	}

	@Test
	public void eachFixKeepsTheLocationAndAMoveOver1000mOffersARefresh() {
		// the first launch has no stored fix: its first fix prompts nothing
		WelcomeAcitivity first = start(WelcomeAcitivity.class);
		later(2000);
		MainActivity main = openMain(shadowOf(first).getNextStartedActivity());
		// This is the first launch, with no stored fix, so there is neither a toast nor a popup;
		// the fix is still stored as strings in Storage.
		main.onLocationChanged(fix(23.135, 113.3215, "广州市"));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(popup(main, R.id.confirm_bt));
		assertEquals("23.135", Storage.getAddress(app, "lat"));
		assertEquals("113.3215", Storage.getAddress(app, "lon"));
		assertEquals("广州市", Storage.getAddress(app, "current_city"));
		// each fix is then its own starting point: no prompt
		main.onLocationChanged(fix(23.2, 113.3215, "广州市"));
		assertNull(popup(main, R.id.confirm_bt));
		// Going back to 23.135 leaves that value stored, and the next launch measures from it.
		main.onLocationChanged(fix(23.135, 113.3215, "广州市"));

		// the next launch measures from the stored fix
		WelcomeAcitivity welcome = start(WelcomeAcitivity.class);
		later(2000);
		MainActivity moved = openMain(shadowOf(welcome).getNextStartedActivity());
		// 23.1485 - 23.135 = 0.0135 degrees of latitude, about 1500 m at roughly 111 km per
		// degree, which is over 1000 m: a toast and a confirm popup appear, and the new fix is
		// stored at once.
		moved.onLocationChanged(fix(23.1485, 113.3215, "广州市"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("位置移动大于1000米"));
		assertEquals("23.1485", Storage.getAddress(app, "lat"));
		// Confirming the popup reloads home into the frame and dismisses the popup.
		popup(moved, R.id.confirm_bt).performClick();
		later(1000);
		assertTrue(content(moved) instanceof HomeFragment);
		assertNull(popup(moved, R.id.confirm_bt));

		AMapLocation failed = fix(30.0, 120.0, "杭州市");
		// A fix with a nonzero error code is ignored: latitude and city stay as they were after
		// the last good fix.
		failed.setErrorCode(12);
		moved.onLocationChanged(failed);
		assertEquals("23.1485", Storage.getAddress(app, "lat"));
		assertEquals("广州市", Storage.getAddress(app, "current_city"));
	}

	/**
	 * Builds an AMapLocation with provider "lbs" and error code 0, which the screen takes as a
	 * good fix.
	 */
	private static AMapLocation fix(double lat, double lon, String city) {
		AMapLocation location = new AMapLocation("lbs");
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setCity(city);
		location.setErrorCode(0);
		return location;
	}

	@Test
	public void aPushClickOpensTheScreenOfItsBusiness() {
		loggedIn("13800000007");
		MessageReceiver receiver = new MessageReceiver();
		// The payload's business field picks the target: 6 starts MainActivity on
		// FamouserTaskFragment and sets Api.TUISONG, 1 starts ConversionActivity, 2
		// ReplyTestActivity and 3 WebActivity.
		receiver.onNotifactionClickedResult(app, new XGPushClickedResult(0, "{\"business\":6}"));
		Intent famouser = shadowOf((Application) app).getNextStartedActivity();
		assertEquals("YES", Api.TUISONG);
		MainActivity main = start(MainActivity.class, famouser);
		assertTrue(content(main) instanceof FamouserTaskFragment);

		receiver.onNotifactionClickedResult(app, new XGPushClickedResult(0, "{\"business\":1}"));
		assertEquals(ConversionActivity.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
		receiver.onNotifactionClickedResult(app, new XGPushClickedResult(0, "{\"business\":2}"));
		assertEquals(ReplyTestActivity.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
		// For business 3 the whole payload is also saved under "NewJson" in the "user"
		// preferences.
		String article = "{\"business\":3,\"id\":\"7\",\"title\":\"任务\"}";
		receiver.onNotifactionClickedResult(app, new XGPushClickedResult(0, article));
		assertEquals(WebActivity.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(article, app.getSharedPreferences("user", 0).getString("NewJson", null));
		// An empty payload starts nothing.
		receiver.onNotifactionClickedResult(app, new XGPushClickedResult(0, ""));
		assertNull(shadowOf((Application) app).getNextStartedActivity());
	}
}
