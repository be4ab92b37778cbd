package cn.norbedor.yibo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;
import backend.Store;
import backend.Tasks;
import cn.norbedor.net.HttpManager;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.App;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.ui.MainActivity;
import cn.norbedor.yibo.ui.WebActivity;
import cn.norbedor.yibo.util.JsonUtil;
import cn.sharesdk.framework.ShareSDK;

/** Starts the backend replacement for each test and points the app at it. */
public abstract class BackendTestCase {
	protected Backend backend;
	protected Context app;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start(0);
		Api.HOST = backend.url();
		app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
	}

	@After
	public void stopBackend() {
		// the share outcome a test may have set
		ShareSDK.setTestOutcome(ShareSDK.OUTCOME_COMPLETE);
		settle();
		backend.stop();
	}

	/** Runs the main looper until no request is in flight and nothing is left to do. */
	protected void settle() {
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = backend.busy() == 0 && httpIdle() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static boolean httpIdle() {
		try {
			Field f = HttpManager.class.getDeclaredField("executor");
			f.setAccessible(true);
			ThreadPoolExecutor e = (ThreadPoolExecutor) f.get(HttpManager.getInstance());
			return e.getActiveCount() == 0 && e.getQueue().isEmpty();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A backend account, logged in on the device as the login screen would leave it. */
	protected User loggedIn(String mobile) {
		Store.Account a = backend.store.addUser(mobile, "123456");
		User user = (User) JsonUtil.read2Object(Backend.GSON.toJson(backend.store.userJson(a)), User.class);
		DataCenter.getInstance().saveUserInfo(app, user);
		((App) app).login(user);
		return user;
	}

	/** Runs the main looper's clock on by ms (the screens' delayed steps), then settles. */
	protected void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	/** A finger dragged on v from fromY to toY in ten steps over a second, then two seconds on. */
	protected void drag(View v, int fromY, int toY) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, 100, toY, 0));
		later(2000);
	}

	/** Runs the main looper's clock on by 100 ms, without settling. */
	protected static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** A backend account made a famouser with the invitation code, logged in on the device as one. */
	protected User famouser(String code) {
		User user = loggedIn("13800000001");
		backend.famous.apply(user.getUid(), code);
		user.setIs_famous("1");
		DataCenter.getInstance().saveUserInfo(app, user);
		return user;
	}

	/** MainActivity as the launcher leaves it, showing content as its switchContent shows a content fragment. */
	protected MainActivity mainShowing(Fragment content) {
		MainActivity main = start(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		main.switchContent(content);
		settle();
		return main;
	}

	/** MainActivity as the launcher leaves it, switched to the wallet from the side menu. */
	protected MainActivity mainOnWallet() {
		MainActivity main = start(MainActivity.class);
		later(500);
		main.findViewById(R.id.id_menu_wallet_ll).performClick();
		settle();
		later(400);
		return main;
	}

	/** Starts c with the intent and settles; its controller. */
	protected <T extends Activity> ActivityController<T> launch(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		settle();
		return controller;
	}

	protected <T extends Activity> T start(Class<T> c, Intent intent) {
		return launch(c, intent).get();
	}

	protected <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(app, c));
	}

	/** The intent from started last, which must be for class c. */
	protected static Intent started(Activity from, Class<? extends Activity> c) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Starts the activity from asked for, which must be of class c, with the intent from built. */
	protected <T extends Activity> T follow(Activity from, Class<T> c) {
		return start(c, started(from, c));
	}

	/** The task (WebActivity) or ad screen as NewsFragment opens it for a row of the home list, an ad as the first. */
	protected <T extends Activity> T open(Class<T> screen, String id) {
		Tasks tasks = backend.tasks;
		NewDataEntity row = (NewDataEntity) JsonUtil.read2Object(Backend.GSON.toJson(tasks.row(tasks.item(id))),
				NewDataEntity.class);
		Intent intent = new Intent(app, screen).putExtra("NewDate", row).putExtra("categoryId", "1");
		return start(screen, screen == WebActivity.class ? intent.putExtra("type", "normal")
				: intent.putExtra("isFirstClickAdv", true));
	}

	/** The code in the last SMS the backend sent to mobile. */
	protected String smsCode(String mobile) {
		return backend.store.sms.get(mobile).replaceAll("\\D", "");
	}

	/** The device's notification sound, which a finished share plays. */
	protected void notificationSound() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Asks the backend directly, as another device of the user would: its reply as text. */
	protected String postText(String action, String... kv) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Api.HOST + "index.php?s=/app/" + action).openConnection();
		c.setDoOutput(true);
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Asks the backend directly, as another device of the user would: its reply as JSON. */
	@SuppressWarnings("unchecked")
	protected Map<String, Object> post(String action, String... kv) throws Exception {
		return Backend.GSON.fromJson(postText(action, kv), Map.class);
	}

	/** The popup window shown last, or null. */
	protected static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The content of the popup window shown last. */
	protected static View popup() {
		return latestPopup().getContentView();
	}

	/** The view with this id in a popup window shown over the activity, or null. */
	protected static View popup(Activity a, int id) {
		ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Activity.WINDOW_SERVICE));
		for (View root : wm.getViews()) {
			View v = root.findViewById(id);
			if (v != null && root != a.getWindow().getDecorView() && root.isShown()) {
				return v;
			}
		}
		return null;
	}

	/** The text of the TextView with this id under v. */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The text of the activity's TextView with this id. */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of the list's rows, one row after another. */
	protected static List<String> rows(ListView list) {
		return rows(list, 0, list.getAdapter().getCount());
	}

	/** The texts of the list's rows from (inclusive) to to (exclusive), one row after another. */
	protected static List<String> rows(ListView list, int from, int to) {
		List<String> texts = new ArrayList<String>();
		for (int i = from; i < to; i++) {
			texts.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return texts;
	}

	/** The texts of the visible TextViews under v. */
	public static List<String> texts(View v) {
		List<String> list = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) {
			return list;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			list.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				list.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return list;
	}
}
