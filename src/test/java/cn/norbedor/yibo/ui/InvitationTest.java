/*
 * Covers the apprentice page that the side menu opens, and the backend's binding and scoring rules
 * behind it. The UI tests log in, open the page through openInvitation and read codes, counts and
 * lists as text. They move to other screens by launching the recorded intents by hand. The last
 * test drives Store and Invites directly, without any screen. The store's clock shift orders
 * bindings in time, and ShareSDK's test outcome chooses whether a share reports success or
 * failure.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Invites;
import backend.Store;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.User;
import cn.sharesdk.framework.ShareSDK;

/** Inviting friends with the code, link, QR and shares, and seeing the apprentices. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest extends BackendTestCase {

	@Test
	public void theCodeLinkAndSharesReachFriends() throws Exception {
		User user = loggedIn("13800000002");
		MainActivity main = start(MainActivity.class);
		View page = openInvitation(main);
		Store.Account me = backend.store.user(user.getUid());
		// Opening the page is expected to have given the user an invite code on the backend, and
		// the page must show that code.
		assertNotNull(me.inviteCode);
		assertEquals(me.inviteCode, text(page, R.id.invitation_code_tv));
		assertEquals("0个", text(page, R.id.tv_invitation));
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

		page.findViewById(R.id.copyInviteCodeRELayout).performClick();
		assertEquals(me.inviteCode, clipboard.getText().toString());
		assertEquals("邀请码复制成功！", ShadowToast.getTextOfLatestToast());
		// Clearing the clipboard between the two copy buttons makes the second check prove that
		// copy_code_bt copies on its own.
		clipboard.setText("");
		page.findViewById(R.id.copy_code_bt).performClick();
		assertEquals(me.inviteCode, clipboard.getText().toString());

		page.findViewById(R.id.copyCodeRELayout).performClick();
		assertEquals("邀请链接复制成功！", ShadowToast.getTextOfLatestToast());
		String link = clipboard.getText().toString();
		// The copied link is actually fetched from the backend, and the page it returns must
		// contain the code.
		try (InputStream in = new URL(link).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains(me.inviteCode));
		}

		page.findViewById(R.id.show_share_code_windon).performClick();
		PopupWindow pop = latestPopup();
		assertTrue(pop.isShowing());
		assertEquals("微信好友", text(pop.getContentView(), R.id.share_wechat_btn));
		assertEquals("朋友圈", text(pop.getContentView(), R.id.share_wx_btn));
		pop.getContentView().findViewById(R.id.share_wechat_btn).performClick();
		settle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Switching the ShareSDK outcome makes the next share fail. BackendTestCase resets it to
		// complete after each test.
		ShareSDK.setTestOutcome(ShareSDK.OUTCOME_ERROR);
		pop.getContentView().findViewById(R.id.share_xl_btn).performClick();
		settle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressSavesTheQrImage() throws Exception {
		// The QR image can only be written once external storage is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		User user = loggedIn("13800000002");
		View page = openInvitation(start(MainActivity.class));
		ImageView qr = (ImageView) page.findViewById(R.id.code_img);
		// The QR image arrives asynchronously, so the loop settles up to 100 times until the
		// ImageView has a drawable.
		for (int i = 0; i < 100 && qr.getDrawable() == null; i++) {
			settle();
		}

		qr.performLongClick();
		assertEquals("二维码已复制到我的二维码文件夹下！", ShadowToast.getTextOfLatestToast());
		// The image is expected in the 我的二维码 folder, named after the user's nickname.
		File saved = new File(new File(Environment.getExternalStorageDirectory(), "我的二维码"),
				user.getNickname() + "的.jpg");
		assertTrue(saved.length() > 0);
	}

	@Test
	public void apprenticesShowWithWhatTheyBroughtIn() {
		User user = loggedIn("13800000002");
		MainActivity main = start(MainActivity.class);
		View page = openInvitation(main);
		String code = text(page, R.id.invitation_code_tv);
		Store.Account first = backend.store.addUser("13900000011", "123456");
		Store.Account second = backend.store.addUser("13900000022", "123456");
		assertTrue(Invites.bind(backend.store, first, code));
		// Shifting the clock by 1000 ms dates the second binding later. The lower-case code still
		// binds, so code matching ignores case.
		backend.store.shift = 1000;
		assertTrue(Invites.bind(backend.store, second, code.toLowerCase()));
		// 3 of the first apprentice's 100 task points reach the master, which matches the 3% rate
		// in the rules table.
		backend.store.award(first.uid, "task", "501", "新品发布", "1", 100);

		// Pulling the scroll view down reloads the page, so it shows both apprentices and the 3
		// points.
		drag(page.findViewById(R.id.pull_refresh_scrollview), 0, 400);
		assertEquals("2个", text(page, R.id.tv_invitation));
		assertEquals("3", text(page, R.id.contribution_sum_txt));
		assertEquals(3, backend.store.score(user.getUid()));

		page.findViewById(R.id.image_right_height).performClick();
		InvitationListActivity list = start(InvitationListActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("2", ((TextView) list.findViewById(R.id.prentice_num_txt)).getText().toString());
		// The list opens with the newest binding first, so the later-bound user0022 leads.
		// Clicking the contribution header reorders the list by contribution, highest first.
		assertEquals(Arrays.asList("user0022", "贡献度：0", "user0011", "贡献度：3"), rows(list));
		list.findViewById(R.id.contribution_txt).performClick();
		settle();
		assertEquals(Arrays.asList("user0011", "贡献度：3", "user0022", "贡献度：0"), rows(list));

		page.findViewById(R.id.integration_rule_relayout).performClick();
		IntegrationRuleActivity rules = start(IntegrationRuleActivity.class,
				shadowOf(main).getNextStartedActivity());
		ListView table = (ListView) rules.findViewById(R.id.rule_table_listview);
		// The first real row comes after the table's header views. Its texts are expected to be
		// 沙师弟, 0 and 3%.
		View top = table.getAdapter().getView(table.getHeaderViewsCount(), null, table);
		assertEquals(Arrays.asList("沙师弟", "0", "3%"), texts(top));
		page.findViewById(R.id.tv_question).performClick();
		assertEquals(FragmentRuleChild1Activity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void codesBindOnceAndTheShareGrowsWithTheInviter() {
		Store store = backend.store;
		Store.Account master = store.addUser("13800000002", "123456");
		master.inviteCode = "ABC234";
		Store.Account p = store.addUser("13900000001", "123456");
		// Binding refuses an unknown code, a user's own code and a second binding. A code with
		// spaces and in lower case still matches.
		assertFalse(Invites.bind(store, p, "ZZZ999"));
		assertFalse(Invites.bind(store, master, "ABC234"));
		assertTrue(Invites.bind(store, p, " abc234 "));
		assertFalse(Invites.bind(store, p, "ABC234"));
		assertEquals(master.uid, p.inviterUid);

		// The apprentice's 10 + 30 = 40 task points yield the master 1 point. The later checks
		// expect the master's own points plus a cut of the apprentice's, a cut that grows as the
		// master's own score rises past each total.
		store.award(p.uid, "task", "501", "a", "1", 10);
		store.award(p.uid, "task", "501", "a", "1", 30);
		assertEquals(1, store.score(master.uid));
		store.award(master.uid, "coupon", "9", "b", "", 799);
		store.award(p.uid, "sign", "d", "签到", "", 20);
		assertEquals(801, store.score(master.uid));
		store.award(p.uid, "task", "501", "a", "1", -50);
		store.award(master.uid, "task", "502", "c", "1", 1199);
		store.award(p.uid, "task", "501", "a", "1", 100);
		assertEquals(2000 + 7, store.score(master.uid));
		store.award(master.uid, "task", "503", "d", "1", 3000);
		store.award(p.uid, "coupon", "9", "b", "", 100);
		assertEquals(5007 + 10, store.score(master.uid));
	}

	/**
	 * Waits out the main screen's delayed steps and clicks the side menu's master item. It then
	 * gives the page 400 ms to switch in before reading content_frame.
	 */
	private View openInvitation(MainActivity main) {
		later(500);
		main.findViewById(R.id.id_menu_master).performClick();
		later(400);
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
	}

	private static List<String> rows(InvitationListActivity list) {
		ListView view = (ListView) list.findViewById(R.id.listview);
		List<String> texts = new ArrayList<String>();
		for (String s : rows(view)) {
			// Lines starting with 注册时间 are dropped, so the checks compare only names and
			// contributions.
			if (!s.startsWith("注册时间")) {
				texts.add(s);
			}
		}
		return texts;
	}
}
