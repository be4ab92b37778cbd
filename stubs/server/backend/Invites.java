// Part of the backend replacement (see Backend): invitations, sign-in, feedback, earnings history.
// Invite codes bind a new account to its inviter (bind, for user/register); the inviter then gets a
// share of what the apprentice earns, written to the ledger as "master". Earnings are read from the
// ledger: "task" and "coupon" (written by those areas), "sign" and "master" (written here).
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Invites {
	static final int SIGN_POINTS = 5;
	/** The inviter's share in percent, by the inviter's own earned points (the app's rule table). */
	static final int[][] TIERS = { { 5000, 10 }, { 2000, 7 }, { 800, 5 }, { 0, 3 } };
	static final int DETAIL_PAGE = 10;
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	static class Feedback {
		String uid;
		String contact;
		String content;
		long time;
		final List<Map<String, Object>> replies = new ArrayList<>();
	}

	private final Backend b;
	private final Store store;
	final List<Feedback> feedback = new ArrayList<>();
	/** Shares below one point still owed to an inviter, in hundredths of a point, per apprentice. */
	final Map<String, Integer> owed = new HashMap<>();
	private final Random random = new Random();

	Invites(Backend b) {
		this.b = b;
		this.store = b.store;
		store.onAward.add(this::shareWithInviter);

		b.route("user/prentice", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			String code = code(a);
			return Backend.ok("", Backend.obj("code", code, "prentice_score", String.valueOf(store.earned(a.uid, "master")),
					"share_url", b.fileUrl("invite-" + code + ".html"), "code_img", b.fileUrl("invite-" + code + ".png"),
					"prentice_num", String.valueOf(apprentices(a.uid).size())));
		});
		b.route("user/prenticeNum", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			return Backend.ok("", Backend.obj("prentice_num", String.valueOf(apprentices(a.uid).size())));
		});
		b.route("user/myPrentice", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			List<Store.Account> list = apprentices(a.uid);
			final Map<String, Integer> contribution = new HashMap<>();
			for (Store.Account p : list) {
				contribution.put(p.uid, contribution(a.uid, p.uid));
			}
			if ("contribution".equals(req.get("order"))) {
				list.sort((x, y) -> contribution.get(y.uid) - contribution.get(x.uid));
			} else {
				list.sort((x, y) -> Long.compare(y.invitedAt, x.invitedAt));
			}
			List<Object> data = new ArrayList<>();
			for (Store.Account p : Backend.page(list, req.getInt("page", 1), req.getInt("limit", 8))) {
				data.add(Backend.obj("username", p.nickname, "heard_url", p.heardUrl,
						"reg_time", String.valueOf(p.invitedAt / 1000), "contribution",
						String.valueOf(contribution.get(p.uid))));
			}
			return Backend.ok("", data);
		});

		b.route("sign/signIn", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			if (store.signedToday(a.uid)) {
				return Backend.fail("今天已经签到过了，明天再来吧");
			}
			store.award(a.uid, "sign", store.today(), "签到", "", SIGN_POINTS);
			return Backend.ok("签到成功，获得" + SIGN_POINTS + "积分", null);
		});
		b.route("sign/info", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			List<String> days = new ArrayList<>();
			for (Store.Entry e : store.entries(a.uid, "sign")) {
				days.add(String.valueOf(e.time / 1000));
			}
			// the screen reads detail_days only when present, and then needs at least one day
			return Backend.ok("", Backend.obj("signin_num", String.valueOf(days.size()),
					"is_signin", store.signedToday(a.uid) ? "1" : "0",
					"signin_score", String.valueOf(store.earned(a.uid, "sign")),
					"detail_days", days.isEmpty() ? null : days));
		});
		b.route("sign/isSign", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			boolean signed = store.signedToday(a.uid);
			return Backend.ok(signed ? "已签到" : "未签到", Backend.obj("is_signin", signed ? "1" : "0"));
		});

		b.route("feedback/add", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			String contact = req.text("contact_way");
			String content = req.text("content");
			if (contact.isEmpty()) {
				return Backend.fail("联系方式不能为空");
			}
			if (content.isEmpty()) {
				return Backend.fail("内容不能为空");
			}
			Feedback f = new Feedback();
			f.uid = a.uid;
			f.contact = contact;
			f.content = content;
			f.time = store.now();
			feedback.add(f);
			return Backend.ok("提交成功，感谢您的反馈", null);
		});
		b.route("feedback/replies", req -> {
			List<Feedback> mine = new ArrayList<>();
			for (Feedback f : feedback) {
				if (f.uid.equals(req.get("uid"))) {
					mine.add(f);
				}
			}
			if (mine.isEmpty()) {
				return Backend.fail("暂无反馈");
			}
			int page = Math.max(req.getInt("page", 1), 1);
			List<Object> result = new ArrayList<>();
			for (Feedback f : Backend.page(mine, page, req.getInt("limit", 8))) {
				result.add(Backend.obj("content", f.content, "contact_way", f.contact,
						"date", String.valueOf(f.time / 1000), "status", f.replies.isEmpty() ? "0" : "1",
						"reply", f.replies));
			}
			return Backend.ok("", Backend.obj("page", String.valueOf(page), "result", result));
		});
		b.route("earning/total", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			int task = store.earned(a.uid, "task");
			int coupon = store.earned(a.uid, "coupon");
			int sign = store.earned(a.uid, "sign");
			int master = store.earned(a.uid, "master");
			return Backend.ok("", Backend.obj("allIncome", String.valueOf(task + coupon + sign + master),
					"taskIncome", String.valueOf(task), "couponIncome", String.valueOf(coupon),
					"apprenticeIncome", String.valueOf(master),
					"apprentice_Number", String.valueOf(apprentices(a.uid).size()),
					"sighIncome", String.valueOf(sign),
					"all_sigh_day", String.valueOf(store.entries(a.uid, "sign").size())));
		});
		b.route("earning/task", req -> days(req, "task", "rts_num", false));
		b.route("earning/coupon", req -> days(req, "coupon", "retransmit_count", false));
		b.route("earning/lists", req -> days(req, "task", null, true));
		b.route("earning/detail", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			String day = req.get("date") == null || !req.get("date").matches("\\d+") ? null
					: store.day(Long.parseLong(req.get("date")) * 1000);
			List<Store.Entry> list = new ArrayList<>();
			int score = 0;
			for (Store.Entry e : earnings(a.uid)) {
				if (("task".equals(e.way) || "coupon".equals(e.way)) && e.ref != null && e.ref.equals(req.get("did"))
						&& (day == null || day.equals(store.day(e.time)))) {
					list.add(e);
					score += e.score;
				}
			}
			if (list.isEmpty()) {
				return Backend.fail("暂无记录");
			}
			List<Object> records = new ArrayList<>();
			List<Store.Entry> newest = new ArrayList<>(list);
			Collections.reverse(newest);
			for (Store.Entry e : Backend.page(newest, req.getInt("page", 1), DETAIL_PAGE)) {
				records.add(Backend.obj("date", String.valueOf(e.time / 1000), "ip", "",
						"platform_id", e.platform == null ? "" : e.platform, "score", String.valueOf(e.score),
						"way", "coupon".equals(e.way) ? "10" : "2"));
			}
			return Backend.ok("", Backend.obj("start_date", String.valueOf(list.get(0).time / 1000),
					"score_sum", String.valueOf(score), "view_sum", String.valueOf(list.size()),
					"score_record", records));
		});
	}

	/**
	 * Binds a new account to the owner of an invite code; for user/register. False (and nothing bound)
	 * for an unknown code, the account's own code, or an account already bound.
	 */
	public static boolean bind(Store store, Store.Account account, String code) {
		if (code == null || account.inviterUid != null) {
			return false;
		}
		for (Store.Account a : store.accounts.values()) {
			if (code.trim().equalsIgnoreCase(a.inviteCode) && a != account) {
				account.inviterUid = a.uid;
				account.invitedAt = store.now();
				return true;
			}
		}
		return false;
	}

	/** Staff answer the user's latest feedback (the staff's side, which the app has no screen for). */
	public void answer(String uid, String content) {
		synchronized (store) {
			for (int i = feedback.size() - 1; i >= 0; i--) {
				Feedback f = feedback.get(i);
				if (f.uid.equals(uid)) {
					f.replies.add(Backend.obj("content", content, "date", String.valueOf(store.now() / 1000)));
					return;
				}
			}
		}
	}

	/** The account's invite code, made on first use, with its share page and QR image. */
	private String code(Store.Account a) throws Exception {
		while (a.inviteCode == null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
			}
			boolean taken = false;
			for (Store.Account o : store.accounts.values()) {
				taken |= sb.toString().equals(o.inviteCode);
			}
			a.inviteCode = taken ? null : sb.toString();
		}
		String page = "invite-" + a.inviteCode + ".html";
		if (!store.files.containsKey(page)) {
			String url = b.fileUrl(page);
			store.files.put(page, ("<html><head><meta charset=\"utf-8\"></head><body><p>" + a.nickname
					+ " 邀请你加入易播，注册时填写邀请码 <b>" + a.inviteCode + "</b></p><form method=\"post\" action=\""
					+ b.url() + "index.php?s=/app/user/register\"><input name=\"mobile\"><input name=\"password\" "
					+ "type=\"password\"><input name=\"invite_code\" type=\"hidden\" value=\"" + a.inviteCode
					+ "\"><button>注册</button></form></body></html>").getBytes(StandardCharsets.UTF_8));
			store.files.put("invite-" + a.inviteCode + ".png", Backend.qr(url, 200));
		}
		return a.inviteCode;
	}

	/** Pays the inviter of whoever earned a share of it, carrying parts of a point over. */
	private void shareWithInviter(Store.Entry e) {
		Store.Account earner = store.user(e.uid);
		Store.Account inviter = store.user(earner.inviterUid);
		if (inviter == null || e.score <= 0 || "master".equals(e.way)) {
			return;
		}
		int percent = 0;
		int earned = store.earned(inviter.uid, null);
		for (int[] tier : TIERS) {
			if (earned >= tier[0]) {
				percent = tier[1];
				break;
			}
		}
		int hundredths = owed.getOrDefault(earner.uid, 0) + e.score * percent;
		owed.put(earner.uid, hundredths % 100);
		if (hundredths >= 100) {
			store.award(inviter.uid, "master", earner.uid, earner.nickname, "", hundredths / 100);
		}
	}

	private List<Store.Account> apprentices(String uid) {
		List<Store.Account> list = new ArrayList<>();
		for (Store.Account a : store.accounts.values()) {
			if (uid.equals(a.inviterUid)) {
				list.add(a);
			}
		}
		return list;
	}

	private int contribution(String uid, String apprentice) {
		int n = 0;
		for (Store.Entry e : store.entries(uid, "master")) {
			n += apprentice.equals(e.ref) ? e.score : 0;
		}
		return n;
	}

	private List<Store.Entry> earnings(String uid) {
		List<Store.Entry> list = new ArrayList<>();
		for (Store.Entry e : store.entries(uid, null)) {
			if (e.score > 0) {
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * Earnings of one way by day, newest day first, a page of days at a time; in each day one row per
	 * task or coupon with its points and views (entries) and the platforms it earned on.
	 */
	private Object days(Backend.Request req, String way, String platformsKey, boolean withId) {
		Store.Account a = store.user(req.get("uid"));
		if (a == null) {
			return Backend.fail("用户不存在");
		}
		Map<String, Map<String, List<Store.Entry>>> byDay = new LinkedHashMap<>();
		List<Store.Entry> newest = store.entries(a.uid, way);
		Collections.reverse(newest);
		for (Store.Entry e : newest) {
			if (e.score > 0) {
				byDay.computeIfAbsent(store.day(e.time), k -> new LinkedHashMap<>())
						.computeIfAbsent(String.valueOf(e.ref), k -> new ArrayList<>()).add(e);
			}
		}
		List<Object> data = new ArrayList<>();
		for (String day : Backend.page(new ArrayList<>(byDay.keySet()), req.getInt("page", 1), req.getInt("limit", 8))) {
			int dayScore = 0;
			int dayViews = 0;
			List<Object> items = new ArrayList<>();
			for (Map.Entry<String, List<Store.Entry>> item : byDay.get(day).entrySet()) {
				int score = 0;
				LinkedHashSet<String> platforms = new LinkedHashSet<>();
				for (Store.Entry e : item.getValue()) {
					score += e.score;
					if (e.platform != null && !e.platform.isEmpty()) {
						platforms.add(e.platform);
					}
				}
				Map<String, Object> row = withId ? Backend.obj("id", item.getKey()) : Backend.obj();
				row.putAll(Backend.obj("publish_name", "", "title", item.getValue().get(0).title, "path", "",
						"start_view_sum", String.valueOf(item.getValue().size()), "start_score_sum",
						String.valueOf(score)));
				if (platformsKey != null) {
					row.put(platformsKey, String.valueOf(platforms.size()));
				}
				items.add(row);
				dayScore += score;
				dayViews += item.getValue().size();
			}
			data.add(Backend.obj("date", String.valueOf(Store.dayStart(day)), "score_sum", String.valueOf(dayScore),
					"view_sum", String.valueOf(dayViews), "tasklist", items));
		}
		return Backend.ok("", data);
	}
}
