// Part of the AMap search stand-in (com.amap.api.services): the few places its geocoder and POI search know,
// since AMap's servers cannot be reached. Not an AMap class.
package com.amap.api.services.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PlaceTable {

	public static final class Place {
		public final String name;
		public final String city;
		public final String district;
		public final String typeDes;
		public final LatLonPoint point;

		Place(String name, String city, String district, String typeDes, double lat, double lon) {
			this.name = name;
			this.city = city;
			this.district = district;
			this.typeDes = typeDes;
			this.point = new LatLonPoint(lat, lon);
		}
	}

	public static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
			new Place("体育西路", "广州市", "天河区", "地名地址信息;交通地名;道路名", 23.135000, 113.321500),
			new Place("天河城", "广州市", "天河区", "购物服务;商场;购物中心", 23.132500, 113.322800),
			new Place("石牌桥", "广州市", "天河区", "地名地址信息;普通地名;村庄级地名", 23.131000, 113.334000),
			new Place("北京路", "广州市", "越秀区", "地名地址信息;交通地名;道路名", 23.124500, 113.269000),
			new Place("王府井", "北京市", "东城区", "地名地址信息;热点地名;热点地名", 39.914000, 116.411000),
			new Place("三里屯", "北京市", "朝阳区", "地名地址信息;普通地名;村庄级地名", 39.936500, 116.455000),
			new Place("陆家嘴", "上海市", "浦东新区", "地名地址信息;热点地名;热点地名", 31.238000, 121.499800),
			new Place("华强北", "深圳市", "福田区", "地名地址信息;热点地名;热点地名", 22.547000, 114.086000)));

	/** City names match with or without the trailing 市; an empty city matches every place. */
	public static boolean inCity(Place place, String city) {
		return city == null || city.trim().length() == 0 || stripCity(place.city).equals(stripCity(city));
	}

	public static String stripCity(String city) {
		String c = city.trim();
		return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
	}

	private PlaceTable() {
	}
}
