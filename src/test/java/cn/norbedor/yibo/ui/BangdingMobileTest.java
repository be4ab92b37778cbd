/*
 * Drives BangdingMobile, which receives the user to bind as the serialized extra "user". The first
 * test sends a code, binds the mobile, and checks that both the local user info and the backend
 * account change. The second test shows that empty or malformed mobiles, taken mobiles and wrong
 * codes leave both unchanged. The third test checks that the agreement and attention pages load
 * URLs the backend serves with the expected titles.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;

/** Bind a mobile, as the login screen opens it for a user without one; the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class BangdingMobileTest extends BackendTestCase {

	/**
	 * The user goes in a Bundle under "user" through putSerializable, which is how the screen
	 * receives it here.
	 */
	private BangdingMobile open(User user) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", user);
		return start(BangdingMobile.class, new Intent(app, BangdingMobile.class).putExtras(bundle));
	}

	private void fill(Activity screen, String mobile, String code) {
		((EditText) screen.findViewById(R.id.phone_et)).setText(mobile);
		((EditText) screen.findViewById(R.id.sms_et)).setText(code);
	}

	@Test
	public void theSmsCodeBindsTheMobileToTheUser() {
		// loggedIn(null) gives a user whose stored mobile is "", as the last test's assertions
		// show.
		User user = loggedIn(null);
		BangdingMobile bind = open(user);
		fill(bind, "13600000004", "");
		// A code has to be sent first. smsCode then reads it back from the backend for the second
		// fill.
		bind.findViewById(R.id.send_sms_bt).performClick();
		settle();

		fill(bind, "13600000004", smsCode("13600000004"));
		bind.findViewById(R.id.bt_ok).performClick();
		settle();

		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(bind.isFinishing());
		assertEquals("13600000004", DataCenter.getInstance().getUserInfo(app).getMobile());
		assertEquals("13600000004", backend.store.user(user.getUid()).mobile);
	}

	@Test
	public void aWrongCodeOrMobileOrATakenMobileBindsNothing() {
		User user = loggedIn(null);
		backend.store.addUser("13600000005", "secret1");
		BangdingMobile bind = open(user);

		// These two checks need no settle: the toast is already there right after the click.
		fill(bind, "", "");
		bind.findViewById(R.id.bt_ok).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		fill(bind, "1360000", "");
		bind.findViewById(R.id.bt_ok).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

		// a mobile bound to another account gets no code
		fill(bind, "13600000005", "");
		bind.findViewById(R.id.send_sms_bt).performClick();
		settle();
		// No code is stored for a mobile another account already holds.
		assertFalse(backend.store.sms.containsKey("13600000005"));

		fill(bind, "13600000004", "");
		bind.findViewById(R.id.send_sms_bt).performClick();
		settle();
		String code = smsCode("13600000004");
		// Picks whichever of the two fixed codes differs from the real one, so the code is always
		// wrong.
		fill(bind, "13600000004", code.equals("000000") ? "111111" : "000000");
		bind.findViewById(R.id.bt_ok).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

		// taken by someone else after the code was sent
		backend.store.addUser("13600000004", "secret1");
		fill(bind, "13600000004", code);
		bind.findViewById(R.id.bt_ok).performClick();
		settle();

		assertFalse(bind.isFinishing());
		assertEquals("", backend.store.user(user.getUid()).mobile);
		// The local copy keeps the empty mobile as well as the backend account.
		assertEquals("", DataCenter.getInstance().getUserInfo(app).getMobile());
	}

	@Test
	public void theAgreementLinkOpensTheAgreementPage() throws Exception {
		BangdingMobile bind = open(loggedIn(null));
		bind.findViewById(R.id.agreement_layout).performClick();
		AgreementActivity agreement = follow(bind, AgreementActivity.class);
		String url = shadowOf((WebView) agreement.findViewById(R.id.web_search_view)).getLastLoadedUrl();
		// The agreement URL is built from Api.HOST and then fetched, so the page has to be served
		// with its title.
		assertEquals(Api.HOST + "index.php?s=/app/page/agreement", url);
		assertTrue(get(url).contains("<title>用户协议</title>"));

		AttentionActivity attention = start(AttentionActivity.class);
		url = shadowOf((WebView) attention.findViewById(R.id.web_search_view)).getLastLoadedUrl();
		assertTrue(get(url).contains("<title>关注我们</title>"));
	}

	/**
	 * Fails unless the status is 200, then reads the whole body as UTF-8. readAllBytes needs Java
	 * 9 or later.
	 */
	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
