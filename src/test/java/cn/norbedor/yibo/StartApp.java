package cn.norbedor.yibo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norbedor.yibo.ui.SplashActivity;

/**
 * The README's start command: launches the app from its launcher against the backend replacement,
 * follows each screen it opens until it rests, and prints where it is. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends BackendTestCase {

	@Test
	public void start() throws Exception {
		// The MAIN and LAUNCHER intent that a launcher sends.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, SplashActivity.class);
		Activity activity = start(SplashActivity.class, intent);
		while (true) {
			// Each screen gets 5 s of clock for its delayed steps. Only the current activity's
			// next started intent is followed.
			later(5000);
			Intent next = shadowOf(activity).getNextStartedActivity();
			// The walk ends at a screen that starts nothing, or at one that starts an intent with
			// no component.
			if (next == null || next.getComponent() == null) {
				break;
			}
			System.out.println("screen: " + activity.getClass().getName() + " -> "
					+ next.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			// Earlier screens are left open; only the newest one is followed.
			activity = start(c, next);
		}
		System.out.println("reached: " + activity.getClass().getName());
		for (String text : texts(activity.getWindow().getDecorView())) {
			System.out.println("  shows: " + text);
		}
	}
}
