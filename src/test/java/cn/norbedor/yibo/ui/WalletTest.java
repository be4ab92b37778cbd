/*
 * Checks the wallet reached from the side menu: turning points into money, binding and changing
 * the Alipay account, and the bill lists. Each test reads both the screens and backend.store, and
 * most first seed points with backend.store.award. openWallet opens MainActivity on the wallet and
 * expects MoneyFragment_new in content_frame. Points convert only in whole hundreds at ten points
 * per unit of money, and money is stored in hundredths. For example, 1234 points give 1200
 * converted, 120.00 shown, 12000 stored and 34 left.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.util.JsonUtil;
import cn.norbedor.yibo.util.Storage;

/** The wallet screen from the side menu, points into money, the Alipay account, bills. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends BackendTestCase {

	private View openWallet() {
		Fragment f = mainOnWallet().getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(f instanceof MoneyFragment_new);
		return f.getView();
	}

	@Test
	public void theOtherWalletScreenOffersTheCheckedScoreBeforeItsRebuiltLabelsAreFilled() {
		User user = loggedIn("13800138000");
		backend.store.award(user.getUid(), "task", "1", "任务", "", 1234);
		MoneyFragment money = new MoneyFragment();
		MainActivity main = mainShowing(money);
		// Lets the first load of the score finish before the view is rebuilt.
		later(500);
		main.getSupportFragmentManager().beginTransaction().detach(money).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().beginTransaction().attach(money).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		money.getView().findViewById(R.id.ll_linear_layout).performClick();
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("将1200积分转入钱包", ((TextView) dlg.findViewById(R.id.tv_jifen3)).getText().toString());
	}

	@Test
	public void pointsRoundedDownToHundredsGoIntoTheWalletAtATenth() {
		User user = loggedIn("13800138000");
		backend.store.award(user.getUid(), "task", "1", "任务", "", 1234);
		View wallet = openWallet();
		assertEquals("1234", text(wallet, R.id.integrate));
		assertEquals("0.00", text(wallet, R.id.balance));

		wallet.findViewById(R.id.shift_tv).performClick();
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// 1234 rounds down to 1200 points, and 1200 / 10 gives 120.
		assertEquals("将1200积分转入钱包", ((TextView) dlg.findViewById(R.id.tv_jifen3)).getText().toString());
		assertEquals("120", ((TextView) dlg.findViewById(R.id.tv_money3)).getText().toString());
		dlg.findViewById(R.id.tv_alert_ok).performClick();
		settle();

		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("34", text(wallet, R.id.integrate));
		assertEquals("120.00", text(wallet, R.id.balance));
		// The balance of 120.00 is stored as 12000 hundredths, and the exchange entry records the
		// 1200 points as -1200.
		Store.Account a = backend.store.user(user.getUid());
		assertEquals(34, backend.store.score(a.uid));
		assertEquals(12000, a.money);
		assertEquals(-1200, backend.store.entries(user.getUid(), "exchange").get(0).score);

		// tv_question starts the rules screen, whose web view loads a rulerDetail page.
		wallet.findViewById(R.id.tv_question).performClick();
		Activity main = (Activity) wallet.getContext();
		FragmentRuleChild2Activity rules = start(FragmentRuleChild2Activity.class, shadowOf(main).getNextStartedActivity());
		assertTrue(shadowOf((WebView) rules.findViewById(R.id.web_search_view)).getLastLoadedUrl().contains("rulerDetail"));
	}

	@Test
	public void fewerThanAHundredPointsOnlyShowTheRefusal() {
		User user = loggedIn("13800138000");
		backend.store.award(user.getUid(), "task", "1", "任务", "", 99);
		View wallet = openWallet();

		// With 99 points, the shift button shows the refusal dialog (iv_said), and neither the
		// score nor the exchange entries change.
		wallet.findViewById(R.id.shift_iv).performClick();
		settle();
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dlg.findViewById(R.id.iv_said));
		assertEquals(99, backend.store.score(user.getUid()));
		assertEquals(0, backend.store.entries(user.getUid(), "exchange").size());
	}

	@Test
	public void withdrawOpensTheAlipayFormUntilAnAccountIsBound() {
		User user = loggedIn("13800138000");
		View wallet = openWallet();
		GridView grid = (GridView) wallet.findViewById(R.id.gridview);
		// Grid position 4 is withdraw. With no bound account it opens MyZFBActivity, passing the
		// balance as "money".
		grid.performItemClick(null, 4, 4);
		settle();
		Activity main = (Activity) wallet.getContext();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyZFBActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0.00", next.getStringExtra("money"));

		MyZFBActivity form = start(MyZFBActivity.class, next);
		((EditText) form.findViewById(R.id.zfb_zhanghao)).setText("pay@example.com");
		form.findViewById(R.id.submit_bt).performClick();
		assertEquals("请输入完整的账号名和用户姓名,谢谢！", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.zhuanzhang_name)).setText("张三 ");
		form.findViewById(R.id.submit_bt).performClick();
		settle();
		assertTrue(form.isFinishing());
		assertEquals(100, shadowOf(form).getResultCode());
		Store.Account a = backend.store.user(user.getUid());
		assertEquals("pay@example.com", a.alipayName);
		assertEquals("张三", a.truename);

		// With an account now bound, the same item opens ZFBExpensesActivity instead.
		grid.performItemClick(null, 4, 4);
		settle();
		assertEquals(ZFBExpensesActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void boundAccountIsChangedAfterTheSmsCode() {
		User user = loggedIn("13800138000");
		Store.Account a = backend.store.user(user.getUid());
		a.alipayName = "old@example.com";
		a.truename = "张三";
		// A UserCenterEntity parsed from JSON that already has alipay_name makes MyZFBActivity
		// show the account read-only.
		UserCenterEntity center = (UserCenterEntity) JsonUtil.read2Object(
				"{\"mobile\":\"13800138000\",\"score\":\"0\",\"alipay_name\":\"old@example.com\"}", UserCenterEntity.class);
		MyZFBActivity mine = start(MyZFBActivity.class,
				new Intent(app, MyZFBActivity.class).putExtra("money", "0.00").putExtra("UserCenterEntity", center));
		assertEquals("old@example.com", ((EditText) mine.findViewById(R.id.zfb_zhanghao)).getText().toString());
		assertFalse(mine.findViewById(R.id.zfb_zhanghao).isFocusable());
		// repair starts BindingZfbActivity with the phone number filled in.
		mine.findViewById(R.id.repair).performClick();

		BindingZfbActivity bind = start(BindingZfbActivity.class, shadowOf(mine).getNextStartedActivity());
		assertEquals("修改绑定支付宝", text(bind.getWindow().getDecorView(), R.id.title_txt));
		assertEquals("13800138000", text(bind.getWindow().getDecorView(), R.id.phone_et));
		((EditText) bind.findViewById(R.id.true_name_et)).setText("李四");
		((EditText) bind.findViewById(R.id.zfb_id_et)).setText("new@example.com");
		bind.findViewById(R.id.submit_bt).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// get_code makes the backend hold an SMS code for the phone. A wrong code is refused and
		// the stored account is left unchanged.
		bind.findViewById(R.id.get_code).performClick();
		settle();
		String code = smsCode("13800138000");
		((EditText) bind.findViewById(R.id.code_et)).setText("1234");
		bind.findViewById(R.id.submit_bt).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("old@example.com", a.alipayName);

		((EditText) bind.findViewById(R.id.code_et)).setText(code);
		// The real code saves both the new account and the new name, and closes the screen.
		bind.findViewById(R.id.submit_bt).performClick();
		settle();
		assertEquals("支付宝绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(bind.isFinishing());
		assertEquals("new@example.com", a.alipayName);
		assertEquals("李四", a.truename);
	}

	@Test
	public void billsListEveryRecordAndTheUnderwayOnesApart() throws Exception {
		User user = loggedIn("13800138000");
		String uid = user.getUid();
		Store.Account a = backend.store.user(uid);
		backend.store.award(uid, "task", "1", "任务", "", 500);
		a.alipayName = "pay@example.com";
		a.cashPasswordHash = Store.hash("1235");
		// alipayApply turns 50 into 5000 hundredths. checkCashPassword allows one cashApply, so
		// the second one is refused with a password prompt. Only 20 is withdrawn, leaving 3000.
		postText("wallet/alipayApply", "uid", uid, "money", "50");
		postText("wallet/checkCashPassword", "uid", uid, "password", "1235");
		postText("wallet/cashApply", "uid", uid, "amount", "20.0");
		assertTrue(postText("wallet/cashApply", "uid", uid, "amount", "10.0").contains("请先输入支付密码"));
		assertEquals(3000, a.money);

		View wallet = openWallet();
		((GridView) wallet.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Intent next = shadowOf((Activity) wallet.getContext()).getNextStartedActivity();
		assertEquals("30.00", next.getStringExtra("money"));
		ConversionActivity bills = start(ConversionActivity.class, next);
		ListView all = (ListView) bills.findViewById(R.id.lv_charge);
		// All records: the withdrawal, still underway, comes first and the 500-point exchange
		// second.
		assertEquals(2, all.getAdapter().getCount());
		List<String> cash = texts(all.getAdapter().getView(0, null, all));
		assertEquals("-20.00元", cash.get(0));
		assertEquals("进行中", cash.get(1));
		assertEquals("提现到支付宝pay@example.com", cash.get(2));
		List<String> exchange = texts(all.getAdapter().getView(1, null, all));
		assertEquals("[+50.00元, 交易成功, 500积分兑换50元]", exchange.subList(0, 3).toString());
		assertEquals("2", Storage.get(bills, "moneyConFlag"));

		// tv_my_get_flow switches to the underway list, which holds only the withdrawal.
		bills.findViewById(R.id.tv_my_get_flow).performClick();
		settle();
		ListView underway = (ListView) bills.findViewById(R.id.lv_netflow);
		assertEquals(1, underway.getAdapter().getCount());
		assertEquals("-20.00元", texts(underway.getAdapter().getView(0, null, underway)).get(0));
	}

	@Test
	public void billsOfANewUserShowTheEmptyView() {
		loggedIn("13800138000");
		ConversionActivity bills = start(ConversionActivity.class);
		// A new user has no records, so the empty view shows.
		assertEquals(View.VISIBLE, bills.findViewById(R.id.ll_conversion_visibility).getVisibility());
	}
}
