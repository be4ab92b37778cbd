// Part of the backend replacement (see Backend): tasks and ads — the home list, views, clicks, shares,
// collections, the launch ad.
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class Tasks {
	final List<Map<String, String>> ads;

	Tasks(Backend b) {
		Map<String, List<Map<String, String>>> seed = Backend.seed("tasks.json",
				new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
		ads = seed.get("ads");
		b.route("middle/launch", req -> {
			for (Map<String, String> ad : ads) {
				if ("1".equals(ad.get("launch"))) {
					return Backend.ok("", ad);
				}
			}
			return Backend.fail("");
		});
	}
}
