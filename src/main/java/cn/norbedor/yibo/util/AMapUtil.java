/*
 * Converts a search-service LatLonPoint into the 2D map LatLng type by copying latitude and
 * longitude; a null point gives null.
 */
package cn.norbedor.yibo.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {

	/**
	 * 把LatLonPoint对象转化为LatLng对象
	 */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		if (latLonPoint == null) {
			return null;
		}
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}
}
