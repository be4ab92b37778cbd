// Part of the backend replacement (see Backend): points to money, Alipay, top-ups, payment password, bills.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Wallet {
	/** Points that make one yuan. */
	static final int POINTS_PER_YUAN = 10;
	/** Least yuan points can be turned into. */
	static final int MIN_EXCHANGE = 10;
	/** Withdrawals go in whole steps of this many yuan. */
	static final int CASH_STEP = 10;

	static final String EXCHANGE = "1", PHONE = "2", FLOW = "3", CASH = "4";
	static final int UNDERWAY = 0, DONE = 1;

	/** One exchange or withdrawal, with its status. */
	static class Record {
		int id;
		String uid;
		String consume;
		String title;
		int fen;
		int status;
		long time;
	}

	/** stubs/seed/wallet.json: phone card values (yuan), carriers by number prefix, data packages. */
	static class Seed {
		List<String> cards;
		Map<String, List<String>> carriers;
		Map<String, List<Map<String, String>>> flows;
	}

	final List<Record> records = new ArrayList<>();
	/** Users whose payment pattern was just checked: their next payment may go through. */
	final Set<String> patternChecked = new HashSet<>();
	/** Users whose old pattern was checked: they may set a new one. */
	final Set<String> changeAllowed = new HashSet<>();
	final List<String> cards;
	final Map<String, List<String>> carriers;
	final Map<String, List<Map<String, String>>> flows;
	private final Store store;

	Wallet(Backend b) {
		store = b.store;
		Seed seed = Backend.seed("wallet.json", Seed.class);
		cards = seed.cards;
		carriers = seed.carriers;
		flows = seed.flows;

		b.route("user/score", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			return Backend.ok("", Backend.obj("score", String.valueOf(store.score(a.uid)), "today_score",
					String.valueOf(store.earnedToday(a.uid))));
		});
		b.route("article/ruler", req -> {
			List<Object> rules = new ArrayList<>();
			rules.add(Backend.obj("title", "积分兑换", "content", POINTS_PER_YUAN + "积分兑换1元，按整百积分兑换，至少兑换"
					+ MIN_EXCHANGE + "元"));
			rules.add(Backend.obj("title", "提现", "content", "绑定支付宝并设置支付密码后可提现，金额为" + CASH_STEP
					+ "的整数倍，不超过余额"));
			return Backend.ok("", rules);
		});
		b.route("wallet/info", req -> {
			Store.Account a = store.user(req.get("uid"));
			return a == null ? Backend.fail("用户不存在")
					: Backend.ok("", Backend.obj("score", String.valueOf(store.score(a.uid)), "money", yuan(a.money),
							"alipay_name", a.alipayName, "truename", a.truename));
		});
		b.route("wallet/balance", req -> {
			Store.Account a = store.user(req.get("uid"));
			return a == null ? Backend.fail("用户不存在") : Backend.ok("", Backend.obj("balance", yuan(a.money)));
		});
		b.route("wallet/exchangeCount", req -> {
			Store.Account a = store.user(req.get("uid"));
			return a == null ? Backend.fail("用户不存在")
					: Backend.ok("", Backend.obj("count", String.valueOf(recordsOf(a.uid, null).size())));
		});
		b.route("wallet/accountInfo", req -> {
			Store.Account a = store.user(req.get("uid"));
			return a == null ? Backend.fail("用户不存在")
					: Backend.ok("", Backend.obj("is_bind", bound(a), "is_set", isSet(a)));
		});
		b.route("wallet/cashInit", req -> {
			Store.Account a = store.user(req.get("uid"));
			return a == null ? Backend.fail("用户不存在") : Backend.ok("", cashState(a));
		});
		b.route("wallet/exchangeInit", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			int type = req.getInt("type", 0);
			if (type == 1) {
				return Backend.ok("", Backend.obj("is_bind", bound(a), "alipay_name", a.alipayName,
						"truename", a.truename));
			}
			if (type == 2) {
				List<Object> list = new ArrayList<>();
				for (String c : cards) {
					list.add(Backend.obj("cardnum", c, "cost", String.valueOf(Integer.parseInt(c) * POINTS_PER_YUAN)));
				}
				return Backend.ok("", list);
			}
			if (type == 3) {
				String mobile = req.get("mobile");
				if (!Accounts.isMobile(mobile)) {
					return Backend.fail("手机号码有误");
				}
				String carrier = carrier(mobile);
				return Backend.ok("", carrier == null ? new ArrayList<Object>() : flows.get(carrier));
			}
			return Backend.fail("类型有误");
		});
		b.route("wallet/alipayApply", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			double money = req.getDouble("money", -1);
			if (money != Math.floor(money) || money < MIN_EXCHANGE) {
				return Backend.fail("至少兑换" + MIN_EXCHANGE + "元");
			}
			int points = (int) money * POINTS_PER_YUAN;
			if (points > store.score(a.uid)) {
				return Backend.fail("积分不足");
			}
			Record r = record(a, EXCHANGE, points + "积分兑换" + (int) money + "元", (int) money * 100, DONE);
			store.award(a.uid, "exchange", String.valueOf(r.id), r.title, "", -points);
			a.money += r.fen;
			return Backend.ok("兑换成功", null);
		});
		b.route("wallet/cashApply", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			if ("0".equals(bound(a))) {
				return Backend.fail("您还未绑定支付宝");
			}
			double amount = req.getDouble("amount", -1);
			if (amount != Math.floor(amount) || amount <= 0 || amount % CASH_STEP != 0) {
				return Backend.fail("只能以" + CASH_STEP + "为单位提取");
			}
			String refused = pay(a, (int) amount * 100);
			if (refused != null) {
				return Backend.fail(refused);
			}
			record(a, CASH, "提现到支付宝" + a.alipayName, (int) amount * 100, UNDERWAY);
			return Backend.ok("提交成功", cashState(a));
		});
		b.route("wallet/phoneCharge", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			String mobile = req.get("mobile");
			String card = req.get("cardnum");
			if (!Accounts.isMobile(mobile) || carrier(mobile) == null) {
				return Backend.fail("手机号码有误");
			}
			if (!cards.contains(card)) {
				return Backend.fail("没有这种面额");
			}
			String refused = pay(a, Integer.parseInt(card) * 100);
			if (refused != null) {
				return Backend.fail(refused);
			}
			record(a, PHONE, "为" + mobile + "充值话费" + card + "元", Integer.parseInt(card) * 100, UNDERWAY);
			return Backend.ok("充值成功", null);
		});
		b.route("wallet/flowCharge", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			String mobile = req.get("mobile");
			String carrier = Accounts.isMobile(mobile) ? carrier(mobile) : null;
			Map<String, String> pack = null;
			for (Map<String, String> f : carrier == null ? new ArrayList<Map<String, String>>() : flows.get(carrier)) {
				pack = f.get("id").equals(req.get("id")) ? f : pack;
			}
			if (pack == null) {
				return Backend.fail("没有合适您手机的流量套餐");
			}
			int fen = Integer.parseInt(pack.get("cost")) * 100;
			String refused = pay(a, fen);
			if (refused != null) {
				return Backend.fail(refused);
			}
			record(a, FLOW, "为" + mobile + "充值" + pack.get("name"), fen, UNDERWAY);
			return Backend.ok("充值成功", null);
		});
		b.route("wallet/myExchange", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			String type = req.get("type");
			List<Record> list = "cash".equals(type) ? recordsOf(a.uid, CASH) : recordsOf(a.uid, null);
			if ("underway".equals(type)) {
				list.removeIf(r -> r.status != UNDERWAY);
			}
			Collections.reverse(list); // newest first
			List<Object> page = new ArrayList<>();
			for (Record r : Backend.page(list, req.getInt("page", 1), req.getInt("pageSize", 10))) {
				String seconds = String.valueOf(r.time / 1000);
				page.add("cash".equals(type)
						? Backend.obj("cash", yuan(r.fen), "date", seconds, "status", String.valueOf(r.status))
						: Backend.obj("title", r.title, "money", yuan(r.fen), "consume", r.consume, "status", r.status,
								"applytime", seconds));
			}
			return Backend.ok("", page.isEmpty() ? null : page);
		});
		b.route("wallet/bindAlipay", req -> {
			Store.Account a = store.user(req.get("uid"));
			String name = req.text("truename");
			String account = req.text("alipay_name");
			if (a == null || name.isEmpty() || account.isEmpty()) {
				return Backend.fail("请输入完整的账号名和用户姓名");
			}
			a.truename = name;
			a.alipayName = account;
			return Backend.ok("绑定成功", null);
		});
		b.route("wallet/setCashPassword", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null || !patternOk(req.get("password"))) {
				return Backend.fail("密码太短,请重新输入");
			}
			a.cashPasswordHash = Store.hash(req.get("password"));
			return Backend.ok("支付密码设置成功", null);
		});
		b.route("wallet/checkCashPassword", req -> {
			Store.Account a = store.user(req.get("uid"));
			if (a == null || a.cashPasswordHash == null) {
				return Backend.fail("您还未设置支付密码");
			}
			if (!a.cashPasswordHash.equals(Store.hash(String.valueOf(req.get("password"))))) {
				patternChecked.remove(a.uid);
				return Backend.fail("支付密码错误");
			}
			patternChecked.add(a.uid);
			return Backend.ok("", null);
		});
		b.route("wallet/updateCashPassword", req -> {
			Store.Account a = store.user(req.get("uid"));
			String password = req.get("password");
			if (a == null || a.cashPasswordHash == null) {
				return Backend.fail("您还未设置支付密码");
			}
			if (req.get("flag") == null) {
				if (!a.cashPasswordHash.equals(Store.hash(String.valueOf(password)))) {
					changeAllowed.remove(a.uid);
					return Backend.fail("原密码错误");
				}
				changeAllowed.add(a.uid);
				return Backend.ok("", null);
			}
			if (!changeAllowed.contains(a.uid)) {
				return Backend.fail("请先输入原密码");
			}
			if (!patternOk(password)) {
				return Backend.fail("密码太短,请重新输入");
			}
			changeAllowed.remove(a.uid);
			a.cashPasswordHash = Store.hash(password);
			return Backend.ok("修改成功", null);
		});
	}

	static String yuan(int fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}

	static String bound(Store.Account a) {
		return a.alipayName.isEmpty() ? "0" : "1";
	}

	static String isSet(Store.Account a) {
		return a.cashPasswordHash == null ? "0" : "1";
	}

	/** A pattern is 4 to 9 different points numbered 1 to 9. */
	static boolean patternOk(String p) {
		if (p == null || p.length() < 4 || p.length() > 9) {
			return false;
		}
		for (int i = 0; i < p.length(); i++) {
			if (p.charAt(i) < '1' || p.charAt(i) > '9' || p.indexOf(p.charAt(i)) != i) {
				return false;
			}
		}
		return true;
	}

	String carrier(String mobile) {
		for (Map.Entry<String, List<String>> c : carriers.entrySet()) {
			if (c.getValue().contains(mobile.substring(0, 3))) {
				return c.getKey();
			}
		}
		return null;
	}

	Map<String, Object> cashState(Store.Account a) {
		return Backend.obj("is_bind", bound(a), "is_set", isSet(a),
				"is_cash", a.money >= CASH_STEP * 100 ? "1" : "0", "user_score", String.valueOf(store.score(a.uid)));
	}

	/** Debits the balance for a payment confirmed by the payment pattern; the reason when refused. */
	String pay(Store.Account a, int fen) {
		if (a.cashPasswordHash == null) {
			return "您还未设置支付密码";
		}
		if (!patternChecked.contains(a.uid)) {
			return "请先输入支付密码";
		}
		if (fen > a.money) {
			return "余额不足";
		}
		patternChecked.remove(a.uid);
		a.money -= fen;
		return null;
	}

	Record record(Store.Account a, String consume, String title, int fen, int status) {
		Record r = new Record();
		r.id = records.size() + 1;
		r.uid = a.uid;
		r.consume = consume;
		r.title = title;
		r.fen = fen;
		r.status = status;
		r.time = store.now();
		records.add(r);
		return r;
	}

	List<Record> recordsOf(String uid, String consume) {
		List<Record> list = new ArrayList<>();
		for (Record r : records) {
			if (r.uid.equals(uid) && (consume == null || consume.equals(r.consume))) {
				list.add(r);
			}
		}
		return list;
	}
}
