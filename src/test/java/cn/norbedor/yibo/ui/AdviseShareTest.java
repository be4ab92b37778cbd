/*
 * Drives the ad detail screen against the backend replacement. The first test opens ad 102 and
 * shares it from the popup sheet, then checks what the backend recorded for the click and the
 * share. The second test follows the research icon into WebSearchActivity and checks the URL it
 * loads.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.User;

/** Open an ad and share it; the click and the share are recorded. */
@RunWith(RobolectricTestRunner.class)
public class AdviseShareTest extends BackendTestCase {

	@Test
	public void openingAnAdRecordsTheClickAndSharingItRecordsTheShare() {
		notificationSound();
		User user = loggedIn("13800000001");
		// The ad is opened twice, yet only one click is recorded below, so a repeat open by the
		// same user adds no second click.
		open(AdviseDetailActivity.class, "102");
		AdviseDetailActivity ad = open(AdviseDetailActivity.class, "102");
		assertEquals(1, backend.tasks.clicks.get("102").size());
		assertEquals(View.GONE, ad.findViewById(R.id.web_top).getVisibility());
		// The loaded URL carries the ad id as did, together with flag=true.
		assertEquals("http://ads.example/?s=/wap/advise/detail&did=102&flag=true",
				shadowOf((WebView) ad.findViewById(R.id.web_view)).getLastLoadedUrl());

		ad.findViewById(R.id.share_layout).performClick();
		settle();
		assertEquals("立即转发", ((TextView) ad.findViewById(R.id.share_txt)).getText().toString());
		// The share sheet has to be a ShareAdvisePopWindow that is showing before its checkboxes
		// are used.
		PopupWindow sheet = latestPopup();
		assertTrue(sheet instanceof ShareAdvisePopWindow && sheet.isShowing());
		((CheckBox) sheet.getContentView().findViewById(R.id.cb_weixin)).setChecked(true);
		((CheckBox) sheet.getContentView().findViewById(R.id.cb_qq_kongjian)).setChecked(true);
		// With exactly two boxes checked, the backend ends up with the set {2, 3} under this
		// user's uid for ad 102.
		sheet.getContentView().findViewById(R.id.ll_one_key_send).performClick();
		settle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonMap(user.getUid(), new LinkedHashSet<Integer>(Arrays.asList(2, 3))),
				backend.tasks.shares.get("102"));
		// The user's score stays 0 after the share, so this share earns no points.
		assertEquals(0, backend.store.score(user.getUid()));
	}

	@Test
	public void theResearchIconOpensTheAdsResearchPage() {
		User user = loggedIn("13800000001");
		AdviseDetailActivity ad = open(AdviseDetailActivity.class, "102");
		View icon = ((ViewGroup) ad.findViewById(R.id.ll_web_search_logo)).getChildAt(0);
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		// The icon starts a screen with "7" as rids. The test starts WebSearchActivity from that
		// intent itself, and the rid and the user's uid then show up in the loaded URL.
		Intent next = shadowOf(ad).getNextStartedActivity();
		assertEquals("7", next.getStringExtra("rids"));
		WebSearchActivity search = start(WebSearchActivity.class, next);
		assertEquals("http://app.example/index.php?s=/Wap/Article/research&rid=7&uid=" + user.getUid(),
				shadowOf((WebView) search.findViewById(R.id.web_search_view)).getLastLoadedUrl());
	}
}
