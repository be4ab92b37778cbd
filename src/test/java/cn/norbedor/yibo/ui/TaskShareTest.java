/*
 * Exercises sharing a task from WebActivity against the test backend. A reading countdown must run
 * out before share becomes clickable; share then opens the sheet, ticks platform boxes and sends.
 * Afterwards the backend holds the score, the task entries, the points left on the task and the
 * platforms each user shared to. ShareSDK test outcomes drive cancel and error, and
 * MainActivity.photo_sharing picks which sheet is shown.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.webviewdetial.ShowWebImageActivity;
import cn.sharesdk.framework.ShareSDK;

/** Read a task and share it; the share is recorded. */
@RunWith(RobolectricTestRunner.class)
public class TaskShareTest extends BackendTestCase {

	@Before
	public void device() {
		// the notification sound a share plays, and what MainActivity keeps from app/version
		notificationSound();
		MainActivity.photo_sharing = "0";
		MainActivity.domain = "share.example/";
	}

	/** Taps share and ticks the given boxes of the share sheet, then its one-key send. */
	private void share(WebActivity web, int... boxes) {
		web.findViewById(R.id.share_layout).performClick();
		settle();
		// The sheet must be a showing SharePopupWindow; boxes are ticked with setChecked before
		// the one-key send.
		PopupWindow sheet = latestPopup();
		assertTrue(sheet instanceof SharePopupWindow && sheet.isShowing());
		for (int box : boxes) {
			((CheckBox) sheet.getContentView().findViewById(box)).setChecked(true);
		}
		sheet.getContentView().findViewById(R.id.ll_one_key_send).performClick();
		settle();
	}

	@Test
	public void readingThenSharingEarnsTheRewardOncePerPlatform() {
		User user = loggedIn("13800000001");
		WebActivity web = open(WebActivity.class, "201");
		TextView shareTxt = (TextView) web.findViewById(R.id.share_txt);
		assertTrue(texts(web.getWindow().getDecorView()).containsAll(Arrays.asList("转发奖励10积分/次", "好友浏览1积分/次")));
		// After one second the countdown text is running and share cannot be clicked; eleven more
		// seconds end it and the text becomes 立即转发.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shareTxt.getText().toString().endsWith("秒后立即转发"));
		assertFalse(web.findViewById(R.id.share_layout).isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals("立即转发", shareTxt.getText().toString());
		assertTrue(web.findViewById(R.id.share_layout).isClickable());

		share(web, R.id.cb_weixin, R.id.cb_qq_kongjian);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Store.Account account = backend.store.user(user.getUid());
		// Two platforms at 10 points each give 20, and the task's points left drop by the same 20,
		// to 480.
		assertEquals(20, backend.store.score(account.uid));
		assertEquals(2, backend.store.entries(user.getUid(), "task").size());
		assertEquals(480, backend.tasks.remain(backend.tasks.item("201")));

		share(web, R.id.cb_weixin, R.id.cb_xinlan);
		// WeChat was already rewarded, so the score rises by Weibo's 10 alone to 30; Weibo is sent
		// from its own dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_send).performClick();
		settle();
		assertEquals(30, backend.store.score(account.uid));
		// The task maps each user to the set of platform codes they shared to. LinkedHashSet
		// equality ignores order, so this checks only that codes 1, 2 and 3 are present; Weibo is
		// 1, as the next test shows.
		assertEquals(Collections.singletonMap(user.getUid(), new LinkedHashSet<Integer>(Arrays.asList(2, 3, 1))),
				backend.tasks.shares.get("201"));

		WebActivity again = open(WebActivity.class, "201");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Opening the task again skips the countdown: after one second, share already reads 立即转发.
		assertEquals("立即转发", ((TextView) again.findViewById(R.id.share_txt)).getText().toString());
	}

	@Test
	public void weiboShareSendsTheTextWrittenInItsDialog() {
		User user = loggedIn("13800000001");
		WebActivity web = open(WebActivity.class, "202");
		share(web, R.id.cb_xinlan);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("城市马拉松报名开启", ((TextView) dialog.findViewById(R.id.tv_web_share_title)).getText().toString());
		((TextView) dialog.findViewById(R.id.et_web_share_content)).setText("一起跑");
		dialog.findViewById(R.id.iv_dialog_send).performClick();
		settle();
		assertFalse(dialog.isShowing());
		Store.Entry entry = backend.store.entries(user.getUid(), "task").get(0);
		// The entry records the task id, Weibo's platform code 1, and 8 points for task 202.
		assertEquals(Arrays.asList("202", "1", 8), Arrays.<Object>asList(entry.ref, entry.platform, entry.score));
	}

	@Test
	public void cancelledOrFailedSharesRecordNothing() {
		User user = loggedIn("13800000001");
		WebActivity web = open(WebActivity.class, "202");
		ShareSDK.setTestOutcome(ShareSDK.OUTCOME_CANCEL);
		share(web, R.id.cb_weixin);
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
		ShareSDK.setTestOutcome(ShareSDK.OUTCOME_ERROR);
		share(web, R.id.cb_weixin);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.store.score(user.getUid()));
		assertEquals(null, backend.tasks.shares.get("202"));
	}

	@Test
	public void aTaskWithNoPointsLeftIsSharedForFriendship() {
		User first = loggedIn("13800000001");
		share(open(WebActivity.class, "203"), R.id.cb_weixin);
		// One WeChat share of task 203 earns 20; the next user then sees 友情转发, shares successfully
		// for 0 points, and is still recorded, leaving two users in the map.
		assertEquals(20, backend.store.score(first.getUid()));

		User second = loggedIn("13800000002");
		WebActivity web = open(WebActivity.class, "203");
		assertEquals("友情转发", ((TextView) web.findViewById(R.id.share_txt)).getText().toString());
		share(web, R.id.cb_weixin);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.store.score(second.getUid()));
		assertEquals(2, backend.tasks.shares.get("203").size());
	}

	@Test
	public void withPhotoSharingTheSheetOffersWechatOrAPicture() {
		loggedIn("13800000001");
		MainActivity.photo_sharing = "1";
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
		WebActivity web = open(WebActivity.class, "202");
		web.findViewById(R.id.share_layout).performClick();
		settle();
		PopupWindow sheet = latestPopup();
		// With photo_sharing 1 the first sheet is SharePopupWindow3. Its picture choice leads to
		// SharePopupWindow4 and a non-empty file under DCIM/Camera; its system choice leads to the
		// usual SharePopupWindow.
		assertTrue(sheet instanceof SharePopupWindow3);
		sheet.getContentView().findViewById(R.id.cb_qic).performClick();
		settle();
		assertTrue(latestPopup() instanceof SharePopupWindow4);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/分享的图片.png").length() > 0);

		web.findViewById(R.id.share_layout).performClick();
		settle();
		popup().findViewById(R.id.cb_system).performClick();
		settle();
		assertTrue(latestPopup() instanceof SharePopupWindow);
	}

	@Test
	public void tappingAnImageInThePageShowsItFullScreen() throws Exception {
		loggedIn("13800000001");
		WebActivity web = open(WebActivity.class, "201");
		WebView page = (WebView) web.findViewById(R.id.web_view);
		// onPageFinished is called by hand, as no real page load runs here; the last URL loaded
		// afterwards is the script that hooks each image to imagelistner.openImage.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("window.imagelistner.openImage(this.src)"));
		Object js = shadowOf(page).getJavascriptInterface("imagelistner");
		// openImage is called by reflection, as the page's script would call it; the image screen
		// it starts closes when its image is tapped.
		js.getClass().getMethod("openImage", String.class).invoke(js, "http://www.share-site.example/files/t201.png");
		ShowWebImageActivity image = follow(web, ShowWebImageActivity.class);
		image.findViewById(R.id.show_web_image).performClick();
		assertTrue(image.isFinishing());
	}
}
