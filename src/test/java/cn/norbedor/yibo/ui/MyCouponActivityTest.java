/*
 * Checks MyCouponActivity's three tabs against coupons claimed through the backend's coupon/get
 * endpoint. The test claims three coupons, marks one as used and moves the backend clock forward
 * so that one of the others has expired. Each tab's fragment is found by class and must show
 * exactly one row. fragment() and list() are the lookups the assertions share, and idle() gives
 * the loads time to land.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.MyCouponEntity;

/** My coupons, unused, used and expired. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest extends BackendTestCase {

	@Test
	public void theThreeTabsShowTheUnusedUsedAndExpiredCoupons() throws Exception {
		String uid = loggedIn("13800000001").getUid();
		post("coupon/get", "uid", uid, "cid", "1");
		post("coupon/get", "uid", uid, "cid", "3");
		String used = (String) ((Map<?, ?>) post("coupon/get", "uid", uid, "cid", "5").get("data")).get("code");
		backend.coupons.use(used);
		// shift is the gap between 2030-07-15 and now, so the backend dates things as of that day:
		// a coupon valid to 2030-06-30 has expired, and those valid to 2030-12-31 have not.
		backend.store.shift = new SimpleDateFormat("yyyy-MM-dd").parse("2030-07-15").getTime()
				- System.currentTimeMillis();

		MyCouponActivity mine = start(MyCouponActivity.class);
		idle();
		assertEquals(Arrays.asList("拿铁立减10元", "商家:天河城咖啡馆", "有效期至:2030-12-31"), texts(list(mine, NoUsingFragement.class)));
		View usedRow = list(mine, UsedCouponFragement.class);
		assertEquals(Arrays.asList("耳机立减50元", "商家:华强北数码城", "有效期至:2030-12-31"), texts(usedRow));
		assertEquals(R.drawable.used_logo, shadowOf(((ImageView) usedRow.findViewById(R.id.coupon_used_iv))
				.getDrawable()).getCreatedFromResId());
		// The expired tab is read only after its header is tapped.
		mine.findViewById(R.id.over_time_tv).performClick();
		idle();
		assertEquals(Arrays.asList("早茶套餐代金券", "商家:北京路茶餐厅", "有效期至:2030-06-30"),
				texts(list(mine, OverTimeCouponFragement.class)));

		ListView unused = (ListView) fragment(mine, NoUsingFragement.class).getView().findViewById(R.id.no_using_listview);
		// Tapping the unused row starts ReceiveCouponActivity with the coupon serialized as
		// "coupon_data"; its code must equal that of the first entry in the backend's unused list.
		unused.performItemClick(unused.getChildAt(0), 0, 0);
		Intent received = shadowOf(mine).getNextStartedActivity();
		assertEquals(ReceiveCouponActivity.class.getName(), received.getComponent().getClassName());
		assertEquals(((Map<?, ?>) ((List<?>) post("coupon/unusedCouponList", "uid", uid).get("data")).get(0)).get("code"),
				((MyCouponEntity) received.getSerializableExtra("coupon_data")).getCode());
	}

	private void idle() {
		later(400);
		frame();
	}

	/**
	 * Returns the first fragment that is an instance of c; if there is none, the AssertionError
	 * names the class so the failure shows which tab was missing.
	 */
	private static Fragment fragment(MyCouponActivity mine, Class<?> c) {
		for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError("no " + c);
	}

	/** The first row of a tab's list. */
	private static View list(MyCouponActivity mine, Class<?> c) {
		// All three tabs' fragments use the same list id; any row count other than one fails here,
		// before the row is read.
		ListView list = (ListView) fragment(mine, c).getView().findViewById(R.id.no_using_listview);
		assertEquals(1, list.getAdapter().getCount());
		return list.getChildAt(0);
	}
}
