/*
 * Resets a password through ForgetPasswordActivity opened from the login screen. The SMS code is
 * filled in automatically when the test's Inbox provider, registered under the sms authority,
 * reports the message the backend sent. A second test covers an unknown mobile, a wrong code,
 * mismatched passwords and an empty password, and checks that the stored hash stays the old one.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;

/** Reset a forgotten password by SMS, opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest extends BackendTestCase {

	/** The phone's SMS inbox, holding the one message the test puts there. */
	public static class Inbox extends ContentProvider {
		/**
		 * Static, so the test can set the message text before notifying observers. Each query
		 * answers with this one value.
		 */
		static String body;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Whatever uri, selection or order is asked for, the cursor has one row with a single
			// body column.
			MatrixCursor c = new MatrixCursor(new String[] { "body" });
			c.addRow(new Object[] { body });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Opens the reset screen the way a user does, from the login screen's link.
	 */
	private ForgetPasswordActivity openFromLogin() {
		RegisterAndLoginActivity login = start(RegisterAndLoginActivity.class);
		login.findViewById(R.id.forget_password_relayout).performClick();
		return follow(login, ForgetPasswordActivity.class);
	}

	private void fill(ForgetPasswordActivity forget, int id, String text) {
		((EditText) forget.findViewById(id)).setText(text);
	}

	@Test
	public void theCodeFromTheSmsInboxLetsANewPasswordBeSet() {
		backend.store.addUser("13700000003", "oldpass");
		Robolectric.setupContentProvider(Inbox.class, "sms");
		ForgetPasswordActivity forget = openFromLogin();
		fill(forget, R.id.phone_et, "13700000003");
		forget.findViewById(R.id.get_sms_code_bt).performClick();
		settle();

		Inbox.body = backend.store.sms.get("13700000003");
		// The activity watches the SMS inbox URI. This change makes it query Inbox and copy the
		// code into sms_code_et.
		forget.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		settle();
		String code = ((EditText) forget.findViewById(R.id.sms_code_et)).getText().toString();
		assertEquals(smsCode("13700000003"), code);

		fill(forget, R.id.password_et, "newpass");
		fill(forget, R.id.re_password_et, "newpass");
		forget.findViewById(R.id.bt_ok).performClick();
		settle();

		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(forget.isFinishing());
		// The stored hash must equal Store.hash of the new password.
		assertEquals(Store.hash("newpass"), backend.store.byMobile("13700000003").passwordHash);
	}

	@Test
	public void anUnknownMobileGetsNoCodeAndWrongInputIsRefused() {
		backend.store.addUser("13700000003", "oldpass");
		ForgetPasswordActivity forget = openFromLogin();
		fill(forget, R.id.phone_et, "13700000009");
		forget.findViewById(R.id.get_sms_code_bt).performClick();
		settle();
		// No SMS is stored for a mobile that has no account.
		assertNull(backend.store.sms.get("13700000009"));

		fill(forget, R.id.phone_et, "13700000003");
		forget.findViewById(R.id.get_sms_code_bt).performClick();
		settle();
		String code = smsCode("13700000003");

		// Picks a code that is sure to differ from the real one.
		fill(forget, R.id.sms_code_et, code.equals("000000") ? "111111" : "000000");
		fill(forget, R.id.password_et, "newpass");
		fill(forget, R.id.re_password_et, "newpass");
		forget.findViewById(R.id.bt_ok).performClick();
		assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());

		fill(forget, R.id.sms_code_et, code);
		fill(forget, R.id.re_password_et, "newpas2");
		forget.findViewById(R.id.bt_ok).performClick();
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

		// With an empty password and "newpas2" in the repeat field, the length message wins, so
		// the 6–12 length check runs before the match check.
		fill(forget, R.id.password_et, "");
		forget.findViewById(R.id.bt_ok).performClick();
		assertEquals("请输入6—12位密码！", ShadowToast.getTextOfLatestToast());
		settle();

		assertFalse(forget.isFinishing());
		// After all the refusals the password hash is still the old one.
		assertEquals(Store.hash("oldpass"), backend.store.byMobile("13700000003").passwordHash);
	}
}
