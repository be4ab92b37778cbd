/*
 * Sends feedback through the opinion form, reached from the reply screen by
 * startActivityForResult. The test returns the form's result to the reply screen by hand, then
 * checks the sent text as the first row. A backend answer appears when the reply screen is opened
 * again. A second test checks the form's input validation, where each failed check only shows a
 * toast.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.User;

/** Sending feedback and reading the replies to it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends BackendTestCase {

	@Test
	public void feedbackIsSentAndTheRepliesShow() {
		User user = loggedIn("13800000003");
		ReplyTestActivity replies = start(ReplyTestActivity.class);
		// ll_reply_visibility shows while there is no answer yet.
		assertEquals(View.VISIBLE, replies.findViewById(R.id.ll_reply_visibility).getVisibility());

		replies.findViewById(R.id.share_layout).performClick();
		ShadowActivity.IntentForResult form = shadowOf(replies).getNextStartedActivityForResult();
		// The form is started from the exact intent the reply screen asked for, so that its result
		// can be passed back.
		OpinionActivity opinion = start(OpinionActivity.class, form.intent);
		// The contact field starts filled with the logged-in mobile.
		assertEquals("13800000003", ((EditText) opinion.findViewById(R.id.contact_way_et)).getText().toString());
		((EditText) opinion.findViewById(R.id.content_Et)).setText("签到页打不开");
		opinion.findViewById(R.id.add_layout).performClick();
		settle();
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(opinion.isFinishing());
		// The form's result code and intent are passed back by hand. The reply list then shows the
		// sent text at once.
		shadowOf(replies).receiveResult(form.intent, shadowOf(opinion).getResultCode(),
				shadowOf(opinion).getResultIntent());
		assertEquals("签到页打不开", rows(replies).get(0));

		backend.invites.answer(user.getUid(), "已修复，请更新后再试");
		ReplyTestActivity again = start(ReplyTestActivity.class);
		// Once the backend has answered, a fresh reply screen hides ll_reply_visibility. Row 1
		// gives the contact, and the answer text is at row 3.
		assertEquals(View.GONE, again.findViewById(R.id.ll_reply_visibility).getVisibility());
		List<String> rows = rows(again);
		assertEquals("签到页打不开", rows.get(0));
		assertEquals("联系人  13800000003", rows.get(1));
		assertEquals("已修复，请更新后再试", rows.get(3));
	}

	@Test
	public void theFormChecksContactAndContentBeforeSending() {
		loggedIn("13800000003");
		OpinionActivity opinion = start(OpinionActivity.class);
		EditText contact = (EditText) opinion.findViewById(R.id.contact_way_et);
		EditText content = (EditText) opinion.findViewById(R.id.content_Et);
		View send = opinion.findViewById(R.id.add_layout);
		content.setText("意见");

		contact.setText("");
		send.performClick();
		assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
		contact.setText("12345");
		send.performClick();
		assertEquals("联系方式格式错误", ShadowToast.getTextOfLatestToast());
		contact.setText("13800000003");
		content.setText("");
		send.performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		settle();
		// Nothing was sent: the button stays enabled, the form stays open, and a fresh reply
		// screen still has no answer.
		assertTrue(send.isEnabled());
		assertFalse(opinion.isFinishing());
		assertEquals(View.VISIBLE, start(ReplyTestActivity.class).findViewById(R.id.ll_reply_visibility)
				.getVisibility());
	}

	/** The texts of the reply list, row by row. */
	private static List<String> rows(ReplyTestActivity a) {
		// Uses the shared rows(ListView) helper on the reply list.
		return rows((ListView) a.findViewById(R.id.listView_list));
	}
}
