/*
 * Process-wide mutable statics: an int defaulting to 5 and a shared list of activities.
 */
package cn.norbedor.yibo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	// 选择图片
	public static int num = 5;
	public static List<Activity> activityList = new ArrayList<Activity>();

}
