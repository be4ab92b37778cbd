/*
 * Starts every activity the app's manifest declares, under Robolectric, and checks that each one
 * opens. Each screen gets an intent carrying the extras listed for its simple class name in a
 * fixed table, with entities parsed from JSON replies. A failing start is reduced to its innermost
 * cause. Failures of screens outside KNOWN are collected rather than thrown, and one assertion at
 * the end reports all of them together.
 */
package cn.norbedor.yibo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norbedor.yibo.entity.FamouserTaskEntity;
import cn.norbedor.yibo.entity.FindDataEntity;
import cn.norbedor.yibo.entity.MyCouponEntity;
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.entity.SubmitAuditEntity;
import cn.norbedor.yibo.entity.TaskDetailEntity;
import cn.norbedor.yibo.entity.TwoDateEntity;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.util.JsonUtil;

/** Opens every Activity the manifest declares, with the extras its callers always give it. */
@RunWith(RobolectricTestRunner.class)
public class OpenAllScreensTest extends BackendTestCase {

	/** Screens that still cannot open here, each with the reason (dropped once mended). */
	private static final List<String> KNOWN = Arrays.asList(
			// its fragments (HomeFragment, NewsFragment, TwoFragment, InvitationFragment) cast their
			// activity to MainActivity for its SlidingMenu; MainActivity1 is the ResideMenu version
			"cn.norbedor.yibo.ui.MainActivity1");

	/**
	 * The unchecked cast happens at the Class.forName result, which only carries the declared name
	 * as a string.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void everyDeclaredScreenOpens() throws Exception {
		// The extras table's UserCenter entity carries this same mobile, so the screens see one
		// consistent account.
		loggedIn("13800000001");
		// GET_ACTIVITIES is what makes the activities array filled. Without it the loop would have
		// nothing to visit.
		ActivityInfo[] infos = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<String>();
		// A class that cannot be loaded throws outside the try and aborts the whole test, not just
		// that screen.
		for (ActivityInfo info : infos) {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(info.name);
			try {
				// Catching Throwable also keeps errors such as ClassCastException or
				// NoClassDefFoundError from stopping the loop, so later screens still run.
				start(c, intentFor(c));
			} catch (Throwable e) {
				// Startup failures usually arrive wrapped, so the report walks to the deepest
				// cause and names that exception instead of its wrappers.
				Throwable t = e;
				while (t.getCause() != null) t = t.getCause();
				// Screens in KNOWN are still started, but their failures are dropped. If one of
				// them opens, nothing is reported either.
				if (!KNOWN.contains(info.name)) {
					// Each entry reads "class: exception @ first frame". The frame is left out
					// when the innermost throwable has an empty stack trace.
					failed.add(info.name + ": " + t + (t.getStackTrace().length > 0 ? " @ " + t.getStackTrace()[0] : ""));
				}
			}
		}
		// Comparing the joined text with "" makes a failure print every broken screen, one per
		// line, in the assertion message.
		assertEquals("screens that cannot open", "", join(failed));
	}

	/** The intent a screen's caller builds: entities as the caller's list read them from a reply. */
	private Intent intentFor(Class<?> c) {
		// The JSON uses single-quoted strings and bare keys, as JsonUtil accepts them. The ad and
		// task entries differ in type and is_middle.
		Serializable ad = entity(NewDataEntity.class, "{id:'1',title:'Ad',type:'1',link:'http://localhost/a',"
				+ "path:'http://localhost/a',cover_url:[],is_middle:1,remain_score:'100',mission_score:'10'}");
		Serializable task = entity(NewDataEntity.class, "{id:'2',title:'Task',type:'0',link:'http://localhost/t',"
				+ "path:'http://localhost/t',cover_url:[],is_middle:0,remain_score:'100',mission_score:'10'}");
		Serializable center = entity(UserCenterEntity.class, "{mobile:'13800000001',score:'1200',alipay_name:''}");
		Serializable detail = entity(TaskDetailEntity.class, "{id:'3',platform_id:'1',type:'1',status:'1',"
				+ "reward:'5',accessory:['http://localhost/p.png']}");
		Serializable coupon = entity(TwoDateEntity.class, "{id:'4',title:'Coupon',picture:'http://localhost/c.png',"
				+ "can_use:'1',is_free:'1',score:'10',end_time:'2030-01-01',surplus_count:'5'}");
		Serializable mine = entity(MyCouponEntity.class, "{cid:'4',code:'C1',name:'Shop',title:'Coupon',"
				+ "end_time:'2030-01-01',use_way:'show',qrcode:'C1',qrcode_img:''}");
		Serializable offer = entity(FamouserTaskEntity.class, "{id:'5',platform_id:'1',reward:'5',type:'1'}");
		Serializable share = entity(FamouserTaskEntity.class, "{id:'5',platform_id:'1',reward:'5',type:'0'}");
		Serializable direct = entity(SubmitAuditEntity.class, "{id:'6',platform_id:'1',reward:'5',type:'1'}");
		Serializable shared = entity(SubmitAuditEntity.class, "{id:'6',platform_id:'1',reward:'5',type:'0'}");
		// Each row is a simple class name followed by alternating key and value. A row must
		// therefore have odd length, or reading row[i + 1] runs past its end.
		Object[][] table = {
				{ "AdviseDetailActivity", "NewDate", ad, "categoryId", "1", "isFirstClickAdv", true },
				{ "WebActivity", "NewDate", task, "categoryId", "1", "type", "normal" },
				{ "SecuritySettingsActivity", "UserCenter", center },
				{ "ChangePhoneActivity", "UserCenter", center },
				{ "MyExpensesActivity", "UserCenterEntity", center },
				{ "CheckMessageActivity", "pass", true, "taskEntity", detail, "type", "1" },
				{ "PictureAttachActivity", "taskDetailEntity", detail },
				{ "FindCouponListActivity", "find_coupon", entity(FindDataEntity.class, "{id:'7',name:'Shop'}") },
				{ "FindCouponDetailActivity", "NewDate", coupon },
				{ "LookCouponDetailActivity", "NewDate", coupon },
				{ "WebCouponDetailActivity", "NewDate", coupon },
				{ "ReceiveCouponActivity", "get", "mycoupon", "coupon_data", mine },
				{ "CouponFocusActivity", "myCouponEntity", mine },
				{ "InvitationTaskDirectPublishActivity", "taskEntity", offer, "isTasking", false, "status", 1 },
				{ "TaskSharePublishActivity", "taskEntity", share, "isTasking", false, "status", 1 },
				{ "TaskExecuteOfMy", "taskEntity", offer, "isTasking", true, "status", 2 },
				{ "TaskDetialDirectChecked", "submitEntity", direct, "pass", true },
				{ "TaskDetialShareChecked", "submitEntity", shared, "pass", true },
				{ "TaskDetialDirectWait", "submitEntity", direct },
				{ "TaskDetialShareWait", "submitEntity", shared },
				{ "TaskDetailItemActivity", "date", "1704067200", "amcount", "10", "transmit", "2", "view", "5" } };
		// A class with no matching row still gets this intent, with no extras.
		Intent intent = new Intent(app, c);
		for (Object[] row : table) {
			// The match is by simple name, so two classes sharing a simple name in different
			// packages would receive the same extras.
			if (c.getSimpleName().equals(row[0])) {
				for (int i = 1; i < row.length; i += 2) {
					// Boolean, Integer and String are themselves Serializable. Testing them first
					// sends them through the typed putExtra overloads, so getBooleanExtra,
					// getIntExtra and getStringExtra on the screen find them.
					if (row[i + 1] instanceof Boolean) {
						intent.putExtra((String) row[i], (Boolean) row[i + 1]);
					} else if (row[i + 1] instanceof Integer) {
						intent.putExtra((String) row[i], (Integer) row[i + 1]);
					} else if (row[i + 1] instanceof String) {
						intent.putExtra((String) row[i], (String) row[i + 1]);
					} else {
						// Anything else is one of the entities parsed above.
						intent.putExtra((String) row[i], (Serializable) row[i + 1]);
					}
				}
			}
		}
		return intent;
	}

	/**
	 * Parses the JSON into an instance of c through JsonUtil.read2Object.
	 */
	private static Serializable entity(Class<? extends Serializable> c, String json) {
		return JsonUtil.read2Object(json, c);
	}

	/**
	 * Ends each line with '\n', so an empty list gives "" and one failure gives "name: cause\n".
	 */
	private static String join(List<String> lines) {
		StringBuilder b = new StringBuilder();
		for (String s : lines) {
			b.append(s).append('\n');
		}
		return b.toString();
	}
}
