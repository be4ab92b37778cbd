/*
 * Shows the famouser ranking inside MainActivity and drives the "become a famouser" dialog through
 * the apply helper. A valid invitation code marks the user famous in the backend and in the local
 * DataCenter copy. It also consumes the code and swaps the content to the task fragment. Empty,
 * unknown and already-used codes each leave the user at "0" and the ranking in place.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;

/**
 * The famouser ranking and becoming a famouser. Nothing in the program opens the fragment, so the
 * test hosts it as MainActivity hosts its content fragments (switchContent; the fragment needs a
 * MainActivity host).
 */
@RunWith(RobolectricTestRunner.class)
public class FamouserRangeFragmentTest extends BackendTestCase {

	@Test
	public void rankingShowsAndAnInvitationCodeMakesTheUserAFamouser() {
		User user = loggedIn("13800000001");
		// mainShowing places the fragment in content_frame, because the fragment needs a
		// MainActivity host.
		MainActivity main = mainShowing(new FamouserRangeFragment());
		assertTrue(texts(main.findViewById(R.id.content_frame)).containsAll(Arrays.asList("1", "旅行家小鱼", "旅游博主",
				"2", "美食阿苏", "3", "数码老周", "数码评测")));

		Dialog dialog = apply(main, "MR2016");

		assertTrue(!dialog.isShowing());
		assertEquals("恭喜您成为名人", ShadowToast.getTextOfLatestToast());
		assertEquals("1", backend.store.user(user.getUid()).isFamous);
		assertEquals("1", DataCenter.getInstance().getUserInfo(app).getIs_famous());
		// Applying the code leaves two bindings and removes MR2016 from the usable codes, so it
		// cannot be applied twice.
		assertEquals(2, backend.famous.bindings.size());
		assertTrue(!backend.famous.codes.containsKey("MR2016"));
		// On success the content frame is replaced by FamouserTaskFragment.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FamouserTaskFragment);
	}

	@Test
	public void emptyWrongAndUsedCodesAreRefused() {
		User user = loggedIn("13800000001");
		MainActivity main = mainShowing(new FamouserRangeFragment());

		// An empty code is rejected on the client: the dialog stays open and a toast explains why.
		Dialog dialog = apply(main, "");
		assertTrue(dialog.isShowing());
		assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
		// The open dialog is closed first, so that the next apply finds a fresh dialog as the
		// latest one.
		dialog.findViewById(R.id.close_dialog_iv).performClick();

		apply(main, "NOPE");
		assertEquals("0", backend.store.user(user.getUid()).isFamous);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FamouserRangeFragment);

		// A second user takes MR2017 through the backend directly. The backend call returns null
		// here, and the code counts as used when the first user tries it through the UI.
		String other = backend.store.addUser("13800000002", "123456").uid;
		assertEquals(null, backend.famous.apply(other, "MR2017"));
		apply(main, "MR2017");
		assertEquals("0", backend.store.user(user.getUid()).isFamous);
	}

	/**
	 * Opens the dialog from the be_famouser button, types the code and confirms. It returns the
	 * dialog so that callers can check whether it is still showing.
	 */
	private Dialog apply(MainActivity main, String code) {
		main.findViewById(R.id.be_famouser).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.input_invitation_code)).setText(code);
		dialog.findViewById(R.id.bt_confirm).performClick();
		settle();
		return dialog;
	}
}
