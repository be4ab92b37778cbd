/*
 * Opens WebCouponDetailActivity with a coupon taken from the backend's coupon/lists reply and
 * checks claiming, sharing and collecting. Each activity the page starts is started from its
 * recorded intent so the next screen can be inspected. Results are confirmed on the server side by
 * posting to backend endpoints or reading points and ledger entries from the backend store.
 * Sharing goes through the ShareSDK stub, whose outcome a test can switch to error.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import backend.Backend;
import backend.Store;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.TwoDateEntity;
import cn.norbedor.yibo.entity.json.TwoDateResponse;
import cn.norbedor.yibo.util.JsonUtil;
import cn.sharesdk.framework.ShareSDK;

/** Claim a coupon, share and collect it: the coupon detail page and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class WebCouponDetailActivityTest extends BackendTestCase {

	@Test
	@SuppressWarnings("unchecked")
	// Saving the QR code to the album decodes the image (MediaStore), which needs native graphics.
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void claimingShowsTheCodeThenHowToUseItWithItsQrCode() throws Exception {
		String uid = loggedIn("13800000001").getUid();
		WebCouponDetailActivity detail = open(coupon(uid, "1"));
		// Coupon 1 can still be claimed, so both the share and the claim buttons show.
		assertEquals(Arrays.asList("转发", "领取"), texts(detail.findViewById(R.id.share_and_get)));
		detail.findViewById(R.id.get_coupon_layout).performClick();
		settle();

		ReceiveCouponActivity received = start(ReceiveCouponActivity.class, shadowOf(detail).getNextStartedActivity());
		assertEquals(Arrays.asList("拿铁立减10元", "卡号:YB1000001", "有效日期截止:2030-12-31"),
				texts(received.getWindow().getDecorView()).subList(0, 3));
		received.findViewById(R.id.coupon_copy).performClick();
		assertEquals("YB1000001", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText()
				.toString());
		// coupon() reads coupon/lists afresh, so these are the backend's values after the claim.
		assertEquals("19", coupon(uid, "1").getSurplus_count());
		assertEquals("0", coupon(uid, "1").getCan_use());
		assertEquals("YB1000001", ((List<Map<String, String>>) post("coupon/unusedCouponList", "uid", uid).get("data"))
				.get(0).get("code"));
		// The backend stored a QR image named after the claimed code; decoding it must give the
		// code back.
		assertEquals("YB1000001", qr(backend.store.files.get("qr_YB1000001.png")));

		received.findViewById(R.id.to_use).performClick();
		CouponFocusActivity focus = start(CouponFocusActivity.class, shadowOf(received).getNextStartedActivity());
		assertTrue(texts(focus.getWindow().getDecorView()).containsAll(Arrays.asList("关注天河城咖啡馆方法:",
				"打开微信,搜索公众号“tianhe_coffee”关注", "请打开天河城咖啡馆公众号商城，下单时用券")));
		// Tapping the QR image saves it to the album under Boohee, named after the shop.
		focus.findViewById(R.id.er_wei_code).performClick();
		assertEquals("已经保存到相册!", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Boohee/天河城咖啡馆.jpg").length() > 0);

		// Coupon 4 hides the share-and-claim pair and offers only sharing.
		WebCouponDetailActivity soldOut = open(coupon(uid, "4"));
		assertEquals(View.GONE, soldOut.findViewById(R.id.share_and_get).getVisibility());
		assertEquals(Arrays.asList("立即转发"), texts(soldOut.findViewById(R.id.just_share)));
	}

	@Test
	public void sharingEarnsTheCouponsPointsOncePerPlatform() throws Exception {
		String uid = loggedIn("13800000001").getUid();
		WebCouponDetailActivity detail = open(coupon(uid, "1"));
		share(detail, R.id.cb_weixin, R.id.cb_qq_kongjian);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Entries read as way, coupon id, title, platform and points, so the two platforms give 5
		// + 5 = 10.
		assertEquals("[coupon 1 拿铁立减10元 2 5, coupon 1 拿铁立减10元 3 5]", ledger(uid));
		assertEquals(10, backend.store.score(uid));

		// Sharing again to a platform already credited adds no entry, so the score stays 10.
		share(detail, R.id.cb_weixin);
		assertEquals("立即转发", ((TextView) detail.findViewById(R.id.share_txt)).getText().toString());
		// The parsed reply holds numbers as doubles, hence 2.0 and 3.0 for the credited platforms.
		assertEquals(Arrays.asList(2.0, 3.0), ((Map<?, ?>) post("coupon/isRetransmit", "uid", uid, "cid", "1")
				.get("data")).get("platform_ids"));
		assertEquals(10, backend.store.score(uid));
	}

	@Test
	public void eachShareWithoutABoundMobileLeadsToBindingIt() throws Exception {
		User user = loggedIn("13800000001");
		// Saving an empty mobile makes the app see the user as having no bound phone.
		user.setMobile("");
		DataCenter.getInstance().saveUserInfo(app, user);
		WebCouponDetailActivity detail = open(coupon(user.getUid(), "1"));
		// Two rounds show that every attempt, not only the first, redirects to binding.
		for (int i = 0; i < 2; i++) {
			detail.findViewById(R.id.share_daijin_layout).performClick();
			settle();
			assertEquals("您还没有绑定手机，请先绑定手机！", ShadowToast.getTextOfLatestToast());
			assertEquals(BangdingMobile.class.getName(),
					shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aFailedShareOrAPlatformWithoutPointsEarnsNothing() throws Exception {
		String uid = loggedIn("13800000001").getUid();
		WebCouponDetailActivity detail = open(coupon(uid, "3"));
		// This platform succeeds but earns no points, as the empty ledger below shows.
		share(detail, R.id.cb_weixin_firend);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The outcome is static in the stub, so every later request in this test fails.
		ShareSDK.setTestOutcome(ShareSDK.OUTCOME_ERROR);
		share(detail, R.id.cb_weixin);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", ledger(uid));
		assertEquals(0, backend.store.score(uid));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void collectingTogglesAndTheCouponPagesShowIt() throws Exception {
		String uid = loggedIn("13800000001").getUid();
		WebCouponDetailActivity detail = open(coupon(uid, "3"));
		// Icons are compared by the resource id the drawable was created from.
		assertEquals(R.drawable.coupon_detail_no_collect, icon(detail));
		detail.findViewById(R.id.right_im).performClick();
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.coupon_detail_collect, icon(detail));
		assertEquals("早茶套餐代金券", ((List<Map<String, String>>) post("coupon/myCollect", "uid", uid, "page", "1")
				.get("data")).get(0).get("title"));

		// The look page gets only the id and title, so its collected state must come from the
		// backend.
		TwoDateEntity fromReceived = new TwoDateEntity();
		fromReceived.setId("3");
		fromReceived.setTitle("早茶套餐代金券");
		LookCouponDetailActivity look = start(LookCouponDetailActivity.class,
				new Intent(app, LookCouponDetailActivity.class).putExtra("NewDate", fromReceived));
		assertEquals(R.drawable.coupon_detail_collect, icon(look));
		look.findViewById(R.id.right_im).performClick();
		settle();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.coupon_detail_no_collect, icon(look));
		// After uncollecting, the backend's collect list is empty.
		assertEquals(Arrays.asList(), post("coupon/myCollect", "uid", uid, "page", "1").get("data"));
	}

	@Before
	public void device() {
		notificationSound();
	}

	/** Picks the platforms in the share menu the detail page opens and sends. */
	private void share(WebCouponDetailActivity detail, int... platforms) {
		// Opens the share menu from the detail page; popup() then returns the menu view the clicks
		// go to.
		detail.findViewById(R.id.share_daijin_layout).performClick();
		settle();
		View menu = popup();
		for (int id : platforms) {
			menu.findViewById(id).performClick();
		}
		// Platforms are only ticked above; one-key send shares to all ticked ones at once.
		menu.findViewById(R.id.ll_one_key_send).performClick();
		settle();
	}

	/**
	 * Formats each coupon entry as "way ref title platform score", e.g. "coupon 1 拿铁立减10元 2 5".
	 */
	private String ledger(String uid) {
		List<String> list = new ArrayList<String>();
		for (Store.Entry e : backend.store.entries(uid, "coupon")) {
			list.add(e.way + " " + e.ref + " " + e.title + " " + e.platform + " " + e.score);
		}
		return list.toString();
	}

	private static int icon(Activity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.right_im)).getDrawable()).getCreatedFromResId();
	}

	private WebCouponDetailActivity open(TwoDateEntity coupon) {
		// An empty categoryId is passed along with the coupon.
		Intent intent = new Intent(app, WebCouponDetailActivity.class).putExtra("NewDate", coupon)
				.putExtra("categoryId", "");
		return start(WebCouponDetailActivity.class, intent);
	}

	/** The coupon as the list near 天河城 gives it to the user. */
	private TwoDateEntity coupon(String uid, String id) throws Exception {
		// The reply is turned back into JSON and read with the app's own JsonUtil, so the entity
		// is built as the app builds it.
		String reply = Backend.GSON.toJson(post("coupon/lists", "uid", uid, "longitude", "113.3215", "latitude",
				"23.135", "page", "1", "pageSize", "10"));
		for (TwoDateEntity e : ((TwoDateResponse) JsonUtil.read2Object(reply, TwoDateResponse.class)).getData()) {
			if (e.getId().equals(id)) {
				return e;
			}
		}
		// An id not in the list fails the test rather than returning null.
		throw new AssertionError("no coupon " + id);
	}

	private static String qr(byte[] png) throws Exception {
		java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new ByteArrayInputStream(png));
		// ImageIO gives ARGB pixels, which RGBLuminanceSource turns into luminance for
		// QRCodeReader.
		int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels)))).getText();
	}
}
