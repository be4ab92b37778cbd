/*
 * Drives a famouser's resource list under Robolectric against the backend of BackendTestCase,
 * follows each row into the binding screen its account status selects, and checks what the submit
 * button writes back into backend.famous.bindings. The private resources helper is the common
 * entry point. It logs in a famouser by invitation code, can mark one task done, opens
 * MainActivity on FamouserTaskFragment and clicks the resource button. Each click that reaches the
 * backend is followed by settle() before the toast or the stored binding is read. A test changes
 * backend state and then calls onRestart to make the list reload.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Famous;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.User;

/**
 * A famouser's own media accounts, from the resource button of FamouserTaskFragment (MainActivity
 * content) to ResManagerFragment (an Activity) and the binding screens: 2 shows an account waiting for
 * audit, 3 edits a verified one, 4 fixes a rejected one.
 */
@RunWith(RobolectricTestRunner.class)
public class ResManagerFragmentTest extends BackendTestCase {
	@Test
	public void aVerifiedWeiboAccountIsEditedAndSentForAuditAgain() {
		// Passing task "301" as done gives the first account one finished task and 80 earned, as
		// the asserted row texts expect. The second row is the rejected account.
		ResManagerFragment resources = resources("MR2016", "301");
		ListView list = (ListView) resources.findViewById(R.id.listview);
		assertTrue(texts(list).containsAll(Arrays.asList("海岛小李", "已完成1个任务", "80元", "已认证", "小李",
				"已完成0个任务", "0元", "审核不通过")));

		// Row 0 is the verified account, so the click starts the edit screen BindingSinaWeibo3
		// rather than a read-only or fix screen.
		shadowOf(list).performItemClick(0);
		BindingSinaWeibo3 weibo = follow(resources, BindingSinaWeibo3.class);
		assertTrue(texts(weibo.getWindow().getDecorView()).containsAll(Arrays.asList("haidao_xiaoli", "weibo.example/haidao",
				"52000", "80", "30", "广东省广州市")));
		((EditText) weibo.findViewById(R.id.et_zhifa_price)).setText("90");
		// The area picker is a two-level popup: listview1 picks the province and listview2 a city
		// within it. Index 1 then index 0 yields the area asserted next.
		weibo.findViewById(R.id.et_involve_area).performClick();
		View area = popup();
		shadowOf((ListView) area.findViewById(R.id.listview1)).performItemClick(1);
		shadowOf((ListView) area.findViewById(R.id.listview2)).performItemClick(0);
		assertEquals("浙江省杭州市", ((TextView) weibo.findViewById(R.id.et_involve_area)).getText().toString());
		// Clicking the tag grid opens the chooser. Item 2 of the offered grid moves into the
		// chosen set, and tv_ok writes the choice back. The count of 1 shows that the tags held
		// before were replaced, not added to.
		shadowOf((GridView) weibo.findViewById(R.id.gridView_plaf)).performItemClick(0);
		View tags = popup();
		shadowOf((GridView) tags.findViewById(R.id.griview_nochoose)).performItemClick(2);
		tags.findViewById(R.id.tv_ok).performClick();
		GridView chosen = (GridView) weibo.findViewById(R.id.gridView_plaf);
		assertEquals(1, chosen.getAdapter().getCount());
		assertEquals(Arrays.asList("互联网"), texts(chosen.getAdapter().getView(0, null, chosen)));
		weibo.findViewById(R.id.btn_submit).performClick();
		settle();

		assertEquals("提交成功，等待审核1", ShadowToast.getTextOfLatestToast());
		// Binding "1" is this account. Resubmitting sets its status back to "0", waiting for
		// audit, and stores the edited price, area and tag.
		Famous.Binding account = backend.famous.bindings.get("1");
		assertEquals("0", account.status);
		assertEquals("90", account.singlePrice);
		assertEquals("浙江省杭州市", account.around);
		assertEquals("互联网", account.tag);

		// right_im opens the audit message history of the account being edited.
		weibo.findViewById(R.id.right_im).performClick();
		BindingMsg messages = follow(weibo, BindingMsg.class);
		assertTrue(texts(messages.getWindow().getDecorView()).containsAll(Arrays.asList("账号资料已提交，等待审核", "账号已认证")));

		// Fifteen added messages plus the two already there make 17, yet the screen first shows
		// 15, so the list is paged. Scrolling to the end and dragging the pull view loads the
		// rest, and the frequency check proves the page boundary repeats no row.
		for (int i = 0; i < 15; i++) {
			Famous.Message m = new Famous.Message();
			m.content = "审核消息" + i;
			account.messages.add(m);
		}
		weibo.findViewById(R.id.right_im).performClick();
		messages = follow(weibo, BindingMsg.class);
		ListView news = (ListView) messages.findViewById(R.id.listview);
		assertEquals(15, news.getCount());
		news.setSelection(news.getCount() - 1);
		// Advances the main looper so the selection has taken effect before the drag starts.
		later(100);
		drag(messages.findViewById(R.id.main_pull_refresh_view_coll), 1000, 0);
		assertEquals(account.messages.size(), news.getCount());
		assertEquals(1, Collections.frequency(rows(news), "审核消息14"));
	}

	@Test
	public void aRejectedTimelineAccountIsSentAgainWithNewScreenshots() {
		// No passed task this time. Row 1 is the rejected account, which opens the fix screen
		// BindingTimeLine4.
		ResManagerFragment resources = resources("MR2016", null);
		shadowOf((ListView) resources.findViewById(R.id.listview)).performItemClick(1);
		BindingTimeLine4 timeline = follow(resources, BindingTimeLine4.class);
		assertTrue(texts(timeline.getWindow().getDecorView()).containsAll(Arrays.asList("xiaoli_wx", "小李", "3000", "美食")));
		// Submitting before either picture is chosen is refused with a toast.
		timeline.findViewById(R.id.btn_submit).performClick();
		assertEquals("头像凭证或图片凭证不能为空", ShadowToast.getTextOfLatestToast());

		// Each picture goes through the same two steps: a picker result carrying a content Uri,
		// then a CROP intent whose result carries the bitmap in the "data" extra.
		int[] pictures = { R.id.iv_voucher, R.id.iv_timeline_head };
		for (int picture : pictures) {
			timeline.findViewById(picture).performClick();
			Intent choose = shadowOf(timeline).getNextStartedActivityForResult().intent;
			shadowOf(timeline).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
			Intent crop = shadowOf(timeline).getNextStartedActivityForResult().intent;
			assertEquals("com.android.camera.action.CROP", crop.getAction());
			shadowOf(timeline).receiveResult(crop, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
			settle();
		}
		timeline.findViewById(R.id.btn_submit).performClick();
		settle();

		// Binding "2" is back to status "0". friendsImg and icon hold stored paths; their text
		// from index 6 on is the key in backend.store.files. The two differ, so each picture was
		// uploaded on its own.
		Famous.Binding account = backend.famous.bindings.get("2");
		assertEquals("0", account.status);
		assertEquals("xiaoli_wx", account.account);
		assertTrue(backend.store.files.containsKey(account.friendsImg.substring(6)));
		assertTrue(backend.store.files.containsKey(account.icon.substring(6)));
		assertTrue(!account.friendsImg.equals(account.icon));
	}

	@Test
	public void anAccountWaitingForAuditIsShownReadOnlyAndOnceRejectedCanBeFixed() {
		// MR2017's account is waiting for audit, so its row opens the read-only BindingPublicNum2.
		ResManagerFragment resources = resources("MR2017", null);
		ListView list = (ListView) resources.findViewById(R.id.listview);
		assertTrue(texts(list).containsAll(Arrays.asList("极客日报", "待审核中")));
		shadowOf(list).performItemClick(0);
		BindingPublicNum2 publicNum = follow(resources, BindingPublicNum2.class);
		assertTrue(texts(publicNum.getWindow().getDecorView()).containsAll(Arrays.asList("geek_daily", "18000", "120",
				"60", "电子", "互联网")));

		// Rejects the first binding with a reason. onRestart plus settle reloads the list, and the
		// same row now opens BindingPublicNum4 for fixing.
		backend.famous.auditBinding(backend.famous.bindings.keySet().iterator().next(), false, "粉丝截图不清晰");
		resources.onRestart();
		settle();
		assertTrue(texts(list).contains("审核不通过"));
		shadowOf(list).performItemClick(0);
		BindingPublicNum4 rejected = follow(resources, BindingPublicNum4.class);
		assertTrue(texts(rejected.getWindow().getDecorView()).containsAll(Arrays.asList("geek_daily", "18000", "120",
				"60")));
	}

	@Test
	public void anEmptyAccountAndMoreThanThreeTagsAreRefused() {
		ResManagerFragment resources = resources("MR2016", null);
		shadowOf((ListView) resources.findViewById(R.id.listview)).performItemClick(0);
		BindingSinaWeibo3 weibo = follow(resources, BindingSinaWeibo3.class);

		// Clicking offered item 0 four times moves the current head tag into the chosen grid each
		// time. The fourth click is refused with a toast, three stay chosen, and the offered list
		// now starts with a different tag.
		shadowOf((GridView) weibo.findViewById(R.id.gridView_plaf)).performItemClick(0);
		View tags = popup();
		GridView offered = (GridView) tags.findViewById(R.id.griview_nochoose);
		for (int i = 0; i < 4; i++) {
			shadowOf(offered).performItemClick(0);
		}
		assertEquals("只能选三个平台标签", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ((GridView) tags.findViewById(R.id.griview_choose)).getAdapter().getCount());
		assertEquals(Arrays.asList("电子"), texts(offered.getAdapter().getView(0, null, offered)));
		tags.findViewById(R.id.tv_ok).performClick();

		((EditText) weibo.findViewById(R.id.et_weibo_name)).setText("");
		// An empty account name blocks the submission. Binding "1" keeps status "1" and its old
		// tags, so the three tags chosen above were never saved.
		weibo.findViewById(R.id.btn_submit).performClick();
		settle();
		assertEquals("平台账号不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("1", backend.famous.bindings.get("1").status);
		assertEquals("时尚 旅游", backend.famous.bindings.get("1").tag);
	}

	/** A famouser (by invitation code, with one passed task if given) opens his resources. */
	private ResManagerFragment resources(String code, String passedTask) {
		User user = famouser(code);
		// Marks the task done before any screen opens, so the list loads with the finished task
		// already counted.
		if (passedTask != null) {
			backend.famous.tasksOf(user.getUid()).get(passedTask).status = Famous.DONE;
		}
		MainActivity main = mainShowing(new FamouserTaskFragment());
		main.findViewById(R.id.resource_ll).performClick();
		// follow returns the activity that the resource click started.
		return follow(main, ResManagerFragment.class);
	}
}
