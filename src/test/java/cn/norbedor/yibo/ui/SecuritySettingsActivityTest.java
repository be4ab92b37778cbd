/*
 * Tests the security settings screen against the test backend. openSettings supplies the
 * UserCenter entity the screen reads, follow clicks a row and moves to the screen that click
 * started, and changePassword and changeMobile fill the form and submit it. Results are read back
 * from backend.store, as the stored password hash and mobile, and from the latest toast. Accounts
 * made by loggedIn are treated as having the password 123456, as the hash assert in the second
 * test confirms.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.util.JsonUtil;

/** Change the login password, change the bound mobile: both from the security settings. */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingsActivityTest extends BackendTestCase {

	/** Security settings as the user centre opens them, with its UserCenter entity. */
	private SecuritySettingsActivity openSettings(User user) {
		Store.Account a = backend.store.user(user.getUid());
		// The entity is filled by writing a map with Backend.GSON and parsing it back through
		// JsonUtil.read2Object, so it is built from the JSON keys mobile, score and alipay_name;
		// score goes in as a string.
		UserCenterEntity center = (UserCenterEntity) JsonUtil.read2Object(Backend.GSON.toJson(Backend.obj(
				"mobile", a.mobile, "score", String.valueOf(backend.store.score(a.uid)), "alipay_name", a.alipayName)),
				UserCenterEntity.class);
		return start(SecuritySettingsActivity.class,
				new Intent(app, SecuritySettingsActivity.class).putExtra("UserCenter", center));
	}

	/** Clicks the row and starts the screen it opens, which must be of class c. */
	private <T extends Activity> T follow(Activity from, int row, Class<T> c) {
		from.findViewById(row).performClick();
		return follow(from, c);
	}

	private void changePassword(ChangePasswordActivity screen, String old, String password, String again) {
		((EditText) screen.findViewById(R.id.old_et)).setText(old);
		((EditText) screen.findViewById(R.id.password_et)).setText(password);
		((EditText) screen.findViewById(R.id.re_password_et)).setText(again);
		screen.findViewById(R.id.bt_ok).performClick();
		settle();
	}

	@Test
	public void thePasswordChangesWithTheOldOne() {
		User user = loggedIn("13500000005");
		ChangePasswordActivity screen = follow(openSettings(user), R.id.change_password, ChangePasswordActivity.class);

		changePassword(screen, "123456", "newpass", "newpass");

		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals(Store.hash("newpass"), backend.store.user(user.getUid()).passwordHash);
	}

	@Test
	public void emptyShortMismatchedOrWrongPasswordsChangeNothing() {
		User user = loggedIn("13500000005");
		ChangePasswordActivity screen = follow(openSettings(user), R.id.change_password, ChangePasswordActivity.class);

		// Each call breaks one local rule in turn: a blank old password, a blank new one, "new" at
		// 3 characters against the 6 minimum, and a repeat that differs. After all four the stored
		// hash is still that of 123456.
		changePassword(screen, "", "newpass", "newpass");
		assertEquals("请输入原始密码!", ShadowToast.getTextOfLatestToast());
		changePassword(screen, "123456", "", "");
		assertEquals("新密码不能为空!", ShadowToast.getTextOfLatestToast());
		changePassword(screen, "123456", "new", "new");
		assertEquals("密码不能小于6位!", ShadowToast.getTextOfLatestToast());
		changePassword(screen, "123456", "newpass", "newpas2");
		assertEquals("两次输入密码不一致!", ShadowToast.getTextOfLatestToast());
		assertEquals(Store.hash("123456"), backend.store.user(user.getUid()).passwordHash);

		// the backend refuses a wrong old password
		changePassword(screen, "654321", "newpass", "newpass");
		assertFalse(screen.isFinishing());
		assertEquals(Store.hash("123456"), backend.store.user(user.getUid()).passwordHash);
	}

	private void changeMobile(ChangePhoneActivity screen, String code, String mobile) {
		((EditText) screen.findViewById(R.id.code_et)).setText(code);
		((EditText) screen.findViewById(R.id.new_phone_et)).setText(mobile);
		screen.findViewById(R.id.submit_bt).performClick();
		settle();
	}

	@Test
	public void theBoundMobileChangesWithTheCodeSentToTheOldOne() {
		User user = loggedIn("13500000005");
		SecuritySettingsActivity settings = openSettings(user);
		assertEquals("修改绑定手机", ((TextView) settings.findViewById(R.id.bangding_mobile_txt)).getText());
		ChangePhoneActivity screen = follow(settings, R.id.binding_phone, ChangePhoneActivity.class);
		// The current mobile is already filled in; get_code sends a code to it, and smsCode
		// returns that code for use below.
		assertEquals("13500000005", ((EditText) screen.findViewById(R.id.phone_et)).getText().toString());
		screen.findViewById(R.id.get_code).performClick();
		settle();

		changeMobile(screen, smsCode("13500000005"), "13500000006");

		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals("13500000006", backend.store.user(user.getUid()).mobile);
	}

	@Test
	public void aWrongCodeBadOrTakenMobileKeepsTheOldOne() {
		User user = loggedIn("13500000005");
		backend.store.addUser("13500000007", "secret1");
		ChangePhoneActivity screen = follow(openSettings(user), R.id.binding_phone, ChangePhoneActivity.class);
		screen.findViewById(R.id.get_code).performClick();
		settle();
		String code = smsCode("13500000005");

		// Picks a code certain to differ from the real one: 111111 if the real code happens to be
		// 000000, else 000000.
		changeMobile(screen, code.equals("000000") ? "111111" : "000000", "13500000006");
		assertEquals("验证码输入错误！", ShadowToast.getTextOfLatestToast());
		// 1350000 has only 7 digits and is refused as malformed; 13500000007 was added above, so
		// it is refused as already taken.
		changeMobile(screen, code, "1350000");
		assertEquals("手机号码输入错误！", ShadowToast.getTextOfLatestToast());
		changeMobile(screen, code, "13500000007");
		assertEquals("该手机号已被绑定", ShadowToast.getTextOfLatestToast());

		// None of the three attempts finishes the screen or changes the bound mobile.
		assertFalse(screen.isFinishing());
		assertEquals("13500000005", backend.store.user(user.getUid()).mobile);
	}

	@Test
	public void withoutAMobileTheRowBindsOne() {
		SecuritySettingsActivity settings = openSettings(loggedIn(null));
		// For an account with no mobile, the row reads 绑定手机 instead of 修改绑定手机 and opens
		// BangdingMobile instead of the change screen.
		assertEquals("绑定手机", ((TextView) settings.findViewById(R.id.bangding_mobile_txt)).getText());
		follow(settings, R.id.binding_phone, BangdingMobile.class);
	}
}
