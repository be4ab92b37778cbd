// Part of the backend replacement (see Backend): coupons, shops and campaigns, claims, collections, shares.
// Seeded from stubs/seed/coupons.json. Coupons belong to shops with a position; lists are sorted by the
// distance from the position the request gives. A claim takes one from the coupon's stock and gives the
// user a code with a QR image (made with zxing core, served under /files/). A shop redeems a code (use, the
// shop's side, which the app has no screen for).
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Coupons {
	static class Shop {
		String id, name, logo, wechat;
		double latitude, longitude;
	}

	static class Coupon {
		String id, sid, title, goods_name, short_comment, picture, buy_money, worth_money, score, use_way, end;
		int card_type;
		int stock;
	}

	static class Campaign {
		String id, sid, title, icon, worth_money, score, end;
	}

	/** One coupon a user claimed. */
	static class Claim {
		String uid, cid, code;
		boolean used;
	}

	static class Seed {
		List<Shop> shops;
		List<Coupon> coupons;
		List<Campaign> campaigns;
	}

	/** Only coupons within this distance (metres) are "near". */
	static final double NEAR = 30000;
	static final int COLLECT_PAGE = 10;

	final Backend b;
	final Map<String, Shop> shops = new LinkedHashMap<>();
	final Map<String, Coupon> coupons = new LinkedHashMap<>();
	final Map<String, Campaign> campaigns = new LinkedHashMap<>();
	final List<Claim> claims = new ArrayList<>();
	/** uid -> ids of collected coupons and campaigns, in the order collected */
	final Map<String, Set<String>> collected = new LinkedHashMap<>();
	private int nextCode = 1;

	Coupons(Backend b) {
		this.b = b;
		Seed seed = Backend.seed("coupons.json", new TypeToken<Seed>() {}.getType());
		for (Shop s : seed.shops) {
			shops.put(s.id, s);
		}
		for (Coupon c : seed.coupons) {
			coupons.put(c.id, c);
		}
		for (Campaign c : seed.campaigns) {
			campaigns.put(c.id, c);
		}
		b.route("coupon/lists", req -> list(req, null));
		b.route("coupon/search", req -> {
			String keyword = req.text("keyword");
			return keyword.isEmpty() ? Backend.fail("请输入搜索内容") : list(req, keyword);
		});
		b.route("coupon/get", this::get);
		b.route("coupon/unusedCouponList", req -> mine(req, "unused"));
		b.route("coupon/usedCouponList", req -> mine(req, "used"));
		b.route("coupon/overdueCouponList", req -> mine(req, "overdue"));
		b.route("coupon/collect", req -> {
			if (b.store.user(req.get("uid")) == null || title(req.get("cid")) == null) {
				return Backend.fail("收藏失败");
			}
			Set<String> mine = collected.computeIfAbsent(req.get("uid"), k -> new LinkedHashSet<>());
			if (mine.remove(req.get("cid"))) {
				return Backend.ok("取消收藏", null);
			}
			mine.add(req.get("cid"));
			return Backend.ok("收藏成功", null);
		});
		b.route("coupon/isCollect", req -> {
			Set<String> mine = collected.get(req.get("uid"));
			boolean yes = mine != null && mine.contains(req.get("cid"));
			return Backend.ok("", yes ? Backend.obj("is_collect", "1") : null);
		});
		b.route("coupon/myCollect", this::myCollect);
		b.route("coupon/isRetransmit", req -> Backend.ok("", Backend.obj("platform_ids",
				sharedTo(req.get("uid"), req.get("cid")))));
		b.route("coupon/taskStatus", req -> share(req, coupons.get(req.get("cid")) == null ? null
				: coupons.get(req.get("cid")).score));
		b.route("coupon/share", req -> share(req, campaigns.get(req.get("cid")) == null ? null
				: campaigns.get(req.get("cid")).score));
		b.route("coupon/shopLists", req -> {
			List<Object> data = new ArrayList<>();
			for (Shop s : shops.values()) {
				if (!campaigns(s.id).isEmpty()) {
					data.add(Backend.obj("id", s.id, "logo", s.logo, "name", s.name));
				}
			}
			return data.isEmpty() ? Backend.fail("暂无商家") : Backend.ok("", data);
		});
		b.route("coupon/cardLists", req -> {
			if (shops.get(req.get("sid")) == null) {
				return Backend.fail("商家不存在");
			}
			List<Object> data = new ArrayList<>();
			for (Campaign c : campaigns(req.get("sid"))) {
				data.add(Backend.obj("id", c.id, "icon", c.icon, "title", c.title, "worth_money", c.worth_money,
						"end_time", String.valueOf(endSeconds(c.end))));
			}
			return Backend.ok("", Backend.page(data, req.getInt("page", 1), req.getInt("pageSize", 20)));
		});
	}

	/** Marks a claimed code used, as the shop that redeems it does. */
	public void use(String code) {
		synchronized (b.store) {
			for (Claim c : claims) {
				if (c.code.equals(code)) {
					c.used = true;
				}
			}
		}
	}

	/** Coupons near the given position (keyword null) or matching the keyword, nearest first. */
	private Object list(Backend.Request req, String keyword) {
		final double lat = req.getDouble("latitude", 0);
		final double lon = req.getDouble("longitude", 0);
		List<Coupon> found = new ArrayList<>();
		for (Coupon c : coupons.values()) {
			Shop s = shops.get(c.sid);
			if (expired(c.end) || (keyword == null && distance(lat, lon, s) > NEAR)) {
				continue;
			}
			if (keyword == null || (c.title + c.goods_name + c.short_comment + s.name).contains(keyword)) {
				found.add(c);
			}
		}
		if (found.isEmpty()) {
			return Backend.reply(0, keyword == null ? "附近暂无优惠券" : "没有找到相关优惠券", new ArrayList<Object>());
		}
		found.sort(Comparator.comparingDouble(c -> distance(lat, lon, shops.get(c.sid))));
		String uid = req.get("uid");
		List<Object> data = new ArrayList<>();
		for (Coupon c : found) {
			Shop s = shops.get(c.sid);
			boolean canGet = c.stock > 0 && claimOf(uid, c.id) == null;
			data.add(Backend.obj("id", c.id, "name", s.name, "title", c.title, "picture", c.picture,
					"goods_name", c.goods_name, "short_comment", c.short_comment, "buy_money", c.buy_money,
					"worth_money", c.worth_money, "score", c.score, "is_free", c.stock > 0 ? "0" : "1",
					"can_use", canGet ? "1" : "0", "card_type", c.card_type,
					"distance", String.valueOf(Math.round(distance(lat, lon, s))), "latitude", s.latitude,
					"longitude", s.longitude, "end_time", String.valueOf(endSeconds(c.end)),
					"surplus_count", String.valueOf(c.stock)));
		}
		return Backend.ok("", Backend.page(data, req.getInt("page", 1), req.getInt("pageSize", 10)));
	}

	private Object get(Backend.Request req) throws Exception {
		String uid = req.get("uid");
		Coupon c = coupons.get(req.get("cid"));
		if (b.store.user(uid) == null) {
			return Backend.fail("请先登录");
		}
		if (c == null || expired(c.end)) {
			return Backend.fail("优惠券已过期");
		}
		if (claimOf(uid, c.id) != null) {
			return Backend.fail("您已经领取过该优惠券");
		}
		if (c.stock <= 0) {
			return Backend.fail("优惠券已领完");
		}
		c.stock--;
		Claim claim = new Claim();
		claim.uid = uid;
		claim.cid = c.id;
		claim.code = String.format("YB%s%06d", c.id, nextCode++);
		claims.add(claim);
		b.store.files.put(qrName(claim.code), Backend.qr(claim.code, 240));
		return Backend.ok("领取成功", Backend.obj("did", c.id, "code", claim.code, "qrcode",
				shops.get(c.sid).wechat, "qrcode_img", b.fileUrl(qrName(claim.code))));
	}

	/** The user's claimed coupons of one kind: unused (and not expired), used, or overdue. */
	private Object mine(Backend.Request req, String kind) {
		if (b.store.user(req.get("uid")) == null) {
			return Backend.fail("请先登录");
		}
		List<Object> data = new ArrayList<>();
		for (Claim cl : claims) {
			Coupon c = coupons.get(cl.cid);
			String k = cl.used ? "used" : expired(c.end) ? "overdue" : "unused";
			if (cl.uid.equals(req.get("uid")) && k.equals(kind)) {
				Shop s = shops.get(c.sid);
				data.add(Backend.obj("cid", c.id, "code", cl.code, "name", s.name, "title", c.title, "path",
						c.picture.isEmpty() ? null : c.picture, "end_time", String.valueOf(endSeconds(c.end)),
						"use_way", c.use_way, "qrcode", s.wechat, "qrcode_img", b.fileUrl(qrName(cl.code))));
			}
		}
		return Backend.ok("", Backend.page(data, req.getInt("page", 1), req.getInt("pageSize", 10)));
	}

	private Object myCollect(Backend.Request req) {
		if (b.store.user(req.get("uid")) == null) {
			return Backend.fail("请先登录");
		}
		List<Object> data = new ArrayList<>();
		Set<String> mine = collected.get(req.get("uid"));
		for (String id : mine == null ? new LinkedHashSet<String>() : mine) {
			Coupon c = coupons.get(id);
			Campaign m = campaigns.get(id);
			if (c != null) {
				data.add(Backend.obj("id", id, "name", shops.get(c.sid).name, "title", c.title, "picture", c.picture,
						"buy_money", c.buy_money, "worth_money", c.worth_money, "card_type", String.valueOf(c.card_type),
						"end_time", String.valueOf(endSeconds(c.end)), "remain_count", String.valueOf(c.stock)));
			} else {
				data.add(Backend.obj("id", id, "name", shops.get(m.sid).name, "title", m.title, "picture", m.icon,
						"buy_money", "0", "worth_money", m.worth_money, "card_type", "2",
						"end_time", String.valueOf(endSeconds(m.end)), "remain_count", ""));
			}
		}
		return Backend.ok("", Backend.page(data, req.getInt("page", 1), COLLECT_PAGE));
	}

	/**
	 * Records a share of a coupon or campaign to a platform; the first share of it to each platform (1
	 * Weibo, 2 WeChat Moments, 3 QZone) earns its score in points.
	 */
	private Object share(Backend.Request req, String score) {
		String uid = req.get("uid");
		String cid = req.get("cid");
		int platform = req.getInt("platform_id", 0);
		if (b.store.user(uid) == null || score == null) {
			return Backend.fail("转发失败");
		}
		if (platform < 1 || platform > 3) {
			return Backend.fail("该平台不计积分");
		}
		if (!sharedTo(uid, cid).contains(platform)) {
			b.store.award(uid, "coupon", cid, title(cid), String.valueOf(platform), Integer.parseInt(score));
		}
		return Backend.ok("转发成功", null);
	}

	/** The platforms the user shared the coupon or campaign to, in the order first shared (from the ledger). */
	private Set<Integer> sharedTo(String uid, String cid) {
		Set<Integer> ids = new LinkedHashSet<>();
		for (Store.Entry e : b.store.entries(uid, "coupon")) {
			if (e.ref.equals(cid)) {
				ids.add(Integer.parseInt(e.platform));
			}
		}
		return ids;
	}

	private Claim claimOf(String uid, String cid) {
		for (Claim c : claims) {
			if (c.uid.equals(uid) && c.cid.equals(cid)) {
				return c;
			}
		}
		return null;
	}

	private List<Campaign> campaigns(String sid) {
		List<Campaign> list = new ArrayList<>();
		for (Campaign c : campaigns.values()) {
			if (c.sid.equals(sid) && !expired(c.end)) {
				list.add(c);
			}
		}
		return list;
	}

	private String title(String id) {
		if (id != null && coupons.containsKey(id)) {
			return coupons.get(id).title;
		}
		return id != null && campaigns.containsKey(id) ? campaigns.get(id).title : null;
	}

	/** The end of the given day (yyyy-MM-dd), in seconds, as the app reads end_time. */
	private static long endSeconds(String day) {
		return Store.dayStart(day) + 24 * 3600 - 1;
	}

	private boolean expired(String day) {
		return b.store.now() / 1000 > endSeconds(day);
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat, double lon, Shop s) {
		double dLat = Math.toRadians(s.latitude - lat);
		double dLon = Math.toRadians(s.longitude - lon);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(s.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static String qrName(String code) {
		return "qr_" + code + ".png";
	}
}
