/*
 * Exercises the wallet's payments (withdrawal to Alipay, phone credit and mobile data), each
 * confirmed on ExpensesPassActivity by drawing the payment pattern, plus setting, changing and
 * resetting that pattern. ready() prepares the backend account so its stored hash matches the
 * pattern 1-2-3-5. draw() turns pattern points into touch events on the lock view. Balances are in
 * fen, so 5000 shows as 50.00, and each paid test checks the account's money afterwards.
 * AddressBook answers the contact queries when a number is picked.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.view.LocusPassWordView;

/** Payments confirmed by the payment pattern, and the pattern itself. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends BackendTestCase {

	/** Draws the pattern through the given points (1-9, row by row) on the screen's lock. */
	private static void draw(Activity screen, int... points) {
		LocusPassWordView v = (LocusPassWordView) screen.findViewById(R.id.locus_pass_word_view);
		// Points are numbered 1-9 row by row on a 3x3 grid of squares of side min(width,
		// height)/3, centred in the view, and each is touched at the centre of its cell. For a
		// 300x300 view the side is 100: point 5 (column 1, row 1) is touched at (150, 150) and
		// point 3 (column 2, row 0) at (250, 50). The first point is ACTION_DOWN and the rest
		// ACTION_MOVE; ACTION_UP at the last point ends the drawing.
		float side = Math.min(v.getWidth(), v.getHeight()) / 3f;
		float x = 0, y = 0;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			x = (v.getWidth() - side * 3) / 2 + side * ((points[i] - 1) % 3) + side / 2;
			y = (v.getHeight() - side * 3) / 2 + side * ((points[i] - 1) / 3) + side / 2;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The address book: contact 7 with the number 139 1234 5678. */
	public static class AddressBook extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Queries on Phone.CONTENT_URI get one row holding a spaced number; any other URI gets
			// contact id 7 with HAS_PHONE_NUMBER 1, so a lookup that starts from the contact can
			// go on to its phone.
			boolean phones = uri.equals(Phone.CONTENT_URI);
			MatrixCursor c = new MatrixCursor(phones ? new String[] { Phone.NUMBER }
					: new String[] { Contacts._ID, Contacts.HAS_PHONE_NUMBER });
			c.addRow(phones ? new Object[] { "139 1234 5678" } : new Object[] { "7", 1 });
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true lets the provider load; the write methods below return null or 0.
			return true;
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

	/** A user with an Alipay account, the payment pattern 1-2-3-5 and a balance. */
	private Store.Account ready(User user, int fen) {
		// Changes the backend's own account record and returns it, so tests can later change money
		// or the hash and read the balance after a payment. The hash is of "1235", which is what
		// draw(..., 1, 2, 3, 5) enters.
		Store.Account a = backend.store.user(user.getUid());
		a.alipayName = "pay@example.com";
		a.truename = "张三";
		a.cashPasswordHash = Store.hash("1235");
		a.money = fen;
		return a;
	}

	/** Opens the wallet from the side menu, taps the tile and starts the screen it asks for. */
	private <T extends Activity> T fromWallet(int tile, Class<T> screen) {
		MainActivity main = mainOnWallet();
		((GridView) main.findViewById(R.id.gridview)).performItemClick(null, tile, tile);
		return follow(main, screen);
	}

	@Test
	public void withdrawalWithTheRightPatternDebitsTheBalanceAndShowsSuccess() {
		Store.Account a = ready(loggedIn("13800138000"), 5000);
		ZFBExpensesActivity zfb = start(ZFBExpensesActivity.class);
		// 5000 fen shows as 50.00.
		assertEquals("50.00", ((TextView) zfb.findViewById(R.id.sum_txt)).getText().toString());
		assertEquals("pay@example.com", ((TextView) zfb.findViewById(R.id.zfb_zhanghao)).getText().toString());
		assertEquals(View.VISIBLE, zfb.findViewById(R.id.ll_money_ok_flag).getVisibility());

		((EditText) zfb.findViewById(R.id.score_et)).setText("30");
		zfb.findViewById(R.id.submit_bt).performClick();
		Intent next = shadowOf(zfb).getNextStartedActivity();
		// The intent carries flag 3, the same value the later tests put on ExpensesPassActivity
		// intents they build directly.
		assertEquals(3, next.getIntExtra("flag", 0));
		ExpensesPassActivity pass = start(ExpensesPassActivity.class, next);
		draw(pass, 1, 2, 3, 5);
		settle();

		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		MoneyGetSuccessAcitivity done = start(MoneyGetSuccessAcitivity.class, shadowOf(pass).getNextStartedActivity());
		assertEquals("成功兑换30.0元", ((TextView) done.findViewById(R.id.tv_get_money)).getText().toString());
		assertTrue(pass.isFinishing());
		// 30 yuan is 3000 fen, so 5000 leaves 2000.
		assertEquals(2000, a.money);
	}

	@Test
	public void withdrawalScreenChecksBindingPasswordAndAmount() {
		User user = loggedIn("13800138000");
		// With no Alipay binding, the screen toasts, sends the user to BindingZfbActivity and
		// finishes as soon as it starts.
		ZFBExpensesActivity unbound = start(ZFBExpensesActivity.class);
		assertEquals("您还未绑定支付宝，请先绑定支付宝！", ShadowToast.getTextOfLatestToast());
		assertEquals(BindingZfbActivity.class.getName(),
				shadowOf(unbound).getNextStartedActivity().getComponent().getClassName());
		assertTrue(unbound.isFinishing());

		Store.Account a = ready(user, 5000);
		// Bound, but with no payment password: the submit tap sends the user to
		// SetWithdrawalPassword instead.
		a.cashPasswordHash = null;
		ZFBExpensesActivity zfb = start(ZFBExpensesActivity.class);
		zfb.findViewById(R.id.submit_bt).performClick();
		assertEquals("您还未设置支付密码，请先设置支付密码！", ShadowToast.getTextOfLatestToast());
		assertEquals(SetWithdrawalPassword.class.getName(),
				shadowOf(zfb).getNextStartedActivity().getComponent().getClassName());

		a.cashPasswordHash = Store.hash("1235");
		zfb = start(ZFBExpensesActivity.class);
		// Each amount is refused before any screen starts: empty, a leading zero in "05", 25 as
		// not a multiple of 10, and 60 as above the 50.00 balance. r[0] is the assertion message,
		// so a failure names the amount.
		String[][] refused = { { "", "请输入充值金额！" }, { "05", "数额不正确！" }, { "25", "只能以10为单位提取！" },
				{ "60", "余额不足，继续努力吧！" } };
		for (String[] r : refused) {
			((EditText) zfb.findViewById(R.id.score_et)).setText(r[0]);
			zfb.findViewById(R.id.submit_bt).performClick();
			assertEquals(r[0], r[1], ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(zfb).getNextStartedActivity());
		}
	}

	@Test
	public void wrongPatternOrAnOverdrawnBalanceIsRefusedByTheBackend() {
		Store.Account a = ready(loggedIn("13800138000"), 5000);
		// Builds the pass screen's intent directly, with flag 3 and the amount "30.0", without
		// going through the withdrawal screen.
		Intent intent = new Intent(app, ExpensesPassActivity.class).putExtra("flag", 3).putExtra("cardnum", "30.0");
		ExpensesPassActivity pass = start(ExpensesPassActivity.class, intent);
		draw(pass, 1, 2, 3, 6);
		settle();
		// These refusals come from the backend and show in a tip dialog; the balance is unchanged.
		assertEquals("支付密码错误", tip());
		assertEquals(5000, a.money);

		// With 2000 fen the right pattern still fails for 30.0, and the screen stays open so
		// another try is possible.
		a.money = 2000;
		draw(pass, 1, 2, 3, 5);
		settle();
		assertEquals("余额不足", tip());
		assertEquals(2000, a.money);
		assertTrue(!pass.isFinishing());
	}

	/**
	 * Reads the message of the most recently shown dialog.
	 */
	private static String tip() {
		Dialog d = ShadowDialog.getLatestDialog();
		return ((TextView) d.findViewById(R.id.dialog_tip_msg)).getText().toString();
	}

	@Test
	public void phoneCreditForAPickedContactIsPaidFromTheBalance() {
		Store.Account a = ready(loggedIn("13800138000"), 5000);
		TelephoneExpensesActivity phone = fromWallet(2, TelephoneExpensesActivity.class);
		assertEquals("50.00", ((TextView) phone.findViewById(R.id.residueTxt)).getText().toString());
		GridView grid = (GridView) phone.findViewById(R.id.telephoneGridView);
		// Grid position 2 is the 30-yuan item, which the purchase below uses.
		assertEquals("30元", texts(grid.getAdapter().getView(2, null, grid)).get(0));

		// Registering AddressBook under the contacts authority makes the screen's contact queries
		// return its rows; the picked URI points at contact 7.
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		Uri picked = Uri.withAppendedPath(Contacts.CONTENT_URI, "7");
		phone.findViewById(R.id.iv_telephone_contact).performClick();
		shadowOf(phone).receiveResult(shadowOf(phone).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picked));
		// The spaces in "139 1234 5678" are stripped before the number fills the field.
		assertEquals("13912345678", ((EditText) phone.findViewById(R.id.phone_et)).getText().toString());

		grid.performItemClick(null, 2, 2);
		phone.findViewById(R.id.btn_bg).performClick();
		ExpensesPassActivity pass = start(ExpensesPassActivity.class, shadowOf(phone).getNextStartedActivity());
		draw(pass, 1, 2, 3, 5);
		settle();

		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		MoneyGetSuccessAcitivity done = start(MoneyGetSuccessAcitivity.class, shadowOf(pass).getNextStartedActivity());
		assertEquals("成功兑换30元", ((TextView) done.findViewById(R.id.tv_get_money)).getText().toString());
		// The 30-yuan credit takes 3000 fen from 5000.
		assertEquals(2000, a.money);
	}

	@Test
	public void phoneCreditChecksTheNumberAndTheBalance() {
		ready(loggedIn("13800138000"), 2500);
		TelephoneExpensesActivity phone = start(TelephoneExpensesActivity.class);
		GridView grid = (GridView) phone.findViewById(R.id.telephoneGridView);
		grid.performItemClick(null, 2, 2);
		phone.findViewById(R.id.btn_bg).performClick();
		// 2500 fen is 25.00, less than the 30-yuan item: the screen refuses with a toast and the
		// label shows the shortfall.
		assertEquals("可用余额不足，继续努力吧！", ShadowToast.getTextOfLatestToast());
		assertEquals("余额不足", ((TextView) phone.findViewById(R.id.tv)).getText().toString());

		grid.performItemClick(null, 1, 1);
		((EditText) phone.findViewById(R.id.phone_et)).setText("1231234567");
		phone.findViewById(R.id.btn_bg).performClick();
		// The ten-digit number 1231234567 is refused as a bad number and nothing is started.
		assertEquals("您输入的手机号码有误！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(phone).getNextStartedActivity());
	}

	@Test
	public void mobileDataPackagesFollowTheNumberAndArePaidFromTheBalance() {
		Store.Account a = ready(loggedIn("13800138000"), 5000);
		FlowExpensesActivity flow = fromWallet(3, FlowExpensesActivity.class);
		ListView list = (ListView) flow.findViewById(R.id.lv_flow_expens);
		// Four packages are listed before a number is entered; entering 13012345678 narrows the
		// list to three.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("余额充足", ((TextView) flow.findViewById(R.id.tv)).getText().toString());

		((EditText) flow.findViewById(R.id.phone_et)).setText("13012345678");
		settle();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("[200M, 全国通用]", texts(list.getAdapter().getView(1, null, list)).toString());
		// Row 1 is the 200M package, and its id "u200" goes on to the pass screen.
		list.performItemClick(null, 1, 1);
		flow.findViewById(R.id.bt_flow_ok).performClick();
		Intent next = shadowOf(flow).getNextStartedActivity();
		assertEquals("u200", next.getStringExtra("id"));
		ExpensesPassActivity pass = start(ExpensesPassActivity.class, next);
		draw(pass, 1, 2, 3, 5);
		settle();

		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		// 5000 - 3500 = 1500 fen (15.00) paid for the package.
		assertEquals(3500, a.money);
	}

	@Test
	public void mobileDataForANumberWithoutPackagesOrAboveTheBalanceIsRefused() {
		ready(loggedIn("13800138000"), 800);
		FlowExpensesActivity flow = start(FlowExpensesActivity.class);
		ListView list = (ListView) flow.findViewById(R.id.lv_flow_expens);
		list.performItemClick(null, 1, 1);
		// 800 fen does not cover row 1: the label shows the shortfall and the OK tap is refused
		// with a toast.
		assertEquals("余额不足", ((TextView) flow.findViewById(R.id.tv)).getText().toString());
		flow.findViewById(R.id.bt_flow_ok).performClick();
		assertEquals("可用余额不足，继续努力吧！", ShadowToast.getTextOfLatestToast());

		((EditText) flow.findViewById(R.id.phone_et)).setText("17012345678");
		settle();
		// A number with no matching packages gets a toast and an empty list.
		assertEquals("没有合适您手机的流量套餐！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void paymentPatternIsSetByDrawingItTwice() {
		User user = loggedIn("13800138000");
		SetWithdrawalPassword set = start(SetWithdrawalPassword.class);
		TextView hint = (TextView) set.findViewById(R.id.hint_txt);
		draw(set, 1, 2, 3);
		// Three points are too few, and the drawing is refused.
		assertEquals("密码太短,请重新输入!", ShadowToast.getTextOfLatestToast());
		draw(set, 1, 2, 3, 5);
		assertEquals("请确认支付密码", hint.getText().toString());
		draw(set, 1, 2, 3, 6);
		// A mismatch sends the screen back to the first entry, which is why the pattern is then
		// drawn twice more: once as a new first entry and once to confirm it.
		assertEquals("两次密码输入不一致！请从新输入！", ShadowToast.getTextOfLatestToast());
		draw(set, 1, 2, 3, 5);
		draw(set, 1, 2, 3, 5);
		settle();

		assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing());
		// The backend stores the hash of the pattern's digits in drawing order.
		assertEquals(Store.hash("1235"), backend.store.user(user.getUid()).cashPasswordHash);
	}

	@Test
	public void paymentPatternIsChangedOnlyAfterTheOldOne() {
		Store.Account a = ready(loggedIn("13800138000"), 0);
		upWithdrawalPassword up = start(upWithdrawalPassword.class);
		TextView hint = (TextView) up.findViewById(R.id.hint_txt);
		draw(up, 1, 5, 9, 8);
		settle();
		// 1-5-9-8 is not the current pattern: the check fails and the hint keeps asking for the
		// payment password.
		assertEquals("密码输入有误,请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("请输入支付密码", hint.getText().toString());

		// The correct old pattern moves on to the new one, which must be drawn twice.
		draw(up, 1, 2, 3, 5);
		settle();
		assertEquals("请输入新密码", hint.getText().toString());
		draw(up, 1, 5, 9, 8);
		assertEquals("请再次输入支付密码", hint.getText().toString());
		draw(up, 1, 5, 9, 8);
		settle();

		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(up.isFinishing());
		assertEquals(Store.hash("1598"), a.cashPasswordHash);
	}

	@Test
	public void forgottenPatternIsSetAgainAfterTheSmsCode() {
		Store.Account a = ready(loggedIn("13800138000"), 0);
		ExpensesPassActivity pass = start(ExpensesPassActivity.class,
				new Intent(app, ExpensesPassActivity.class).putExtra("flag", 3).putExtra("cardnum", "10.0"));
		// The forget link opens VerifyActivity, prefilled with the account's mobile.
		pass.findViewById(R.id.forget_withdrawal_txt).performClick();
		VerifyActivity verify = start(VerifyActivity.class, shadowOf(pass).getNextStartedActivity());
		assertEquals("13800138000", ((EditText) verify.findViewById(R.id.phone_et)).getText().toString());
		verify.findViewById(R.id.send_sms_bt).performClick();
		settle();
		String code = smsCode("13800138000");
		((EditText) verify.findViewById(R.id.sms_et)).setText("1234");
		verify.findViewById(R.id.bt_ok).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		((EditText) verify.findViewById(R.id.sms_et)).setText(code);
		verify.findViewById(R.id.bt_ok).performClick();

		// The correct code leads to SetWithdrawalPassword, where the new pattern 7-5-3-6 is drawn
		// twice.
		SetWithdrawalPassword set = start(SetWithdrawalPassword.class, shadowOf(verify).getNextStartedActivity());
		draw(set, 7, 5, 3, 6);
		draw(set, 7, 5, 3, 6);
		settle();
		assertEquals(Store.hash("7536"), a.cashPasswordHash);
		// After the reset, the stored "smscode" in the "user" preferences is cleared to an empty
		// string.
		assertEquals("", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("smscode", null));
	}
}
