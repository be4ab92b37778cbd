/*
 * Lists shops that have live coupon campaigns, opens one shop's campaigns, and shares a campaign
 * for points. The list and detail screens are started by hand from the intents each screen fires.
 * A second test moves the backend clock past one campaign's end, and the ended campaign and any
 * shop left with no live campaign disappear.
 */
package cn.norbedor.yibo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.norbedor.yibo.BackendTestCase;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.TwoDateEntity;

/** Discover coupon campaigns by shop, open one and share it. */
@RunWith(RobolectricTestRunner.class)
public class FindActivityTest extends BackendTestCase {

	@Test
	public void aShopsCampaignIsListedOpenedAndSharedForPoints() {
		String uid = loggedIn("13800000001").getUid();
		notificationSound();
		FindActivity find = start(FindActivity.class);
		GridView shops = (GridView) find.findViewById(R.id.gridview);
		// With the clock as it is, both shops have live campaigns.
		assertEquals(Arrays.asList("天河城咖啡馆", "华强北数码城"), names(find));
		// A null view is enough to fire the grid's item listener for position 0.
		shops.performItemClick(null, 0, 0);

		FindCouponListActivity list = start(FindCouponListActivity.class, shadowOf(find).getNextStartedActivity());
		frame();
		assertEquals("天河城咖啡馆", ((TextView) list.findViewById(R.id.shop_name)).getText().toString());
		ListView campaigns = (ListView) list.findViewById(R.id.coupon_lists_lv);
		// Each campaign shows three texts: the title, the price (or 免费 when free) and the expiry
		// date.
		assertEquals(Arrays.asList("咖啡节满100减30", "¥:30元", "有效期至: 2030-10-01", "会员日免费续杯", "免费",
				"有效期至: 2030-12-31"), texts(campaigns).subList(0, 6));
		campaigns.performItemClick(campaigns.getChildAt(0), 0, 0);

		Intent opened = shadowOf(list).getNextStartedActivity();
		// The opened campaign travels as a serialized TwoDateEntity under "NewDate". Campaign 101
		// is the first one.
		assertEquals("101", ((TwoDateEntity) opened.getSerializableExtra("NewDate")).getId());
		FindCouponDetailActivity detail = start(FindCouponDetailActivity.class, opened);
		detail.findViewById(R.id.share_layout).performClick();
		settle();
		View menu = popup();
		// Ticking the QQ zone option and sending creates one coupon entry with ref 101, platform 3
		// and 6 points, which are the user's whole score.
		menu.findViewById(R.id.cb_qq_kongjian).performClick();
		menu.findViewById(R.id.ll_one_key_send).performClick();
		settle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Store.Entry e = backend.store.entries(uid, "coupon").get(0);
		assertEquals("101 咖啡节满100减30 3 6", e.ref + " " + e.title + " " + e.platform + " " + e.score);
		assertEquals(6, backend.store.score(uid));
	}

	@Test
	public void endedCampaignsAndShopsWithoutLiveOnesAreLeftOut() throws Exception {
		// Moves the backend clock to 2030-10-02, the day after the 2030-10-01 campaign ends. That
		// leaves the second shop with no live campaign and the first shop with only the free
		// refill.
		backend.store.shift = new SimpleDateFormat("yyyy-MM-dd").parse("2030-10-02").getTime()
				- System.currentTimeMillis();
		FindActivity find = start(FindActivity.class);
		GridView shops = (GridView) find.findViewById(R.id.gridview);
		assertEquals(Arrays.asList("天河城咖啡馆"), names(find));
		shops.performItemClick(null, 0, 0);
		FindCouponListActivity list = start(FindCouponListActivity.class, shadowOf(find).getNextStartedActivity());
		frame();
		assertEquals(Arrays.asList("会员日免费续杯", "免费", "有效期至: 2030-12-31"),
				texts(list.findViewById(R.id.coupon_lists_lv)));
	}

	/** The shops the grid shows, by name. */
	private static List<String> names(FindActivity find) {
		// Reads the activity's datas for as many entries as the grid's adapter reports, so names
		// appear in grid order.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < ((GridView) find.findViewById(R.id.gridview)).getAdapter().getCount(); i++) {
			list.add(find.datas.get(i).getName());
		}
		return list;
	}
}
