package cn.norbedor.yibo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.Store;
import cn.norbedor.net.HttpManager;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.App;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.util.JsonUtil;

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

	protected <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		settle();
		return controller.get();
	}

	protected <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(app, c));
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
