/*
 * Drives a famouser's task screens in MainActivity, each test starting from famouserTasks. A task
 * moves from offered to accepted, then executed, then proof submitted under audit, or to refused.
 * These states are read back through task() from the backend's per-user assignments. Detail
 * screens are reached by clicking list rows and following the started activity. The backend clock
 * shift and direct edits to assignments set up expired or accepted cases. The filter popups narrow
 * and reorder the invitation list.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Famous;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.UploadPictureActivity;
import cn.norbedor.yibo.entity.FamouserTaskEntity;

/**
 * A famouser's offered and accepted tasks. FamouserTaskFragment is MainActivity content (the
 * ranking switches to it once the user is a famouser); the test shows it the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class FamouserTaskFragmentTest extends BackendTestCase {
	/**
	 * Set by famouserTasks, which each test must call before task() reads this user's assignments.
	 */
	private String uid;

	@Test
	public void acceptExecuteAndSubmitProofsOfADirectTask() throws IOException {
		MainActivity main = famouserTasks();
		ListView invitations = (ListView) main.findViewById(R.id.task_invitation_listview);
		// The new famouser starts with four offered invitations. Row 0 is task 301, row 1 is 302,
		// row 2 is 303 and row 3 is 304.
		assertEquals(4, invitations.getAdapter().getCount());
		assertTrue(texts(invitations).containsAll(Arrays.asList("转发夏季海岛游线路微博", "80", "分享新店开业链接到朋友圈", "30")));

		shadowOf(invitations).performItemClick(0);
		InvitationTaskDirectPublishActivity detail = follow(main, InvitationTaskDirectPublishActivity.class);
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("微博", "直发", "悦途旅行社", "应约", "拒绝")));
		// The copy link puts the task's post text on the system clipboard.
		detail.findViewById(R.id.task_copy_tv).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("【夏季海岛游】三亚五天四晚，早鸟价立减500元！", clipboard.getText().toString());
		// Accepting turns 301 to ACCEPTED and swaps the buttons: execute becomes visible and
		// promise becomes invisible.
		detail.findViewById(R.id.promise_bt).performClick();
		settle();
		assertEquals("应约成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Famous.ACCEPTED, task("301").status);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.to_execute_bt).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.promise_bt).getVisibility());

		detail.findViewById(R.id.to_execute_bt).performClick();
		// Execute asks for confirmation. Confirming marks the task EXECUTED and launches the Weibo
		// package for a Weibo task.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt).performClick();
		settle();
		assertEquals("com.sina.weibo", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
		assertEquals(Famous.EXECUTED, task("301").status);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.submit_check_bt).getVisibility());

		detail.findViewById(R.id.submit_check_bt).performClick();
		UploadPictureActivity upload = follow(detail, UploadPictureActivity.class);
		// Submitting with no picture chosen is refused before anything is sent.
		upload.findViewById(R.id.btn_submit).performClick();
		assertEquals("请先选择凭证截图", ShadowToast.getTextOfLatestToast());
		// Writes a small file into the cache dir to act as the screenshot that the picker returns.
		File shot = new File(app.getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(shot);
		out.write("weibo post".getBytes("UTF-8"));
		out.close();
		upload.findViewById(R.id.add_pic_bt).performClick();
		Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Feeds the pick request a RESULT_OK with the file's URI, which adds one picture to the
		// grid.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
		assertEquals(1, ((GridView) upload.findViewById(R.id.gridView_pic)).getAdapter().getCount());
		upload.findViewById(R.id.btn_submit).performClick();
		settle();

		assertEquals("凭证已提交，等待审核", ShadowToast.getTextOfLatestToast());
		assertTrue(upload.isFinishing());
		// Submitting keeps the status EXECUTED and sets audit to "pending".
		assertEquals(Famous.EXECUTED, task("301").status);
		assertEquals("pending", task("301").audit);
		assertEquals(1, task("301").proofs.size());
		// The first 6 characters of each stored proof path are dropped to get the key into the
		// backend's files, for example "files/shot.png" becomes "shot.png". The uploaded bytes
		// must come back unchanged.
		assertEquals("weibo post", new String(backend.store.files.get(task("301").proofs.get(0).substring(6)), "UTF-8"));

		// Re-executing clears the audit mark and the stored proofs, and shows the execute dialog
		// again.
		detail.findViewById(R.id.reexecute_bt).performClick();
		settle();
		assertEquals("", task("301").audit);
		assertTrue(task("301").proofs.isEmpty());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void refuseAShareTaskWithAReason() {
		MainActivity main = famouserTasks();
		shadowOf((ListView) main.findViewById(R.id.task_invitation_listview)).performItemClick(1);
		TaskSharePublishActivity detail = follow(main, TaskSharePublishActivity.class);
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("朋友圈", "分享", "味道小厨新店开业")));

		// Refusing asks for a reason in a dialog. Confirming closes the detail and records the
		// reason on task 302.
		detail.findViewById(R.id.refuse_bt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.refuse_content_et)).setText("档期已满");
		dialog.findViewById(R.id.confirm_bt).performClick();
		settle();

		assertTrue(detail.isFinishing());
		assertEquals(Famous.REFUSED, task("302").status);
		assertEquals("档期已满", task("302").refuseReason);
	}

	@Test
	public void reexecutingASubmittedShareTaskTakesBackItsProofs() {
		MainActivity main = famouserTasks();
		shadowOf((ListView) main.findViewById(R.id.task_invitation_listview)).performItemClick(1);
		TaskSharePublishActivity detail = follow(main, TaskSharePublishActivity.class);
		// Accepts and then executes task 302 through the UI, so that its status is EXECUTED before
		// the proof is faked.
		detail.findViewById(R.id.promise_bt).performClick();
		settle();
		detail.findViewById(R.id.to_execute_bt).performClick();
		settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt).performClick();
		Famous.Assignment share = task("302");
		assertEquals(Famous.EXECUTED, share.status);
		// A proof and a pending audit are set straight on the backend object, standing for an
		// earlier submission.
		share.proofs.add("files/shot.png");
		share.audit = "pending";

		detail.findViewById(R.id.reexecute_bt).performClick();
		settle();
		assertEquals("", share.audit);
		assertTrue(share.proofs.isEmpty());
	}

	@Test
	public void myTasksExecuteAnAcceptedShareTask() {
		MainActivity main = famouserTasks();
		Famous.Assignment accepted = task("302");
		// Marking 302 as accepted directly puts it in the "my tasks" tab, which then lists only
		// that one.
		accepted.status = Famous.ACCEPTED;
		main.findViewById(R.id.my_task_tv).performClick();
		settle();
		ListView mine = (ListView) main.findViewById(R.id.my_task_listview);
		assertEquals(1, mine.getAdapter().getCount());
		assertTrue(texts(mine).contains("分享新店开业链接到朋友圈"));

		shadowOf(mine).performItemClick(0);
		TaskExecuteOfMy execute = follow(main, TaskExecuteOfMy.class);
		assertTrue(texts(execute.getWindow().getDecorView()).containsAll(Arrays.asList("朋友圈", "分享", "味道小厨")));
		execute.findViewById(R.id.to_execute_bt).performClick();
		settle();
		// Going from my tasks marks the task EXECUTED with an empty audit before the confirm
		// dialog opens. Confirming then launches the WeChat package for a Moments share.
		assertEquals(Famous.EXECUTED, accepted.status);
		assertEquals("", accepted.audit);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt).performClick();
		assertEquals("com.tencent.mm", shadowOf(execute).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void attachmentsOfATaskAreDownloadedAndSavedToTheGallery() {
		// External storage must report mounted, or the saving path is not reached.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = famouserTasks();
		shadowOf((ListView) main.findViewById(R.id.task_invitation_listview)).performItemClick(0);
		InvitationTaskDirectPublishActivity detail = follow(main, InvitationTaskDirectPublishActivity.class);
		detail.findViewById(R.id.check_attachment_tv).performClick();
		PictureAttachActivity attach = follow(detail, PictureAttachActivity.class);
		assertEquals(2, ((GridView) attach.findViewById(R.id.gridView_icon)).getAdapter().getCount());

		attach.findViewById(R.id.one_key_download_tv).performClick();
		assertEquals("已经保存到相册!", ShadowToast.getTextOfLatestToast());
		// The one-key download writes both attachments under "yibo" at once.
		assertEquals(2, new File(Environment.getExternalStorageDirectory(), "yibo").list().length);
		File saved = new File(Environment.getExternalStorageDirectory(), "famousertask/island2.png");
		// The copy under famousertask is written in the background, so the loop settles up to 500
		// times until its length reaches the backend file's length.
		for (int i = 0; i < 500 && saved.length() < backend.store.files.get("island2.png").length; i++) {
			settle();
		}
		assertEquals(backend.store.files.get("island2.png").length, saved.length());
	}

	@Test
	public void filtersNarrowAndOrderTheInvitations() {
		MainActivity main = famouserTasks();
		ListView invitations = (ListView) main.findViewById(R.id.task_invitation_listview);
		// Each pair is a filter button and the popup row to pick. Task type row 3 narrows the list
		// to the WeChat public account task 303. Row 0 lists all four again. Price row 2 orders
		// them by reward.
		int[][] picks = { { R.id.task_root, 3 }, { R.id.task_root, 0 }, { R.id.price_root, 2 } };
		for (int[] pick : picks) {
			main.findViewById(pick[0]).performClick();
			shadowOf((ListView) popup().findViewById(R.id.listview)).performItemClick(pick[1]);
			settle();
			if (pick[1] == 3) {
				assertEquals("微信公众号", ((TextView) main.findViewById(R.id.task_value)).getText().toString());
				assertEquals(1, invitations.getAdapter().getCount());
				assertEquals("303", ((FamouserTaskEntity) invitations.getAdapter().getItem(0)).getId());
			}
		}
		List<String> rewards = new ArrayList<String>();
		for (int i = 0; i < invitations.getAdapter().getCount(); i++) {
			rewards.add(((FamouserTaskEntity) invitations.getAdapter().getItem(i)).getReward());
		}
		// After the price pick the rewards run from low to high.
		assertEquals(Arrays.asList("20", "30", "80", "120"), rewards);
	}

	@Test
	public void expiredTasksAreRefused() {
		MainActivity main = famouserTasks();
		ListView invitations = (ListView) main.findViewById(R.id.task_invitation_listview);
		// Row 3 is task 304, whose acceptance deadline has already passed. It stays OFFERED and a
		// toast explains why.
		shadowOf(invitations).performItemClick(3);
		InvitationTaskDirectPublishActivity expired = follow(main, InvitationTaskDirectPublishActivity.class);
		expired.findViewById(R.id.promise_bt).performClick();
		settle();
		assertEquals("对不起，该任务应约时间已过期!", ShadowToast.getTextOfLatestToast());
		assertEquals(Famous.OFFERED, task("304").status);

		shadowOf(invitations).performItemClick(0);
		InvitationTaskDirectPublishActivity detail = follow(main, InvitationTaskDirectPublishActivity.class);
		// endTime is in seconds. Moving the backend clock to 60 s past task 301's endTime means
		// the server refuses the accept, even though the screen was opened in time. The status and
		// the promise button stay as they were.
		backend.store.shift = (task("301").task.endTime + 60) * 1000 - System.currentTimeMillis();
		detail.findViewById(R.id.promise_bt).performClick();
		settle();
		assertEquals(Famous.OFFERED, task("301").status);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.promise_bt).getVisibility());

		backend.store.shift = 0;
		task("303").status = Famous.ACCEPTED;
		// stopTime is also in seconds. Setting it a minute in the past makes executing accepted
		// task 303 fail with the "execution expired" toast, and leaves it ACCEPTED.
		task("303").task.stopTime = System.currentTimeMillis() / 1000 - 60;
		shadowOf(invitations).performItemClick(2);
		InvitationTaskDirectPublishActivity late = follow(main, InvitationTaskDirectPublishActivity.class);
		late.findViewById(R.id.to_execute_bt).performClick();
		settle();
		assertEquals("对不起，该任务执行时间已过期!", ShadowToast.getTextOfLatestToast());
		assertEquals(Famous.ACCEPTED, task("303").status);
	}

	private Famous.Assignment task(String id) {
		// Reads the live backend assignment by task id, so edits to the returned object change the
		// backend state directly.
		return backend.famous.tasksOf(uid).get(id);
	}

	/** A famouser's MainActivity showing FamouserTaskFragment. */
	private MainActivity famouserTasks() {
		// Creates a famouser with this code and keeps the uid for task().
		uid = famouser("MR2018").getUid();
		return mainShowing(new FamouserTaskFragment());
	}
}
