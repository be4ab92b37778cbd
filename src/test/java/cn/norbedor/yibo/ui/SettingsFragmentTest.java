/*
 * Drives the settings page inside MainActivity. openSettings opens the sliding menu, picks the
 * settings row and asserts that content_frame then holds a SettingsFragment. The tests check the
 * push switch against the Push preference and the backend push token, and the Weibo authorisation
 * label under each ShareSDK outcome. They also check cache clearing, the QQ group link, the
 * screens each plain row opens, and logging out, both from settings and from my center once the
 * backend has lost the account.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.Cache;
import cn.norbedor.yibo.entity.User;
import cn.sharesdk.framework.ShareSDK;

/** Settings and log out, from the side menu's settings row (and my center). */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends BackendTestCase {

	@After
	public void resetStatics() {
		// MainActivity.sign is static, so a value set by one test would carry into the next in the
		// same process; it goes back to 0 after each.
		MainActivity.sign = 0;
	}

	/** MainActivity as the launcher leaves it, switched to settings from the side menu. */
	private MainActivity openSettings() {
		MainActivity main = start(MainActivity.class);
		// Lets tasks posted up to one second ahead on the main looper run before the menu is
		// opened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		main.getSlidingMenu().showMenu();
		main.findViewById(R.id.id_menu_setting_ll).performClick();
		later(1000);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
		return main;
	}

	@Test
	public void pushSwitchRegistersTheDeviceForTheUserOrStopsIt() {
		User user = loggedIn("13900000001");
		SharedPreferences prefs = app.getSharedPreferences("user", 0);
		// Push is forced off in the user preferences and committed before the screen opens, so the
		// switch starts closed.
		prefs.edit().putBoolean("Push", false).commit();
		MainActivity main = openSettings();
		ImageView push = (ImageView) main.findViewById(R.id.pushCheckBox);
		// The switch state is read from the drawable resource it was created from, setting_close
		// or setting_open.
		assertEquals(R.drawable.setting_close, shadowOf(push.getDrawable()).getCreatedFromResId());
		assertEquals("", backend.store.user(user.getUid()).pushToken);

		push.performClick();
		settle();
		assertTrue(prefs.getBoolean("Push", false));
		assertEquals(R.drawable.setting_open, shadowOf(push.getDrawable()).getCreatedFromResId());
		// Switching on stores true and registers the token xg-token- plus the package name for
		// this user; switching off stores false and shows the closed icon again.
		assertEquals("xg-token-" + app.getPackageName(), backend.store.user(user.getUid()).pushToken);

		push.performClick();
		settle();
		assertFalse(prefs.getBoolean("Push", true));
		assertEquals(R.drawable.setting_close, shadowOf(push.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void weiboAuthorisationIsGrantedThenRemoved() {
		MainActivity main = openSettings();
		assertEquals("绑定新浪微博:", text(main, R.id.bangding_txt));
		main.findViewById(R.id.bangding_rl).performClick();
		settle();
		assertEquals("新浪微博授权成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("解除新浪微博授权", text(main, R.id.bangding_txt));

		main.findViewById(R.id.bangding_rl).performClick();
		settle();
		assertEquals("解除新浪微博授权成功！", ShadowToast.getTextOfLatestToast());
		// After removal the label reads 绑定新浪微博授权, which differs from the 绑定新浪微博: shown before any
		// grant.
		assertEquals("绑定新浪微博授权", text(main, R.id.bangding_txt));
	}

	@Test
	public void weiboAuthorisationCancelledOrFailedSaysSo() {
		MainActivity main = openSettings();
		ShareSDK.setTestOutcome(ShareSDK.OUTCOME_CANCEL);
		main.findViewById(R.id.bangding_rl).performClick();
		settle();
		assertEquals("取消新浪微博授权！", ShadowToast.getTextOfLatestToast());
		ShareSDK.setTestOutcome(ShareSDK.OUTCOME_ERROR);
		main.findViewById(R.id.bangding_rl).performClick();
		settle();
		assertEquals("新浪微博授权失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("绑定新浪微博:", text(main, R.id.bangding_txt));
	}

	@Test
	public void clearCacheEmptiesTheFilesAndTheStoredReplies() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage is set as mounted so the external cache dir can be written; the 8 *
		// 1024 = 8192 bytes written there are what the page shows as 8k.
		File cached = new File(app.getExternalCacheDir(), "page.html");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[8 * 1024]);
		out.close();
		MainActivity main = openSettings();
		SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		Cache reply = new Cache();
		reply.setKey("?s=/app/user/userInfo_v2_1000");
		reply.setContent("{\"code\":1}");
		reply.setTime(String.valueOf(System.currentTimeMillis()));
		// A stored reply is saved through DataCenter as well, with the fragment as its context, so
		// clearing must remove it along with the file.
		DataCenter.getInstance().saveCache(settings, reply);
		assertEquals("8k", text(main, R.id.cache_size_txt));

		main.findViewById(R.id.clear_cache_rl).performClick();
		// The confirming dialog may come only after several rounds of work, so settle() is
		// repeated until one shows, for at most 100 rounds.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			settle();
		}
		assertEquals("已清除缓存", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("0k", text(main, R.id.cache_size_txt));
		assertFalse(cached.exists());
		assertNull(DataCenter.getInstance().getCache(settings, reply.getKey()));
	}

	@Test
	public void qqGroupOpensQQWithTheBackendsGroupKey() {
		MainActivity main = openSettings();
		main.findViewById(R.id.up_add_qq).performClick();
		Intent qq = shadowOf(main).getNextStartedActivity();
		// The data string is passed as the message so that a failure shows it; %3D is the
		// URL-encoded =, so the link ends with k=yibo-group-key.
		assertTrue(qq.getDataString(), qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
		assertTrue(qq.getDataString(), qq.getDataString().endsWith("k%3Dyibo-group-key"));
	}

	@Test
	public void rowsOpenAboutAttentionRulesAndFeedback() {
		MainActivity main = openSettings();
		// rows and screens are paired by index; feedback and up_data both open ReplyTestActivity.
		int[] rows = { R.id.about_rl, R.id.attention_rl, R.id.id_set_rule_desc_rl, R.id.opinion_rl, R.id.up_data_rl };
		Class<?>[] screens = { AboutActivity.class, AttentionActivity.class, RuleActivity.class,
				ReplyTestActivity.class, ReplyTestActivity.class };
		Intent[] opened = new Intent[rows.length];
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			opened[i] = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
		}
		// The captured intents are replayed to start the first three screens and check what each
		// one shows.
		AboutActivity about = start(AboutActivity.class, opened[0]);
		assertEquals("易播1.0版本", ((TextView) about.findViewById(R.id.versions_txt)).getText().toString());
		AttentionActivity attention = start(AttentionActivity.class, opened[1]);
		assertEquals(Api.HOST + "index.php?s=/app/page/attention",
				shadowOf((WebView) attention.findViewById(R.id.web_search_view)).getLastLoadedUrl());
		RuleActivity rule = start(RuleActivity.class, opened[2]);
		assertTrue(texts(rule.getWindow().getDecorView()).contains("规则说明"));
	}

	@Test
	public void logOutFromSettingsClearsTheTokenAndTheUserAndTheMenuShowsIt() {
		User user = loggedIn("13900000002");
		MainActivity main = openSettings();
		assertEquals("xg-token-" + app.getPackageName(), backend.store.user(user.getUid()).pushToken);
		main.findViewById(R.id.id_set_logout_rl).performClick();
		// popup finds the view by id in the logout popup. After the exit tap and a second of
		// looper time, the token is emptied, the user is cleared and the popup is gone. The menu,
		// left open, shows the logged-out name and sign label.
		View exit = popup(main, R.id.exit_txt);
		exit.performClick();
		later(1000);
		assertEquals("", backend.store.user(user.getUid()).pushToken);
		assertNull(DataCenter.getInstance().getUserInfo(app));
		assertNull(popup(main, R.id.exit_txt));
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertEquals("未登录", text(main, R.id.id_menu_username_tv));
		assertEquals("一键签到", text(main, R.id.sign_tv));
	}

	@Test
	public void logOutCanBeCancelled() {
		User user = loggedIn("13900000003");
		MainActivity main = openSettings();
		main.findViewById(R.id.id_set_logout_rl).performClick();
		// Cancel closes the popup and keeps both the local user and the backend token.
		popup(main, R.id.cancel_txt).performClick();
		settle();
		assertNull(popup(main, R.id.exit_txt));
		assertEquals(user.getUid(), DataCenter.getInstance().getUserInfo(app).getUid());
		assertEquals("xg-token-" + app.getPackageName(), backend.store.user(user.getUid()).pushToken);
	}

	/** My center asks for user/userInfo, and an account gone is logged out. */
	@Test
	public void myCenterLogsOutAnAccountTheBackendNoLongerHas() {
		User user = loggedIn("13900000004");
		// The account is deleted from backend.store only, so the app still holds the user until my
		// center's user info request comes back.
		backend.store.accounts.remove(user.getUid());
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("class", "myCenter"));
		later(1000);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertNull(DataCenter.getInstance().getUserInfo(app));
		// the reply to the cleared token takes the user back home
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
		// The menu is opened and given a second before its name label is read.
		main.getSlidingMenu().showMenu();
		later(1000);
		assertEquals("未登录", text(main, R.id.id_menu_username_tv));
	}
}
