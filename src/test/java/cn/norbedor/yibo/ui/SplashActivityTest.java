/*
 * Starts SplashActivity under Robolectric in two modes. A plain first start must forward to
 * WelcomeAcitivity and finish, write the first-user flag as false and store the launch ad under
 * "advise_start". A start with the "splash" extra shows the guide pages and stays open until ok or
 * skip closes it. Skip starts no other screen. A loading dialog that is shown and then dismissed
 * must leave the main looper with no scheduled task.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.util.Storage;

/** The launcher screen, its guide pages and the launch ad. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends BackendTestCase {

	@Test
	public void firstStartGoesOnToWelcomeAndStoresTheLaunchAd() {
		SplashActivity splash = start(SplashActivity.class);

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WelcomeAcitivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The default passed here is true, so the assert passes only if the flag was written as
		// false.
		assertFalse(app.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("isFirstUser", true));
		assertEquals("11", Storage.get(app, "advise_start"));
	}

	@Test
	public void guidePagesShowAndOkOrSkipCloseThem() {
		SplashActivity splash = start(SplashActivity.class,
				new Intent(app, SplashActivity.class).putExtra("splash", true));
		assertFalse(splash.isFinishing());
		View down = splash.findViewById(R.id.splash_down_img);
		View ok = splash.findViewById(R.id.splash_ok_img);

		// Two clicks on down reach the last guide page, where ok is shown in place of down.
		down.performClick();
		down.performClick();
		settle();
		assertEquals(View.VISIBLE, ok.getVisibility());
		assertEquals(View.GONE, down.getVisibility());
		// A dismissed loading dialog leaves nothing running.
		splash.showLoadingDialog();
		splash.dimissLoadingDialog();
		// Advances the clock past any delayed work of the dialog before checking that nothing is
		// left scheduled.
		later(1000);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		ok.performClick();
		assertTrue(splash.isFinishing());

		SplashActivity again = start(SplashActivity.class,
				new Intent(app, SplashActivity.class).putExtra("splash", true));
		again.findViewById(R.id.splash_skip_img).performClick();
		assertTrue(again.isFinishing());
		// Skip finishes the screen without starting another one.
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}
}
