/*
 * Drives MainActivity under Robolectric against a test backend whose release list publish fills,
 * then checks what the app does with it. Each test publishes a release or none, starts the main
 * activity and inspects the update dialog, the download progress, the saved package and the
 * install intent. signedTarget mounts external storage and sets the package manager's signature
 * records, so the downloaded archive's signature is compared with the installed app's. The
 * settings test runs the manual check once with the backend answering and once after it is
 * stopped.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;

/** Forced update at start and the update check in settings, against the backend's releases. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends BackendTestCase {

	/** Publishes a release on the backend (its operator's side) with a package of the given size. */
	private byte[] publish(String version, String mustUpdate, String mess, int size) {
		byte[] apk = new byte[size];
		// Seeding with the size makes the package bytes repeatable, so the same size always yields
		// the same content.
		new Random(size).nextBytes(apk);
		// The stored name comes from the version, so "2.0" is saved and named in the release as
		// yibo-2.0.apk.
		String file = "yibo-" + version + ".apk";
		backend.store.files.put(file, apk);
		backend.settings.release(version, mustUpdate, mess, file);
		return apk;
	}

	private MainActivity startMain() {
		MainActivity main = start(MainActivity.class);
		later(1000);
		return main;
	}

	/** The package's place on the mounted sd card; the archive there is signed archiveSignature, the app 30820001. */
	private File signedTarget(String archiveSignature) {
		// Only tests that call this get mounted storage; without it the yes button ends in the
		// 找不到sdcard toast instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File target = new File(Environment.getExternalStorageDirectory(), "YiBo3.apk");
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// The installed app is fixed at 30820001, so passing that string makes the archive match
		// and any other value makes the check fail.
		installed.signatures = new Signature[] { new Signature("30820001") };
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { new Signature(archiveSignature) };
		// Archive info is registered for the target's path, so reading package info from the file
		// saved there gives archiveSignature.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(target.getAbsolutePath(), archive);
		return target;
	}

	@Test
	public void aRequiredUpdateDownloadsTheNamedPackageWithProgressThenAsksToInstall() throws Exception {
		File target = signedTarget("30820001");
		// mustUpdate "1" marks the release as required; 200 * 1024 is 204800 bytes.
		byte[] apk = publish("2.0", "1", "修复了签到问题", 200 * 1024);
		MainActivity main = startMain();
		TextView desc = (TextView) popup(main, R.id.tv_desc);
		assertEquals("修复了签到问题", desc.getText().toString());
		TextView progress = (TextView) popup(main, R.id.tv_update_pro);

		popup(main, R.id.bt_yes).performClick();
		settle();
		// The progress text ends at 100% and the saved file must equal the published bytes
		// exactly.
		assertEquals("下载进度：100%", progress.getText().toString());
		assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
		// Installing is an ACTION_VIEW of the saved file with the package-archive MIME type.
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(target), install.getData());
		assertNull(popup(main, R.id.bt_yes));
	}

	@Test
	public void aPackageNotSignedLikeTheAppIsNotInstalled() throws Exception {
		// 30820002 differs from the installed 30820001, so verification must reject the download.
		File target = signedTarget("30820002");
		publish("2.0", "1", "新版本", 20 * 1024);
		MainActivity main = startMain();
		popup(main, R.id.bt_yes).performClick();
		settle();
		assertEquals("更新包校验失败，请重试", ((TextView) popup(main, R.id.tv_update_pro)).getText().toString());
		// A rejected package is deleted, the yes button is enabled again for a retry and no
		// install is started.
		assertFalse(target.exists());
		assertTrue(popup(main, R.id.bt_yes).isEnabled());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aRequiredUpdateCannotBeSkippedAndNeedsStorage() throws Exception {
		// signedTarget is not called, so external storage is not mounted.
		publish("1.1", "1", "新版本", 1024);
		MainActivity main = startMain();
		popup(main, R.id.bt_yes).performClick();
		assertEquals("找不到sdcard", ShadowToast.getTextOfLatestToast());
		// Declining a required update finishes the main activity instead of just closing the
		// dialog.
		popup(main, R.id.bt_no).performClick();
		assertTrue(main.isFinishing());
		assertNull(popup(main, R.id.bt_no));
	}

	@Test
	public void anUpdateNotRequiredOrNotNewerOpensNoDialog() throws Exception {
		MainActivity main = startMain();
		assertNull(popup(main, R.id.bt_yes));
		assertEquals(backend.url().substring("http://".length()) + "index.php", MainActivity.domain);
		assertEquals("1", MainActivity.photo_sharing);
		// mustUpdate "0" leaves a newer version optional, and the freshly started activity shows
		// no dialog for it.
		publish("2.0", "0", "可选更新", 1024);
		assertNull(popup(startMain(), R.id.bt_yes));
	}

	@Test
	public void settingsCheckReportsWhatTheBackendOffers() throws Exception {
		MainActivity main = startMain();
		main.getSlidingMenu().showMenu();
		main.findViewById(R.id.id_menu_setting_ll).performClick();
		later(1000);
		main.findViewById(R.id.check_update_rl).performClick();
		settle();
		assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals("当前已经是最新版本", ((TextView) main.findViewById(R.id.version_status)).getText().toString());

		// With the backend stopped the same check reports a timeout.
		backend.stop();
		main.findViewById(R.id.check_update_rl).performClick();
		settle();
		assertEquals("连接超时，稍后请重试", ShadowToast.getTextOfLatestToast());
	}
}
