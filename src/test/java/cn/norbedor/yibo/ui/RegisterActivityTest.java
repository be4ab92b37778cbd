/*
 * Covers RegisterActivity, opened by the login screen's register button. Each test fills the four
 * fields with fill(), asks the backend for an SMS code and reads it back with smsCode(), then
 * submits. A success must create the backend account and save the user locally through DataCenter;
 * a refusal must leave the screen open and add no account.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;

/** Register with mobile and SMS code, opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends BackendTestCase {

	private RegisterActivity openFromLogin() {
		RegisterAndLoginActivity login = start(RegisterAndLoginActivity.class);
		login.findViewById(R.id.register_bt).performClick();
		return follow(login, RegisterActivity.class);
	}

	private void fill(RegisterActivity register, String mobile, String code, String password, String again) {
		((EditText) register.findViewById(R.id.phone_et)).setText(mobile);
		((EditText) register.findViewById(R.id.sms_code_et)).setText(code);
		((EditText) register.findViewById(R.id.password_et)).setText(password);
		((EditText) register.findViewById(R.id.re_password_et)).setText(again);
	}

	@Test
	public void registeringWithTheSmsCodeMakesAnAccountAndLogsItIn() {
		RegisterActivity register = openFromLogin();
		fill(register, "13900000002", "", "", "");
		// The code is requested with only the mobile filled in.
		register.findViewById(R.id.get_sms_code_bt).performClick();
		settle();

		fill(register, "13900000002", smsCode("13900000002"), "secret1", "secret1");
		register.findViewById(R.id.bt_ok).performClick();
		settle();

		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
		Store.Account account = backend.store.byMobile("13900000002");
		// The backend stores the password as Store.hash of what was typed.
		assertEquals(Store.hash("secret1"), account.passwordHash);
		User user = DataCenter.getInstance().getUserInfo(app);
		assertEquals(account.uid, user.getUid());
		assertEquals("13900000002", user.getMobile());
	}

	@Test
	public void wrongCodeOrMismatchedPasswordsAreRefusedOnTheDevice() {
		RegisterActivity register = openFromLogin();
		fill(register, "13900000002", "", "", "");
		register.findViewById(R.id.get_sms_code_bt).performClick();
		settle();
		String code = smsCode("13900000002");

		// Picks a code that always differs from the real one: "111111" when the real code happens
		// to be "000000".
		fill(register, "13900000002", code.equals("000000") ? "111111" : "000000", "secret1", "secret1");
		register.findViewById(R.id.bt_ok).performClick();
		// These four refusals toast without a settle() first, so they come from checks on the
		// device: a wrong code, passwords that differ, "123" as shorter than six characters, and a
		// seven-digit mobile.
		assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());

		fill(register, "13900000002", code, "secret1", "secret2");
		register.findViewById(R.id.bt_ok).performClick();
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

		fill(register, "13900000002", code, "123", "123");
		register.findViewById(R.id.bt_ok).performClick();
		assertEquals("请输入6—12位密码！", ShadowToast.getTextOfLatestToast());

		fill(register, "1390000", code, "secret1", "secret1");
		register.findViewById(R.id.bt_ok).performClick();
		assertEquals("手机号码不正确！", ShadowToast.getTextOfLatestToast());
		settle();

		assertFalse(register.isFinishing());
		assertNull(backend.store.byMobile("13900000002"));
	}

	@Test
	public void aRegisteredMobileIsRefused() {
		backend.store.addUser("13900000002", "secret1");
		RegisterActivity register = openFromLogin();
		fill(register, "13900000002", "", "", "");
		register.findViewById(R.id.get_sms_code_bt).performClick();
		settle();
		// A mobile that is already registered is refused at the code request, and no code is
		// stored for it.
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertNull(backend.store.sms.get("13900000002"));

		// registered elsewhere after the code was sent
		fill(register, "13900000003", "", "", "");
		register.findViewById(R.id.get_sms_code_bt).performClick();
		settle();
		// The mobile is registered after its code was sent: the backend refuses the submit, keeps
		// the other account's password, and nothing is saved locally.
		backend.store.addUser("13900000003", "other11");
		fill(register, "13900000003", smsCode("13900000003"), "secret1", "secret1");
		register.findViewById(R.id.bt_ok).performClick();
		settle();

		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
		assertEquals(Store.hash("other11"), backend.store.byMobile("13900000003").passwordHash);
		assertNull(DataCenter.getInstance().getUserInfo(app));
	}
}
