// Part of the backend replacement (see Backend): the main shell — user info, push token, update info, QQ group.
// The newest release is seeded from stubs/seed/settings.json; the operator publishes another one (release, the
// operator's side, which the app has no screen for) whose package is a file in Store.files.
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Settings {
	/** The newest Android release: version, must_update, mess, file (a name in Store.files). */
	private volatile Map<String, String> release;
	private final Map<String, String> qq;
	/** The device MACs that reported an install. */
	private final Set<String> installs = new HashSet<>();

	Settings(Backend b) {
		Map<String, Map<String, String>> seed = Backend.seed("settings.json",
				new TypeToken<Map<String, Map<String, String>>>() {}.getType());
		release = seed.get("release");
		qq = seed.get("qq");
		Store store = b.store;

		b.route("app/version", req -> {
			if (!"ANDROID".equals(req.get("platform"))) {
				return Backend.fail("没有该平台的版本");
			}
			String host = b.url().replaceFirst("^http://", "");
			return Backend.ok("", Backend.obj("version", release.get("version"), "must_update",
					release.get("must_update"), "link", host + "files/" + release.get("file"), "mess", release.get("mess"),
					"photo_sharing", "1", "domain", host + "index.php"));
		});
		b.route("app/install", req -> {
			String mac = req.get("mac");
			if (mac == null || mac.isEmpty()) {
				return Backend.fail("mac为空");
			}
			installs.add(mac);
			return Backend.ok("", Backend.obj("num", String.valueOf(installs.size())));
		});
		b.route("config/qqKey", req -> Backend.ok("", Backend.obj("key", qq.get("key"), "qq", qq.get("qq"))));
		b.route("user/setPushToken", req -> {
			Store.Account a = store.user(req.get("uid"));
			String token = req.get("token");
			// "0" (sent on log out) clears the token; clearing an account that is gone has nothing left to do
			if (token == null || token.isEmpty() || "0".equals(token)) {
				if (a != null) {
					a.pushToken = "";
				}
				return Backend.ok("", null);
			}
			if (a == null) {
				return Backend.fail("用户不存在");
			}
			// a device token reaches one user only: the one now logged in on that device
			for (Store.Account o : store.accounts.values()) {
				if (token.equals(o.pushToken)) {
					o.pushToken = "";
				}
			}
			a.pushToken = token;
			return Backend.ok("", null);
		});
		b.route("user/getUserInfo", req -> {
			Store.Account a = store.user(req.get("uid"));
			return a == null ? Backend.fail("用户不存在") : Backend.ok("", store.userJson(a));
		});
	}

	/** Publishes a release: version, must_update ("1" or "0"), mess, and its package (a name in Store.files). */
	public void release(String version, String mustUpdate, String mess, String file) {
		Map<String, String> r = new HashMap<>();
		r.put("version", version);
		r.put("must_update", mustUpdate);
		r.put("mess", mess);
		r.put("file", file);
		release = r;
	}
}
