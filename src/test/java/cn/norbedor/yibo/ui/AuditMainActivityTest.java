/*
 * Walks a famouser's executed tasks through the audit screen, which is reached from the audit
 * button of FamouserTaskFragment inside MainActivity. Proofs are uploaded from the detail screens,
 * and the task then moves from the submitted list to the waiting list. Audits the backend performs
 * appear under the passed or not-passed filter of the audited list. The helper audit() must run
 * first in each test: it sets uid and task, which the tests then change directly in the backend
 * and compare with what the screens show.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Famous;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.UploadPictureActivity;

/**
 * Following the audit of executed tasks, from the audit button of FamouserTaskFragment (MainActivity
 * content) to the submitted, waiting and audited lists, their detail screens and the audit messages.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditMainActivityTest extends BackendTestCase {
	/**
	 * Set by audit(), so both fields are valid only after that call.
	 */
	private String uid;
	/** task 301 as the famouser holds it */
	private Famous.Assignment task;

	@Test
	public void proofsMoveFromSubmittedToWaitingAndAFailedAuditIsAnsweredWithNewProofs() throws IOException {
		ActivityController<AuditMainActivity> audit = audit();
		ListView submitted = list(audit.get(), SubmitAuditFragment.class);
		assertTrue(texts(submitted).containsAll(Arrays.asList("转发夏季海岛游线路微博", "80")));

		// Tapping the first submitted row opens TaskDetialDirect, which is why the detail text
		// includes the direct-post label.
		shadowOf(submitted).performItemClick(0);
		TaskDetialDirect detail = follow(audit.get(), TaskDetialDirect.class);
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("新浪微博", "直发", "悦途旅行社")));
		detail.findViewById(R.id.btn_submit).performClick();
		// Submitting finishes the detail screen and starts UploadPictureActivity from it.
		assertTrue(detail.isFinishing());
		UploadPictureActivity upload = follow(detail, UploadPictureActivity.class);
		upload.findViewById(R.id.add_pic_bt).performClick();
		// Answers the picker the add button started, returning a file Uri whose bytes are "first".
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(shot("first"))));
		upload.findViewById(R.id.btn_submit).performClick();
		settle();
		// Uploading the proof leaves the backend's task in the "pending" audit state.
		assertEquals("pending", task.audit);

		// Pausing and resuming the controller makes the screen reload its lists, so the submitted
		// list comes back empty.
		audit.pause().resume();
		settle();
		assertTrue(texts(submitted).isEmpty());
		// The empty text "暂无数据" is not in the list itself but two parents above it.
		assertTrue(texts((View) submitted.getParent().getParent()).contains("暂无数据"));
		audit.get().findViewById(R.id.waiting_audit).performClick();
		settle();
		ListView waiting = list(audit.get(), WaitingAuditFragment.class);
		assertTrue(texts(waiting).contains("转发夏季海岛游线路微博"));
		shadowOf(waiting).performItemClick(0);
		TaskDetialDirectWait waitingDetail = follow(audit.get(), TaskDetialDirectWait.class);
		assertTrue(texts(waitingDetail.getWindow().getDecorView()).containsAll(Arrays.asList("新浪微博", "重新提交",
				"直发内容 : 【夏季海岛游】三亚五天四晚，早鸟价立减500元！")));

		// The backend fails the audit of 301 with a reason. The following clicks open the audited
		// tab and then its not-passed filter to find it.
		backend.famous.auditTask(uid, "301", false, "截图看不到转发内容");
		audit.get().findViewById(R.id.haved_audit).performClick();
		settle();
		audit.get().findViewById(R.id.rl_dome_nopass).performClick();
		settle();
		shadowOf(list(audit.get(), HavedAuditFragment.class)).performItemClick(0);
		TaskDetialDirectChecked checked = follow(audit.get(), TaskDetialDirectChecked.class);
		assertTrue(texts(checked.getWindow().getDecorView()).contains("审核不通过"));
		// A failed audit shows resubmit_evidence, and the passed case below hides it.
		assertEquals(View.VISIBLE, checked.findViewById(R.id.resubmit_evidence).getVisibility());

		checked.findViewById(R.id.message_im).performClick();
		CheckMessageActivity messages = follow(checked, CheckMessageActivity.class);
		assertTrue(texts(messages.getWindow().getDecorView()).contains("截图看不到转发内容"));
		// Once the messages screen has shown the audit reason, the task's news flag is false.
		assertFalse(task.news);

		checked.findViewById(R.id.resubmit_evidence).performClick();
		upload = follow(checked, UploadPictureActivity.class);
		upload.findViewById(R.id.add_pic_bt).performClick();
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(shot("second"))));
		upload.findViewById(R.id.btn_submit).performClick();
		settle();
		assertEquals("pending", task.audit);
		// Files are keyed by the proof path without its first six characters, "files/". For
		// example "files/abc.png" becomes "abc.png". The first proof now holds the second upload's
		// bytes.
		assertEquals("second", new String(backend.store.files.get(task.proofs.get(0).substring(6)), "UTF-8"));
	}

	@Test
	public void aPassedAuditPaysTheRewardAndAuditedTasksAreListedByResult() {
		ActivityController<AuditMainActivity> audit = audit();
		Famous.Assignment share = backend.famous.tasksOf(uid).get("302");
		// Both tasks are made executed, with one proof and a pending audit, directly in the
		// backend, which skips the upload screens.
		for (Famous.Assignment executed : Arrays.asList(task, share)) {
			executed.status = Famous.EXECUTED;
			executed.proofs.add("files/island1.png");
			executed.audit = "pending";
		}
		backend.famous.auditTask(uid, "301", true, "审核通过");
		backend.famous.auditTask(uid, "302", false, "没有附推荐语");
		// Only 301 passes, so the account money of 8000 comes from that audit alone, and 301
		// reaches DONE.
		assertEquals(8000, backend.store.user(uid).money);
		assertEquals(Famous.DONE, task.status);

		audit.get().findViewById(R.id.haved_audit).performClick();
		settle();
		ListView passed = list(audit.get(), HavedAuditFragment.class);
		assertTrue(texts(passed).containsAll(Arrays.asList("转发夏季海岛游线路微博", "80")));
		shadowOf(passed).performItemClick(0);
		TaskDetialDirectChecked checked = follow(audit.get(), TaskDetialDirectChecked.class);
		assertTrue(texts(checked.getWindow().getDecorView()).contains("已审核通过"));
		assertEquals(View.GONE, checked.findViewById(R.id.resubmit_evidence).getVisibility());
		// A passed detail hides the resubmit button and shows iv_tip instead.
		assertEquals(View.VISIBLE, checked.findViewById(R.id.iv_tip).getVisibility());

		audit.get().findViewById(R.id.rl_dome_nopass).performClick();
		settle();
		// The same ListView now shows the not-passed filter: one row, the failed share task 302.
		assertEquals(1, passed.getAdapter().getCount());
		assertTrue(texts(passed.getAdapter().getView(0, null, passed)).contains("分享新店开业链接到朋友圈"));
		shadowOf(passed).performItemClick(0);
		TaskDetialShareChecked failed = follow(audit.get(), TaskDetialShareChecked.class);
		assertTrue(texts(failed.getWindow().getDecorView()).containsAll(Arrays.asList("审核不通过", "味道小厨新店开业")));
	}

	/** A famouser with an accepted task opens the audit screen from FamouserTaskFragment. */
	private ActivityController<AuditMainActivity> audit() {
		// Task 301 must be ACCEPTED, with an accept time one minute ago in epoch seconds, before
		// the audit button is pressed.
		uid = famouser("MR2018").getUid();
		task = backend.famous.tasksOf(uid).get("301");
		task.status = Famous.ACCEPTED;
		task.acceptTime = System.currentTimeMillis() / 1000 - 60;
		MainActivity main = mainShowing(new FamouserTaskFragment());
		// started(main, ...) takes the intent this click started. launch returns the controller,
		// so the tests can pause and resume it.
		main.findViewById(R.id.check_rl).performClick();
		// the controller, not only the screen: the tests pause and resume it
		return launch(AuditMainActivity.class, started(main, AuditMainActivity.class));
	}

	/** The list of one page of the audit screen. */
	private ListView list(AuditMainActivity audit, Class<?> page) {
		// The pages are child fragments of the AuditFragment in content_frame. A page that is not
		// among them yields null.
		AuditFragment tabs = (AuditFragment) audit.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return (ListView) f.getView().findViewById(R.id.listview);
			}
		}
		return null;
	}

	private File shot(String content) throws IOException {
		// The .png file only holds the given text as UTF-8 bytes. That is enough for the backend's
		// stored copy to be compared as text afterwards.
		File shot = new File(app.getCacheDir(), content + ".png");
		FileOutputStream out = new FileOutputStream(shot);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return shot;
	}
}
