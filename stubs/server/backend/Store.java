// Part of the backend replacement (see Backend): the state every area shares — accounts, the points
// ledger, stored files and the clock.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class Store {
	public static class Account {
		public String uid;
		public String mobile = "";
		public String passwordHash;
		public String nickname;
		public String heardUrl = "";
		public String isFamous = "0";
		public String disabled = "0";
		/** money balance in fen (1/100 yuan) */
		public int money;
		public String alipayName = "";
		public String truename = "";
		public String cashPasswordHash;
		public String inviteCode;
		public String inviterUid;
		/** when inviterUid was set */
		public long invitedAt;
		/** XG push token of the device the user is logged in on ("" when none) */
		public String pushToken = "";
	}

	/** One line of the points ledger: what earned (or spent) points, when. */
	public static class Entry {
		public String uid;
		public String way;
		public String ref;
		public String title;
		public String platform;
		public int score;
		public long time;
	}

	public final Map<String, Account> accounts = new LinkedHashMap<>();
	public final List<Entry> ledger = new ArrayList<>();
	public final Map<String, byte[]> files = new HashMap<>();
	/** Told of every award once it is recorded. */
	public final List<Consumer<Entry>> onAward = new ArrayList<>();
	/** The last SMS text sent to each mobile. */
	public final Map<String, String> sms = new HashMap<>();
	/** Added to the real time; tests move the clock with it. */
	public long shift;
	private int nextUid = 1000;

	public long now() {
		return System.currentTimeMillis() + shift;
	}

	public String day(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	public String today() {
		return day(now());
	}

	/** The seconds at the start of a "yyyy-MM-dd" day. */
	public static long dayStart(String day) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() / 1000;
		} catch (ParseException e) {
			throw new IllegalArgumentException(day);
		}
	}

	public Account addUser(String mobile, String password) {
		Account a = new Account();
		a.uid = String.valueOf(nextUid++);
		a.mobile = mobile == null ? "" : mobile;
		a.passwordHash = password == null ? null : hash(password);
		a.nickname = mobile == null || mobile.length() < 4 ? "user" + a.uid : "user" + mobile.substring(mobile.length() - 4);
		accounts.put(a.uid, a);
		return a;
	}

	public Account user(String uid) {
		return uid == null ? null : accounts.get(uid);
	}

	public Account byMobile(String mobile) {
		for (Account a : accounts.values()) {
			if (!a.mobile.isEmpty() && a.mobile.equals(mobile)) {
				return a;
			}
		}
		return null;
	}

	public static String hash(String password) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Records points earned (score > 0) or spent (score < 0). */
	public Entry award(String uid, String way, String ref, String title, String platform, int score) {
		Entry e = new Entry();
		e.uid = uid;
		e.way = way;
		e.ref = ref;
		e.title = title;
		e.platform = platform;
		e.score = score;
		e.time = now();
		ledger.add(e);
		for (Consumer<Entry> c : onAward) {
			c.accept(e);
		}
		return e;
	}

	public List<Entry> entries(String uid, String way) {
		List<Entry> list = new ArrayList<>();
		for (Entry e : ledger) {
			if (e.uid.equals(uid) && (way == null || way.equals(e.way))) {
				list.add(e);
			}
		}
		return list;
	}

	/** Points that can still be spent: all the user's ledger entries added up. */
	public int score(String uid) {
		int n = 0;
		for (Entry e : entries(uid, null)) {
			n += e.score;
		}
		return n;
	}

	/** Points earned (not spent) by way, or in all when way is null. */
	public int earned(String uid, String way) {
		int n = 0;
		for (Entry e : entries(uid, way)) {
			n += Math.max(e.score, 0);
		}
		return n;
	}

	/** Points earned (not spent) today. */
	public int earnedToday(String uid) {
		String today = today();
		int n = 0;
		for (Entry e : entries(uid, null)) {
			if (e.score > 0 && day(e.time).equals(today)) {
				n += e.score;
			}
		}
		return n;
	}

	public boolean signedToday(String uid) {
		String today = today();
		for (Entry e : entries(uid, "sign")) {
			if (day(e.time).equals(today)) {
				return true;
			}
		}
		return false;
	}

	/** The user record the app keeps (entity User). */
	public Map<String, Object> userJson(Account a) {
		String today = today();
		int views = 0;
		for (Entry e : entries(a.uid, "task")) {
			views += day(e.time).equals(today) ? 1 : 0;
		}
		int sum = earned(a.uid, null);
		// the level the app names (IntegrationRuleActivity): reached by the points earned in all
		String rank = sum >= 5000 ? "唐僧" : sum >= 2000 ? "大师兄" : sum >= 800 ? "二师兄" : "沙师弟";
		return Backend.obj("uid", a.uid, "mobile", a.mobile, "nickname", a.nickname, "heard_url", a.heardUrl,
				"score", String.valueOf(score(a.uid)), "today_score", String.valueOf(earnedToday(a.uid)),
				"sum_score", String.valueOf(sum), "today_views", String.valueOf(views), "rank", rank,
				"is_famous", a.isFamous, "is_signin", signedToday(a.uid) ? "1" : "0");
	}
}
