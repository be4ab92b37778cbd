/*
 * Checks whether the GPS location provider is on and, if it is off, shows a short toast and opens
 * the system location settings screen so the user can turn it on.
 */
package cn.norbedor.yibo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 地址工具类
 * 
 * 
 */
public class AddressUtils {
	/**
	 * 打开GPS设置
	 * 
	 * @param currentActivity
	 */
	public static void openGPSSettings(Activity currentActivity) {
		// 获取定位服务
		LocationManager alm = (LocationManager) currentActivity
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS已开启则无需处理
		if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return;
		}
		Toast.makeText(currentActivity, "请开启GPS！", Toast.LENGTH_SHORT).show();
		// 打开GPS设置
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Request code 0 routes the return from the settings screen to this activity's
		// onActivityResult with that code; if GPS is already on, the method returns before this
		// point and nothing is shown.
		currentActivity.startActivityForResult(intent, 0);
	}

}
