// Part of the backend replacement (see Backend): famouser (media owner) tasks, media accounts, audits.
// A user becomes a famouser with an invitation code; every seeded task is then offered to him with its
// deadlines (end_time to accept, execute_start_time..execute_end_time to execute) and its price in yuan.
// He accepts or refuses (with a reason), executes, submits uploaded screenshots as proofs, and the
// publisher audits them (auditTask, the publisher's side, which the app has no screen for); a passed
// audit pays the price into the account's money. His own media accounts (one per platform) are audited
// by the operator (auditBinding). Audit results also arrive as messages.
package backend;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Famous {
	/** Task states of one famouser: offered, refused, accepted, executed (proofs may be under audit), done. */
	public static final String OFFERED = "1", REFUSED = "0", ACCEPTED = "2", EXECUTED = "3", DONE = "4";

	public static class Task {
		public String id, platform_id, type, publish_name, reward, short_comment, retransmit_title,
				retransmit_content, retransmit_condition, retransmit_link, retransmit_mess;
		public List<String> accessory = new ArrayList<>();
		/** hours from the backend's start, in the seed */
		int end_hours, start_hours, stop_hours;
		/** seconds */
		public long endTime, startTime, stopTime;
	}

	public static class Message {
		public String content;
		public long time;
	}

	/** One task as one famouser holds it. */
	public static class Assignment {
		public Task task;
		public String status = OFFERED;
		public String refuseReason;
		/** uploaded screenshot paths ("files/<name>") */
		public List<String> proofs = new ArrayList<>();
		/** "", "pending", "pass" or "fail" */
		public String audit = "";
		public long acceptTime, submitTime, auditTime;
		public final List<Message> messages = new ArrayList<>();
		/** an audit message not read yet */
		public boolean news;
	}

	/** One media account of a famouser. status: 0 waiting for audit, 1 verified, 2 not passed. */
	public static class Binding {
		public String id, uid, platformId, account, username, friendsImg, friends, icon, link, singlePrice,
				multiplePrice, around, tag;
		public String status = "0";
		public String checkMess = "";
		public final List<Message> messages = new ArrayList<>();
	}


	private final Backend b;
	private final Store store;
	/** unused invitation codes, each with the media accounts the operator registered for it */
	public final Map<String, List<Map<String, String>>> codes = new LinkedHashMap<>();
	public final List<Map<String, String>> famousers;
	public final List<Task> tasks;
	/** uid -> task id -> assignment */
	public final Map<String, Map<String, Assignment>> assignments = new HashMap<>();
	public final Map<String, Binding> bindings = new LinkedHashMap<>();
	/** famous articles shared from WebActivity: uid_did_platform */
	public final Set<String> retransmits = new HashSet<>();
	private int nextBinding = 1;
	private int nextFile = 1;

	@SuppressWarnings("unchecked")
	Famous(Backend b) {
		this.b = b;
		this.store = b.store;
		Seed seed = Backend.seed("famous.json", new TypeToken<Seed>() {}.getType());
		for (Map<String, Object> c : seed.codes) {
			codes.put((String) c.get("code"), (List<Map<String, String>>) c.get("accounts"));
		}
		famousers = seed.famousers;
		tasks = seed.tasks;
		long now = store.now() / 1000;
		for (Task t : tasks) {
			t.endTime = now + t.end_hours * 3600L;
			t.startTime = now + t.start_hours * 3600L;
			t.stopTime = now + t.stop_hours * 3600L;
			for (String name : t.accessory) {
				store.files.put(name, PNG);
			}
		}

		b.route("famous/apply", req -> {
			String error = apply(req.get("uid"), req.get("code"));
			return error == null ? Backend.ok("恭喜您成为名人", null) : Backend.fail(error);
		});
		b.route("famous/ranking", req -> {
			List<Object[]> ranked = new ArrayList<>();
			for (Map<String, String> f : famousers) {
				ranked.add(new Object[] { new BigDecimal(f.get("earned")),
						Backend.obj("username", f.get("username"), "path", f.get("path"), "profession", f.get("profession")) });
			}
			for (Store.Account a : store.accounts.values()) {
				if ("1".equals(a.isFamous)) {
					ranked.add(new Object[] { earned(a.uid, null),
							Backend.obj("username", a.nickname, "path", a.heardUrl.isEmpty() ? null : a.heardUrl, "profession", "") });
				}
			}
			ranked.sort(Comparator.comparing((Object[] r) -> (BigDecimal) r[0]).reversed());
			List<Object> list = new ArrayList<>();
			for (Object[] r : ranked) {
				list.add(r[1]);
			}
			return Backend.ok("", orNull(page(list, req)));
		});
		b.route("famous/invite", req -> {
			String uid = req.get("uid");
			if (!famous(uid)) {
				return Backend.fail("您还不是名人");
			}
			String platform = req.get("type");
			boolean anyPlatform = !"1".equals(platform) && !"2".equals(platform) && !"5".equals(platform);
			String exec = req.get("exec");
			List<Assignment> list = new ArrayList<>();
			for (Assignment as : tasksOf(uid).values()) {
				Task t = as.task;
				if (OFFERED.equals(as.status)
						&& (anyPlatform || platform.equals(t.platform_id))
						&& (!"1".equals(exec) || "0".equals(t.type)) && (!"2".equals(exec) || "1".equals(t.type))) {
					list.add(as);
				}
			}
			if ("1".equals(req.get("order")) || "2".equals(req.get("order"))) {
				list.sort(Comparator.comparing((Assignment as) -> new BigDecimal(as.task.reward)));
				if ("1".equals(req.get("order"))) {
					Collections.reverse(list);
				}
			}
			return taskList(uid, list, req, as -> as.task.endTime);
		});
		b.route("famous/lists", req -> {
			String uid = req.get("uid");
			if (!famous(uid)) {
				return Backend.fail("您还不是名人");
			}
			List<Assignment> list = new ArrayList<>();
			for (Assignment as : tasksOf(uid).values()) {
				if (ACCEPTED.equals(as.status) || EXECUTED.equals(as.status)) {
					list.add(as);
				}
			}
			return taskList(uid, list, req, as -> as.task.stopTime);
		});
		b.route("famous/referCheck", req -> auditList(req, "", as -> as.acceptTime));
		b.route("famous/inCheck", req -> auditList(req, "pending", as -> as.submitTime));
		b.route("famous/alreadyCheck", req -> auditList(req, "1".equals(req.get("status")) ? "pass" : "fail",
				as -> as.auditTime));
		b.route("famous/details", req -> {
			Assignment as = assignment(req.get("uid"), req.get("id"));
			if (as == null) {
				return Backend.fail("任务不存在");
			}
			Task t = as.task;
			List<String> accessory = new ArrayList<>();
			for (String name : t.accessory) {
				accessory.add(b.fileUrl(name));
			}
			Map<String, Object> d = Backend.obj("id", t.id, "platform_id", t.platform_id, "type", t.type,
					"status", as.status, "publish_name", t.publish_name, "reward", t.reward,
					"retransmit_title", t.retransmit_title, "retransmit_content", t.retransmit_content,
					"retransmit_condition", t.retransmit_condition, "retransmit_link", t.retransmit_link,
					"retransmit_mess", t.retransmit_mess, "execute_start_time", String.valueOf(t.startTime),
					"execute_end_time", String.valueOf(t.stopTime), "end_time", String.valueOf(t.endTime),
					"have_news", as.news, "accessory", accessory);
			return Backend.ok("", d);
		});
		b.route("famous/accept", req -> {
			Assignment as = assignment(req.get("uid"), req.get("id"));
			if (as == null) {
				return Backend.fail("任务不存在");
			}
			if (ACCEPTED.equals(as.status) || EXECUTED.equals(as.status)) {
				return Backend.ok("任务已应约", null);
			}
			if (!OFFERED.equals(as.status)) {
				return Backend.fail(REFUSED.equals(as.status) ? "任务已拒绝" : "任务已完成");
			}
			if (seconds() > as.task.endTime) {
				return Backend.fail("对不起，该任务应约时间已过期");
			}
			as.status = ACCEPTED;
			as.acceptTime = seconds();
			return Backend.ok("应约成功", null);
		});
		b.route("famous/refuse", req -> {
			Assignment as = assignment(req.get("uid"), req.get("id"));
			if (as == null) {
				return Backend.fail("任务不存在");
			}
			if (!OFFERED.equals(as.status)) {
				return Backend.fail("只能拒绝未应约的任务");
			}
			as.status = REFUSED;
			as.refuseReason = req.get("content") == null ? "" : req.get("content");
			return Backend.ok("已拒绝该任务", null);
		});
		b.route("famous/execute", req -> {
			Assignment as = assignment(req.get("uid"), req.get("id"));
			String error = executable(as);
			if (error != null) {
				return Backend.fail(error);
			}
			List<String> pics = new ArrayList<>();
			for (String p : (req.get("pics") == null ? "" : req.get("pics")).split(",")) {
				if (!p.trim().isEmpty()) {
					if (!p.trim().startsWith("files/") || !store.files.containsKey(p.trim().substring(6))) {
						return Backend.fail("凭证图片不存在");
					}
					pics.add(p.trim());
				}
			}
			as.status = EXECUTED;
			if (pics.isEmpty()) {
				return Backend.ok("开始执行任务", null);
			}
			as.proofs = pics;
			as.audit = "pending";
			as.submitTime = seconds();
			return Backend.ok("凭证已提交，等待审核", null);
		});
		b.route("famous/reexecute", req -> {
			Assignment as = assignment(req.get("uid"), req.get("id"));
			String error = executable(as);
			if (error != null) {
				return Backend.fail(error);
			}
			if (!EXECUTED.equals(as.status)) {
				return Backend.fail("任务还没有执行");
			}
			as.proofs = new ArrayList<>();
			as.audit = "";
			return Backend.ok("请重新执行任务", null);
		});
		b.route("famous/messages", req -> {
			String uid = req.get("uid");
			List<Message> messages;
			if ("1".equals(req.get("type"))) {
				Assignment as = assignment(uid, req.get("fid"));
				if (as == null) {
					return Backend.fail("任务不存在");
				}
				as.news = false;
				messages = as.messages;
			} else {
				Binding bd = bindings.get(req.get("fid"));
				if (bd == null || !bd.uid.equals(uid)) {
					return Backend.fail("账号不存在");
				}
				messages = bd.messages;
			}
			List<Object> list = new ArrayList<>();
			for (int i = messages.size() - 1; i >= 0; i--) {
				list.add(Backend.obj("content", messages.get(i).content, "date", String.valueOf(messages.get(i).time)));
			}
			return Backend.ok("", orNull(req.getInt("page", 0) > 0 ? page(list, req) : list));
		});
		b.route("famous/resources", req -> {
			String uid = req.get("uid");
			List<Object> list = new ArrayList<>();
			for (Binding bd : bindings.values()) {
				if (bd.uid.equals(uid)) {
					int count = 0;
					for (Assignment as : tasksOf(uid).values()) {
						count += DONE.equals(as.status) && as.task.platform_id.equals(bd.platformId) ? 1 : 0;
					}
					list.add(Backend.obj("id", bd.id, "platform_id", bd.platformId, "platform_username", bd.username,
							"count", String.valueOf(count), "score", earned(uid, bd.platformId).toPlainString(),
							"status", bd.status));
				}
			}
			return Backend.ok("", orNull(page(list, req)));
		});
		b.route("famous/bindDetail", req -> {
			Binding bd = bindings.get(req.get("fid"));
			if (bd == null || !bd.uid.equals(req.get("uid"))) {
				return Backend.fail("账号不存在");
			}
			return Backend.ok("", Backend.obj("platform_account", bd.account, "platform_username", bd.username,
					"platform_icon", bd.icon, "platform_friends", bd.friends, "platform_friends_img", bd.friendsImg,
					"platform_link", bd.link, "platform_signle_price", bd.singlePrice,
					"platform_multiple_price", bd.multiplePrice, "platform_around", bd.around, "platform_tag", bd.tag,
					"check_mess", bd.checkMess, "status", bd.status));
		});
		b.route("famous/bind", req -> {
			String uid = req.get("uid");
			String platform = req.get("platform_id");
			if (!famous(uid)) {
				return Backend.fail("您还不是名人");
			}
			if (!"1".equals(platform) && !"2".equals(platform) && !"5".equals(platform)) {
				return Backend.fail("不支持的平台");
			}
			if (req.text("platform_account").isEmpty()) {
				return Backend.fail("平台账号不能为空");
			}
			String tag = req.text("platform_tag");
			if (!tag.isEmpty() && tag.split("\\s+").length > 3) {
				return Backend.fail("平台标签最多三个");
			}
			if (!number(req.text("platform_signle_price")) || !number(req.text("platform_multiple_price"))
					|| !number(req.text("platform_friends"))) {
				return Backend.fail("价格和好友数必须是数字");
			}
			Binding bd = binding(uid, platform);
			bd.account = req.text("platform_account");
			bd.username = req.text("platform_username");
			bd.friendsImg = req.text("platform_friends_img");
			bd.friends = req.text("platform_friends");
			bd.icon = req.text("platform_icon");
			bd.link = req.text("platform_link");
			bd.singlePrice = req.text("platform_signle_price");
			bd.multiplePrice = req.text("platform_multiple_price");
			bd.around = req.text("platform_around");
			bd.tag = tag;
			bd.status = "0";
			bd.checkMess = "";
			message(bd.messages, "账号资料已提交，等待审核");
			return Backend.ok("提交成功，等待审核", null);
		});
		b.route("famous/retransmit", req -> {
			String did = req.text("did");
			if (store.user(req.get("uid")) == null || did.isEmpty()) {
				return Backend.fail("参数错误");
			}
			if (!retransmits.add(req.get("uid") + "_" + did + "_" + req.text("platform_id"))) {
				return Backend.fail("已经转发过了");
			}
			return Backend.ok("转发成功", null);
		});
		b.route("upload/image", req -> {
			byte[] file = req.files.get("file");
			if (file == null || file.length == 0) {
				return Backend.fail("请选择图片");
			}
			String name = "famous_upload_" + (nextFile++) + ".jpg";
			store.files.put(name, file);
			return Backend.ok("上传成功", Backend.obj("path", "files/" + name));
		});
	}

	/** Makes the user a famouser with an invitation code; the error, or null. */
	public String apply(String uid, String code) {
		synchronized (store) {
			Store.Account a = store.user(uid);
			code = code == null ? "" : code.trim();
			if (a == null) {
				return "用户不存在";
			}
			if (code.isEmpty()) {
				return "邀请码不能为空";
			}
			if ("1".equals(a.isFamous)) {
				return "您已经是名人了";
			}
			List<Map<String, String>> accounts = codes.remove(code);
			if (accounts == null) {
				return "邀请码无效";
			}
			a.isFamous = "1";
			for (Map<String, String> m : accounts) {
				Binding bd = binding(a.uid, m.get("platform_id"));
				bd.account = m.get("account");
				bd.username = m.get("username");
				bd.friends = m.get("friends");
				bd.friendsImg = m.get("friends_img");
				bd.icon = m.get("icon");
				bd.link = m.get("link");
				bd.singlePrice = m.get("single");
				bd.multiplePrice = m.get("multiple");
				bd.around = m.get("around");
				bd.tag = m.get("tag");
				bd.status = m.get("status");
				bd.checkMess = m.get("check_mess");
				message(bd.messages, bd.checkMess.isEmpty() ? "账号资料已登记，等待审核" : bd.checkMess);
			}
			return null;
		}
	}

	/** The publisher's audit of the proofs of an executed task; a pass pays the price into the money. */
	public void auditTask(String uid, String taskId, boolean pass, String message) {
		synchronized (store) {
			Assignment as = assignment(uid, taskId);
			if (as == null || !"pending".equals(as.audit)) {
				throw new IllegalStateException("no proofs waiting for audit");
			}
			as.audit = pass ? "pass" : "fail";
			as.auditTime = seconds();
			as.news = true;
			message(as.messages, message);
			if (pass) {
				as.status = DONE;
				store.user(uid).money += new BigDecimal(as.task.reward).movePointRight(2).intValue();
			}
		}
	}

	/** The operator's audit of a media account. */
	public void auditBinding(String fid, boolean pass, String message) {
		synchronized (store) {
			Binding bd = bindings.get(fid);
			bd.status = pass ? "1" : "2";
			bd.checkMess = message;
			message(bd.messages, message);
		}
	}

	/** The user's media account on a platform, made when missing. */
	private Binding binding(String uid, String platform) {
		for (Binding o : bindings.values()) {
			if (o.uid.equals(uid) && o.platformId.equals(platform)) {
				return o;
			}
		}
		Binding bd = new Binding();
		bd.id = String.valueOf(nextBinding++);
		bd.uid = uid;
		bd.platformId = platform;
		bindings.put(bd.id, bd);
		return bd;
	}

	/** The tasks a famouser holds, offered to him when first asked for. */
	public Map<String, Assignment> tasksOf(String uid) {
		Map<String, Assignment> map = assignments.get(uid);
		if (map == null) {
			map = new LinkedHashMap<>();
			for (Task t : tasks) {
				Assignment as = new Assignment();
				as.task = t;
				map.put(t.id, as);
			}
			assignments.put(uid, map);
		}
		return map;
	}

	private Assignment assignment(String uid, String taskId) {
		return famous(uid) ? tasksOf(uid).get(taskId) : null;
	}

	private boolean famous(String uid) {
		Store.Account a = store.user(uid);
		return a != null && "1".equals(a.isFamous);
	}

	private String executable(Assignment as) {
		if (as == null) {
			return "任务不存在";
		}
		if (!ACCEPTED.equals(as.status) && !EXECUTED.equals(as.status)) {
			return OFFERED.equals(as.status) ? "请先应约该任务" : "该任务不能执行";
		}
		if ("pass".equals(as.audit)) {
			return "该任务已审核通过";
		}
		if (seconds() < as.task.startTime) {
			return "任务还没有到执行时间";
		}
		if (seconds() > as.task.stopTime) {
			return "对不起，该任务执行时间已过期";
		}
		return null;
	}

	private interface Time {
		long of(Assignment as);
	}

	private Object taskList(String uid, List<Assignment> list, Backend.Request req, Time time) {
		List<Object> rows = new ArrayList<>();
		for (Assignment as : page(list, req)) {
			rows.add(row(as, time));
		}
		int mission = 0;
		int check = 0;
		for (Assignment as : tasksOf(uid).values()) {
			mission |= OFFERED.equals(as.status) && seconds() <= as.task.endTime ? 1 : 0;
			check |= as.news ? 1 : 0;
		}
		return Backend.obj("code", 1, "msg", "", "Data", rows, "have_check", check, "have_mission", mission);
	}

	private Object auditList(Backend.Request req, String audit, Time time) {
		String uid = req.get("uid");
		if (!famous(uid)) {
			return Backend.fail("您还不是名人");
		}
		List<Assignment> list = new ArrayList<>();
		for (Assignment as : tasksOf(uid).values()) {
			if ((ACCEPTED.equals(as.status) || EXECUTED.equals(as.status) || DONE.equals(as.status))
					&& audit.equals(as.audit)) {
				list.add(as);
			}
		}
		list.sort(Comparator.comparing((Assignment as) -> time.of(as)).reversed());
		List<Object> rows = new ArrayList<>();
		for (Assignment as : page(list, req)) {
			rows.add(row(as, time));
		}
		return Backend.ok("", orNull(rows));
	}

	private static Map<String, Object> row(Assignment as, Time time) {
		Task t = as.task;
		return Backend.obj("id", t.id, "short_comment", t.short_comment, "check_time", String.valueOf(time.of(as)),
				"platform_id", t.platform_id, "reward", t.reward, "type", t.type, "have_check", as.news ? "1" : "0");
	}

	/** Yuan earned by passed audits (on one platform, or all when platform is null). */
	private BigDecimal earned(String uid, String platform) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Assignment as : tasksOf(uid).values()) {
			if (DONE.equals(as.status) && (platform == null || platform.equals(as.task.platform_id))) {
				sum = sum.add(new BigDecimal(as.task.reward));
			}
		}
		return sum;
	}

	private long seconds() {
		return store.now() / 1000;
	}

	private void message(List<Message> list, String content) {
		Message m = new Message();
		m.content = content;
		m.time = seconds();
		list.add(m);
	}

	private static <T> List<T> page(List<T> list, Backend.Request req) {
		return Backend.page(list, req.getInt("page", 1), req.getInt("pageSize", 10));
	}

	private static <T> List<T> orNull(List<T> list) {
		return list.isEmpty() ? null : list;
	}

	private static boolean number(String s) {
		try {
			return new BigDecimal(s).signum() >= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The picture every seeded attachment holds (1x1 PNG). */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	private static class Seed {
		List<Map<String, Object>> codes;
		List<Map<String, String>> famousers;
		List<Task> tasks;
	}
}
