// Part of the backend replacement (see Backend): accounts, passwords, SMS codes, profile.
package backend;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Accounts {
	/** The profile fields of one account (the app's UserBase); dates in unix seconds. */
	static class Profile {
		String sex = "0";
		String birthday = "";
		String province = "";
		String city = "";
		String profession = "";
		String degree = "";
		String income = "";
		String hobby = "";
		long regTime;
		boolean rewarded;

		boolean complete() {
			for (String s : new String[] { birthday, province, city, profession, degree, income, hobby }) {
				if (s.isEmpty()) {
					return false;
				}
			}
			return true;
		}
	}

	/** A plain HTML page, written to the reply as it is. */
	static byte[] page(String title, String text) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	static final int SMS_REGISTER = 1;
	static final int SMS_BIND = 2;
	static final int SMS_CHANGE_MOBILE = 3;
	static final int SMS_FIND_PASSWORD = 6;

	private final Backend backend;
	private final Store store;
	/** the choices offered for profession, degree, income and hobby (seed) */
	final Map<String, List<String>> options;
	/** third-party sign-ins: "platform_id" -> uid */
	final Map<String, String> thirdParty = new HashMap<>();
	final Map<String, Profile> profiles = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int avatars;

	Accounts(Backend b) {
		backend = b;
		store = b.store;
		options = Backend.seed("accounts.json", new TypeToken<Map<String, List<String>>>() {}.getType());
		b.route("user/login", this::login);
		b.route("user/thirdLogin", this::thirdLogin);
		b.route("user/register", this::register);
		b.route("sms/send", this::sendSms);
		b.route("user/bindMobile", this::bindMobile);
		b.route("user/updateMobile", this::updateMobile);
		b.route("user/updatePassword", this::updatePassword);
		b.route("user/findPassword", this::findPassword);
		b.route("user/userInfo", this::userInfo);
		b.route("user/updateBase", this::updateBase);
		b.route("user/uploadAvatar", this::uploadAvatar);
		b.route("page/agreement", req -> page("用户协议", "这里是用户协议页面；协议正文不在本后端替代品中。"));
		b.route("page/attention", req -> page("关注我们", "这里是“关注我们”页面；页面内容不在本后端替代品中。"));
	}

	static boolean isMobile(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	private Profile profile(Store.Account a) {
		Profile p = profiles.get(a.uid);
		if (p == null) {
			p = new Profile();
			p.regTime = store.now() / 1000;
			profiles.put(a.uid, p);
		}
		return p;
	}

	/** The account name is the mobile; an account without a mobile signs in with its uid. */
	private Object login(Backend.Request req) {
		String name = req.text("mobile");
		Store.Account a = store.byMobile(name);
		if (a == null && store.user(name) != null && store.user(name).mobile.isEmpty()) {
			a = store.user(name);
		}
		String password = req.get("password");
		if (a == null || a.passwordHash == null || password == null || !a.passwordHash.equals(Store.hash(password))) {
			return Backend.fail("登录失败");
		}
		return Backend.ok("登录成功", store.userJson(a));
	}

	private Object thirdLogin(Backend.Request req) {
		String id = req.text("id");
		String platform = req.text("platform");
		if (id.isEmpty() || platform.isEmpty()) {
			return Backend.fail("登录失败");
		}
		Store.Account a = store.user(thirdParty.get(platform + "_" + id));
		if (a == null) {
			a = store.addUser(null, null);
			thirdParty.put(platform + "_" + id, a.uid);
			Profile p = profile(a);
			p.sex = "1".equals(req.get("gendre")) || "2".equals(req.get("gendre")) ? req.get("gendre") : "0";
			p.city = req.text("city");
			if (!req.text("nickname").isEmpty()) {
				a.nickname = req.text("nickname");
			}
			a.heardUrl = req.text("portrait");
		}
		return Backend.ok("登录成功", store.userJson(a));
	}

	private Object register(Backend.Request req) {
		String mobile = req.text("mobile");
		String password = req.get("password");
		if (!isMobile(mobile)) {
			return Backend.fail("手机号码不正确");
		}
		if (password == null || password.length() < 6) {
			return Backend.fail("密码不能少于6位");
		}
		if (store.byMobile(mobile) != null) {
			return Backend.fail("该手机号已注册");
		}
		Store.Account a = store.addUser(mobile, password);
		profile(a);
		Invites.bind(store, a, req.get("invite_code"));
		return Backend.ok("注册成功", store.userJson(a));
	}

	/** Issues a code for the mobile and purpose and "sends" it (Store.sms); the app compares it on the device. */
	private Object sendSms(Backend.Request req) {
		String mobile = req.text("mobile");
		int type = req.getInt("type", 0);
		if (!isMobile(mobile)) {
			return Backend.fail("手机号码不正确");
		}
		if ((type == SMS_REGISTER || type == SMS_BIND) && store.byMobile(mobile) != null) {
			return Backend.fail(type == SMS_REGISTER ? "该手机号已注册" : "该手机号已被绑定");
		}
		if ((type == SMS_CHANGE_MOBILE || type == SMS_FIND_PASSWORD) && store.byMobile(mobile) == null) {
			return Backend.fail("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		store.sms.put(mobile, "您的验证码是" + code + "，请勿告诉他人。");
		return Backend.ok("发送成功", Backend.obj("sms_code", code));
	}

	private Object bindMobile(Backend.Request req) {
		Store.Account a = store.user(req.get("uid"));
		String mobile = req.text("mobile");
		if (a == null) {
			return Backend.fail("用户不存在");
		}
		if (!isMobile(mobile)) {
			return Backend.fail("手机号码不正确");
		}
		if (!a.mobile.isEmpty()) {
			return Backend.fail("您已绑定手机");
		}
		if (store.byMobile(mobile) != null) {
			return Backend.fail("该手机号已被绑定");
		}
		a.mobile = mobile;
		return Backend.ok("绑定成功", null);
	}

	private Object updateMobile(Backend.Request req) {
		Store.Account a = store.user(req.get("uid"));
		String mobile = req.text("mobile");
		if (a == null) {
			return Backend.fail("用户不存在");
		}
		if (!isMobile(mobile)) {
			return Backend.fail("手机号码不正确");
		}
		if (mobile.equals(a.mobile)) {
			return Backend.fail("新手机号与原手机号相同");
		}
		if (store.byMobile(mobile) != null) {
			return Backend.fail("该手机号已被绑定");
		}
		a.mobile = mobile;
		return Backend.ok("修改成功！", null);
	}

	private Object updatePassword(Backend.Request req) {
		Store.Account a = store.user(req.get("uid"));
		String old = req.get("old_password");
		String password = req.get("password");
		if (a == null) {
			return Backend.fail("用户不存在");
		}
		if (a.passwordHash == null || old == null || !a.passwordHash.equals(Store.hash(old))) {
			return Backend.fail("原密码错误");
		}
		if (password == null || password.length() < 6) {
			return Backend.fail("密码不能少于6位");
		}
		if (!password.equals(req.get("repassword"))) {
			return Backend.fail("两次输入密码不一致");
		}
		a.passwordHash = Store.hash(password);
		return Backend.ok("修改成功", null);
	}

	/** flag "true": the SMS code was checked on the device. */
	private Object findPassword(Backend.Request req) {
		Store.Account a = store.byMobile(req.text("mobile"));
		String password = req.get("password");
		if (a == null) {
			return Backend.fail("该手机号未注册");
		}
		if (!"true".equals(req.get("flag"))) {
			return Backend.fail("验证码未通过");
		}
		if (password == null || password.length() < 6) {
			return Backend.fail("密码不能少于6位");
		}
		a.passwordHash = Store.hash(password);
		return Backend.ok("密码重置成功", null);
	}

	/** flag "index": the user record; "center": the account centre; "base": the profile, its choices and the centre. */
	private Object userInfo(Backend.Request req) {
		Store.Account a = store.user(req.get("uid"));
		String flag = req.text("flag");
		if (a == null) {
			return Backend.fail("用户不存在");
		}
		if ("index".equals(flag)) {
			return Backend.ok("", store.userJson(a));
		}
		Map<String, Object> center = Backend.obj("mobile", a.mobile, "score", String.valueOf(store.score(a.uid)),
				"alipay_name", a.alipayName);
		if ("center".equals(flag)) {
			return Backend.ok("", center);
		}
		if ("base".equals(flag)) {
			Map<String, Object> base = baseJson(a);
			base.putAll(center);
			return Backend.ok("", base);
		}
		return Backend.fail("参数错误");
	}

	private Map<String, Object> baseJson(Store.Account a) {
		Profile p = profile(a);
		return Backend.obj("nickname", a.nickname, "sex", p.sex, "birthday", p.birthday, "province", p.province,
				"city", p.city, "profession", p.profession, "degree", p.degree, "income", p.income, "hobby", p.hobby,
				"reg_time", String.valueOf(p.regTime), "flag", p.complete() ? "1" : "0",
				"user_profession", options.get("profession"), "user_degree", options.get("degree"),
				"user_income", options.get("income"), "user_hobby", options.get("hobby"));
	}

	/** A choice must be empty or one the profile offers. */
	private boolean offered(String list, String value) {
		return value.isEmpty() || options.get(list).contains(value);
	}

	/** Saves the profile; 2 points the first time it is complete. reg_time is the server's own. */
	private Object updateBase(Backend.Request req) {
		Store.Account a = store.user(req.get("uid"));
		if (a == null) {
			return Backend.fail("用户不存在");
		}
		String nickname = req.text("nickname");
		String sex = req.text("sex");
		String birthday = req.text("birthday");
		String hobby = req.text("hobby");
		if (nickname.isEmpty()) {
			return Backend.fail("昵称不能为空");
		}
		if (!sex.matches("[012]")) {
			return Backend.fail("性别不正确");
		}
		if (!birthday.isEmpty() && !birthday.matches("\\d+")) {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			try {
				birthday = String.valueOf(f.parse(birthday).getTime() / 1000);
			} catch (ParseException e) {
				return Backend.fail("生日格式不正确");
			}
		}
		for (String h : hobby.split(";")) {
			if (!offered("hobby", h.trim())) {
				return Backend.fail("兴趣不在可选范围内");
			}
		}
		if (!offered("profession", req.text("profession")) || !offered("degree", req.text("degree"))
				|| !offered("income", req.text("income"))) {
			return Backend.fail("资料不在可选范围内");
		}
		Profile p = profile(a);
		String[] now = { nickname, sex, birthday, req.text("province"), req.text("city"), req.text("profession"),
				req.text("degree"), req.text("income"), hobby };
		String[] was = { a.nickname, p.sex, p.birthday, p.province, p.city, p.profession, p.degree, p.income, p.hobby };
		if (Arrays.equals(now, was)) {
			return Backend.fail("您的资料没有修改过哦~");
		}
		a.nickname = now[0];
		p.sex = now[1];
		p.birthday = now[2];
		p.province = now[3];
		p.city = now[4];
		p.profession = now[5];
		p.degree = now[6];
		p.income = now[7];
		p.hobby = now[8];
		String msg = "修改成功！";
		if (!p.complete()) {
			msg = "修改成功！填写完整可以获得2个积分";
		} else if (!p.rewarded) {
			p.rewarded = true;
			store.award(a.uid, "profile", a.uid, "完善资料", "", 2);
			msg = "修改成功！获得2个积分~";
		}
		return Backend.ok(msg, baseJson(a));
	}

	/** Keeps the picture under /files/ and makes it the user's head image. */
	private Object uploadAvatar(Backend.Request req) {
		Store.Account a = store.user(req.get("uid"));
		byte[] file = req.files.get("file");
		if (a == null) {
			return Backend.fail("用户不存在");
		}
		if (file == null || file.length == 0) {
			return Backend.fail("请选择图片");
		}
		String name = "avatar_" + a.uid + "_" + (++avatars) + ".jpg";
		store.files.put(name, file);
		a.heardUrl = backend.fileUrl(name);
		return Backend.ok("上传成功", Backend.obj("path", a.heardUrl));
	}
}
