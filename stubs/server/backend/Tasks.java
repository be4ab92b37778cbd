// Part of the backend replacement (see Backend): tasks and ads — the home list, views, clicks, shares,
// collections, the launch ad, the home banner.
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Tasks {
	public final List<Map<String, String>> ads;
	public final List<Map<String, String>> tasks;
	public final List<Map<String, String>> categories;
	public final List<Map<String, String>> banner;
	/** is_close and time (seconds) of the wait before a newly opened task can be shared */
	public final Map<String, String> countdown;
	/** uid -> ids of the tasks collected, latest first */
	public final Map<String, List<String>> collects = new HashMap<>();
	/** task or ad id -> uid -> platform ids it was shared to */
	public final Map<String, Map<String, Set<Integer>>> shares = new HashMap<>();
	/** uid -> ids of the tasks and ads shared, latest first */
	public final Map<String, List<String>> joined = new HashMap<>();
	/** ad id -> devices (unique_id) that saw it in the list / opened it */
	public final Map<String, Set<String>> views = new HashMap<>();
	public final Map<String, Set<String>> clicks = new HashMap<>();
	private final Backend backend;
	private final Store store;

	Tasks(Backend b) {
		backend = b;
		store = b.store;
		Map<String, List<Map<String, String>>> seed = Backend.seed("tasks.json",
				new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
		ads = seed.get("ads");
		tasks = seed.get("tasks");
		categories = seed.get("categories");
		banner = seed.get("banner");
		countdown = seed.get("countdown").get(0);
		b.route("middle/launch", req -> {
			for (Map<String, String> ad : ads) {
				if ("1".equals(ad.get("launch"))) {
					return Backend.ok("", ad);
				}
			}
			return Backend.fail("");
		});
		b.route("index/checkCountdown", req -> Backend.ok("", Backend.obj(
				"is_close", Integer.parseInt(countdown.get("is_close")), "time", Integer.parseInt(countdown.get("time")))));
		b.route("article/loopImg", req -> {
			List<Object> list = new ArrayList<>();
			for (Map<String, String> img : banner) {
				list.add(Backend.obj("path", backend.url() + img.get("path"), "url", img.get("url")));
			}
			return Backend.ok("", Backend.obj("is_loop", list.isEmpty() ? "0" : "1", "list", list));
		});
		b.route("article/category", req -> {
			List<Object> list = new ArrayList<>();
			for (Map<String, String> c : categories) {
				list.add(Backend.obj("id", c.get("id"), "title", c.get("title"), "sort", c.get("sort")));
			}
			return Backend.ok("", list);
		});
		b.route("article/index", req -> {
			String cid = req.get("cid");
			if (!has(categories, cid)) {
				return Backend.fail("栏目不存在");
			}
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> t : tasks) {
				if (cid.equals(t.get("cid"))) {
					list.add(t);
				}
			}
			// top tasks first, then the newest
			list.sort((x, y) -> "1".equals(x.get("top")) != "1".equals(y.get("top")) ? ("1".equals(x.get("top")) ? -1 : 1)
					: Integer.parseInt(x.get("begin")) - Integer.parseInt(y.get("begin")));
			for (Map<String, String> ad : ads) {
				if (cid.equals(ad.get("cid"))) {
					list.add(Math.min(Integer.parseInt(ad.get("slot")), list.size()), ad);
				}
			}
			return Backend.ok("", page(list, req));
		});
		b.route("user/myCollect", req -> mine(collects, req));
		b.route("user/myParticipation", req -> mine(joined, req));
		b.route("article/collect", req -> {
			Store.Account a = store.user(req.get("uid"));
			Map<String, String> t = item(req.get("did"));
			if (a == null || t == null) {
				return Backend.fail(a == null ? "请先登录" : "任务不存在");
			}
			List<String> mine = collects.computeIfAbsent(a.uid, k -> new ArrayList<>());
			if (mine.remove(t.get("id"))) {
				return Backend.ok("取消收藏", null);
			}
			mine.add(0, t.get("id"));
			return Backend.ok("收藏成功", null);
		});
		b.route("article/isCollect", req -> {
			Store.Account a = store.user(req.get("uid"));
			Map<String, String> t = item(req.get("did"));
			if (a == null || t == null) {
				return Backend.fail(a == null ? "请先登录" : "任务不存在");
			}
			List<String> mine = collects.get(a.uid);
			return Backend.ok("", Backend.obj("is_collect", mine != null && mine.contains(t.get("id")) ? "1" : "0"));
		});
		b.route("article/isFree", req -> {
			Map<String, String> t = item(req.get("did"));
			if (store.user(req.get("uid")) == null || t == null) {
				return Backend.fail(t == null ? "任务不存在" : "请先登录");
			}
			return Backend.ok("", Backend.obj("is_free", free(t)));
		});
		b.route("article/taskStatus", req -> {
			Map<String, String> t = item(req.get("did"));
			Object refused = refuse(store.user(req.get("uid")), t);
			if (refused != null) {
				return refused;
			}
			// is_time: the task is still running (has points to pay out)
			return Backend.ok("", Backend.obj("platform_ids", paying(t, req.get("uid")),
					"is_time", remain(t) > 0 ? 1 : 0, "is_free", free(t)));
		});
		b.route("article/isRetransmit", req -> {
			Map<String, String> t = item(req.get("did"));
			Object refused = refuse(store.user(req.get("uid")), t);
			return refused != null ? refused : Backend.ok("", Backend.obj("platform_ids", paying(t, req.get("uid"))));
		});
		b.route("article/retransmit", req -> share(req, false));
		b.route("advise/retransmit", req -> share(req, true));
		b.route("advise/view", req -> see(views, req));
		b.route("advise/click", req -> see(clicks, req));
		b.route("user/checkStatus", req -> {
			Store.Account a = store.user(req.get("uid"));
			return a == null ? Backend.fail("用户不存在") : Backend.ok("", Backend.obj("is_forbidden", a.disabled));
		});
	}

	private static boolean has(List<Map<String, String>> list, String id) {
		for (Map<String, String> m : list) {
			if (m.get("id").equals(id)) {
				return true;
			}
		}
		return false;
	}

	/** A task, or an ad of the home list, by id. */
	public Map<String, String> item(String id) {
		for (Map<String, String> t : tasks) {
			if (t.get("id").equals(id)) {
				return t;
			}
		}
		for (Map<String, String> ad : ads) {
			if (ad.get("id").equals(id) && ad.get("cid") != null) {
				return ad;
			}
		}
		return null;
	}

	private boolean isAd(Map<String, String> t) {
		return ads.contains(t);
	}

	/** Points the task can still pay out: its mission score less what shares have earned. */
	public int remain(Map<String, String> t) {
		if (isAd(t)) {
			return 0;
		}
		int left = Integer.parseInt(t.get("mission_score"));
		for (Store.Entry e : store.ledger) {
			if ("task".equals(e.way) && t.get("id").equals(e.ref)) {
				left -= e.score;
			}
		}
		return left;
	}

	/** "1": sharing earns nothing any more (a friendly share). */
	private String free(Map<String, String> t) {
		return remain(t) > 0 ? "0" : "1";
	}

	private long begindate(Map<String, String> t) {
		return store.now() / 1000 - Integer.parseInt(t.get("begin")) * 86400L;
	}

	private Object refuse(Store.Account a, Map<String, String> t) {
		if (a == null) {
			return Backend.fail("请先登录");
		}
		if ("1".equals(a.disabled)) {
			return Backend.fail("账号已被禁用");
		}
		return t == null ? Backend.fail("任务不存在") : null;
	}

	/** The paying platforms (1 Weibo, 2 WeChat Moments, 3 QZone, 4 Yixin) the user shared the item to. */
	private int[] paying(Map<String, String> t, String uid) {
		Map<String, Set<Integer>> byUser = shares.get(t.get("id"));
		Set<Integer> done = new TreeSet<>();
		if (byUser != null && byUser.get(uid) != null) {
			done.addAll(byUser.get(uid));
		}
		done.removeIf(p -> p < 1 || p > 4);
		int[] ids = new int[done.size()];
		int i = 0;
		for (int p : done) {
			ids[i++] = p;
		}
		return ids;
	}

	/** Records a share; a task pays its rewards once per paying platform, while points are left. */
	private Object share(Backend.Request req, boolean ad) {
		Store.Account a = store.user(req.get("uid"));
		Map<String, String> t = item(req.get("did"));
		Object refused = refuse(a, t);
		if (refused != null) {
			return refused;
		}
		if (isAd(t) != ad) {
			return Backend.fail(ad ? "广告不存在" : "任务不存在");
		}
		int platform = req.getInt("platform_id", 0);
		boolean first = shares.computeIfAbsent(t.get("id"), k -> new HashMap<>())
				.computeIfAbsent(a.uid, k -> new LinkedHashSet<>()).add(platform);
		List<String> mine = joined.computeIfAbsent(a.uid, k -> new ArrayList<>());
		mine.remove(t.get("id"));
		mine.add(0, t.get("id"));
		int score = 0;
		if (!ad && first && platform >= 1 && platform <= 4) {
			score = Math.min(Integer.parseInt(t.get("rewards")), remain(t));
			if (score > 0) {
				store.award(a.uid, "task", t.get("id"), t.get("title"), String.valueOf(platform), score);
			}
		}
		return Backend.ok(score > 0 ? "转发成功，获得" + score + "积分" : "转发成功", null);
	}

	private Object see(Map<String, Set<String>> record, Backend.Request req) {
		Map<String, String> t = item(req.get("did"));
		String device = req.get("unique_id");
		if (t == null || !isAd(t) || device == null || device.isEmpty()) {
			return Backend.fail(t == null || !isAd(t) ? "广告不存在" : "缺少设备标识");
		}
		Set<String> seen = record.computeIfAbsent(t.get("id"), k -> new LinkedHashSet<>());
		seen.add(device);
		return Backend.ok("已记录", Backend.obj("count", seen.size()));
	}

	/** One page of the user's collected or shared items; data is null when there are none at all. */
	private Object mine(Map<String, List<String>> ids, Backend.Request req) {
		Store.Account a = store.user(req.get("uid"));
		if (a == null) {
			return Backend.fail("请先登录");
		}
		List<Map<String, String>> list = new ArrayList<>();
		for (String id : ids.getOrDefault(a.uid, new ArrayList<>())) {
			list.add(item(id));
		}
		return Backend.ok("", list.isEmpty() ? null : page(list, req));
	}

	private List<Object> page(List<Map<String, String>> list, Backend.Request req) {
		List<Object> rows = new ArrayList<>();
		for (Map<String, String> t : Backend.page(list, req.getInt("page", 1), req.getInt("pageSize", 10))) {
			rows.add(row(t));
		}
		return rows;
	}

	/** A task or ad as the app's NewDataEntity reads it. */
	public Map<String, Object> row(Map<String, String> t) {
		boolean ad = isAd(t);
		List<String> covers = new ArrayList<>();
		for (String c : t.getOrDefault("covers", "").split(",")) {
			if (!c.isEmpty()) {
				covers.add(backend.url() + c);
			}
		}
		Map<String, Set<Integer>> sharers = shares.get(t.get("id"));
		return Backend.obj("id", t.get("id"), "title", t.get("title"), "type", "normal",
				"link", t.getOrDefault("link", ""), "out_link", t.getOrDefault("out_link", ""),
				"score_link", t.getOrDefault("score_link", "0"), "path", t.getOrDefault("path", ""),
				"cover_url", covers,
				"heard_url", "", "publish_name", t.get("publish_name"), "business", 0,
				"begindate", String.valueOf(begindate(t)), "is_top", "1".equals(t.get("top")) ? 1 : 0,
				"is_middle", ad ? 1 : 0, "is_famous", "1".equals(t.get("famous")) ? 1 : 0,
				"mission_score", t.getOrDefault("mission_score", "0"), "remain_score", String.valueOf(remain(t)),
				"rewards", ad ? "0" : t.get("rewards"), "rts_num", String.valueOf(sharers == null ? 0 : sharers.size()),
				"researchs", t.get("research") == null ? null
						: Arrays.asList(Backend.obj("research_id", t.get("research"), "is_research", 0)));
	}
}
