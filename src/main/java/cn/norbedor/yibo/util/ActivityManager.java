/*
 * Process-wide list of activities, created lazily under a lock. Screens are pushed as they open,
 * and popAllActivity finishes each one not already finishing, then empties the list.
 */
package cn.norbedor.yibo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自己维护的Activity栈，退出程序时一起关闭
 */
public class ActivityManager {

	private static ActivityManager instance;
	/**
	 * Holds strong references, so an activity stays listed until popAllActivity clears the list.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭栈中所有的Activity */
	public void popAllActivity() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
