/*
 * Drives the profile screen's edit mode and its popup pickers against the backend replacement.
 * fillEverythingAndSave sets every field through the popups and saves. The tests check the saved
 * values, the points a complete profile earns once, the empty-name check and the head image flow.
 * In that flow the screen's gallery and crop requests are answered through Robolectric's result
 * shadow, and the cropped bitmap ends up as a stored file.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;

/** Edit the profile with its pickers, and the head image, as the user centre opens it. */
@RunWith(RobolectricTestRunner.class)
public class BasicInfromtionActivityTest extends BackendTestCase {

	/** Picks the rows of the popup list, then confirms with ok. */
	private void pick(Activity screen, int row, int list, int ok, int... positions) {
		// Clicking the row opens the popup, which must still be the one popup() returns when ok is
		// clicked.
		screen.findViewById(row).performClick();
		ListView lv = (ListView) popup().findViewById(list);
		for (int p : positions) {
			// The item view is taken from the adapter, and position doubles as the id. Several
			// positions give a multiple choice, as for the hobbies.
			lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
		}
		popup().findViewById(ok).performClick();
	}

	/** Edits every field with the pickers and saves. */
	private void fillEverythingAndSave(BasicInfromtionActivity screen, String name) {
		// right_text is clicked once before editing and once after to save, so a field edit is
		// only saved by the second click.
		screen.findViewById(R.id.right_text).performClick();
		((TextView) screen.findViewById(R.id.name_et)).setText(name);
		screen.findViewById(R.id.sax_layout).performClick();
		popup().findViewById(R.id.man_txt).performClick();
		popup().findViewById(R.id.bt_sex_ok).performClick();
		screen.findViewById(R.id.date_layout).performClick();
		ViewGroup calendar = (ViewGroup) popup().findViewById(R.id.data_view);
		((DatePicker) calendar.getChildAt(calendar.getChildCount() - 1)).updateDate(1990, 4, 20);
		popup().findViewById(R.id.data_ok_bt).performClick();
		// The set_withdrawal_password row opens the job list, and row 0 reads back as "学生".
		pick(screen, R.id.set_withdrawal_password, R.id.lv_pop_select_job, R.id.bt_job_ok, 0);
		pick(screen, R.id.incomeLayout, R.id.lv_pop_select_income, R.id.bt_income_ok, 1);
		pick(screen, R.id.educationLayout, R.id.lv_pop_select_education, R.id.bt_education_ok, 3);
		// Rows 0 and 2 read back as "阅读;美食;", with a ';' after each choice.
		pick(screen, R.id.hobbyLayout, R.id.lv_pop_select_hoddy, R.id.bt_hoddy_ok, 0, 2);
		screen.findViewById(R.id.lv_address).performClick();
		// The address is confirmed with the picker's initial choice, which reads back as "天津市 天津".
		popup().findViewById(R.id.bt_address_ok).performClick();
		screen.findViewById(R.id.right_text).performClick();
		settle();
	}

	@Test
	public void aCompletedProfileIsSavedAndEarnsTwoPoints() {
		User user = loggedIn("13400000006");
		BasicInfromtionActivity screen = start(BasicInfromtionActivity.class);
		// Before any edit, the field shows the account's stored nickname "user0006".
		assertEquals("user0006", text(screen, R.id.name_et));
		// The hint is visible while the profile is incomplete and gone after a complete save.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_basic_alert_text).getVisibility());

		fillEverythingAndSave(screen, "小明");

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("修改成功！获得2个积分~", ((TextView) dialog.findViewById(R.id.tv_basic_info_dialog)).getText());
		Store.Account account = backend.store.user(user.getUid());
		assertEquals("小明", account.nickname);
		// The 2 points appear both as the backend score and as the "2" in the locally saved user.
		assertEquals(2, backend.store.score(account.uid));
		User saved = DataCenter.getInstance().getUserInfo(app);
		assertEquals("小明", saved.getNickname());
		assertEquals("2", saved.getScore());

		// A fresh start of the screen shows the saved values, which proves they were stored and
		// not just left in the first screen.
		BasicInfromtionActivity again = start(BasicInfromtionActivity.class);
		assertEquals("小明", text(again, R.id.name_et));
		assertEquals("男", text(again, R.id.sax_et));
		assertEquals("1990-05-20", text(again, R.id.date_txt));
		assertEquals("学生", text(again, R.id.profession_et));
		assertEquals("2000-5000元", text(again, R.id.income_et));
		assertEquals("本科", text(again, R.id.education_et));
		assertEquals("阅读;美食;", text(again, R.id.hobby_et));
		assertEquals("天津市 天津", text(again, R.id.address_et));
		assertEquals(View.GONE, again.findViewById(R.id.ll_basic_alert_text).getVisibility());
	}

	@Test
	public void pointsComeOnlyForACompleteProfileAndOnlyOnce() {
		User user = loggedIn("13400000006");
		BasicInfromtionActivity screen = start(BasicInfromtionActivity.class);
		screen.findViewById(R.id.right_text).performClick();
		((TextView) screen.findViewById(R.id.name_et)).setText("小明");
		screen.findViewById(R.id.right_text).performClick();
		settle();
		// Saving only the name shows the dialog that explains how to earn the points, and gives 0.
		assertEquals("修改成功！填写完整可以获得2个积分",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_basic_info_dialog)).getText());
		assertEquals(0, backend.store.score(user.getUid()));

		fillEverythingAndSave(screen, "小明");
		assertEquals(2, backend.store.score(user.getUid()));
		screen.findViewById(R.id.right_text).performClick();
		((TextView) screen.findViewById(R.id.name_et)).setText("小红");
		screen.findViewById(R.id.right_text).performClick();
		settle();

		// A later save of a complete profile shows only a toast and adds no points. The backend
		// keeps a single "profile" entry.
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("小红", backend.store.user(user.getUid()).nickname);
		assertEquals(2, backend.store.score(user.getUid()));
		assertEquals(1, backend.store.entries(user.getUid(), "profile").size());
	}

	@Test
	public void anEmptyNameIsNotSaved() {
		User user = loggedIn("13400000006");
		BasicInfromtionActivity screen = start(BasicInfromtionActivity.class);
		screen.findViewById(R.id.right_text).performClick();
		((TextView) screen.findViewById(R.id.name_et)).setText("");
		screen.findViewById(R.id.right_text).performClick();
		settle();

		// An empty name is rejected, and the field falls back to the stored nickname.
		assertEquals("不合法的姓名", ShadowToast.getTextOfLatestToast());
		assertEquals("user0006", text(screen, R.id.name_et));
		assertEquals("user0006", backend.store.user(user.getUid()).nickname);
	}

	@Test
	public void aCroppedPictureBecomesTheHeadImage() {
		User user = loggedIn("13400000006");
		BasicInfromtionActivity screen = start(BasicInfromtionActivity.class);
		screen.findViewById(R.id.right_text).performClick();
		screen.findViewById(R.id.round_haed_img2).performClick();
		// Item 0 of the choice dialog starts the ACTION_GET_CONTENT gallery request checked below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// Returning a picked image makes the screen start a crop request. Its result carries a
		// 100x100 bitmap under "data".
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		settle();

		Store.Account account = backend.store.user(user.getUid());
		// The file name is the last path segment of heardUrl, for example "x.png" from
		// ".../files/x.png". The backend must hold non-empty bytes under that name.
		String name = account.heardUrl.substring(account.heardUrl.lastIndexOf('/') + 1);
		assertEquals(backend.url() + "files/" + name, account.heardUrl);
		assertTrue(backend.store.files.get(name).length > 0);
	}
}
