// Stand-in for AMap search's Groupbuy (a group-buy offer at a place); the stand-in's places have none.
package com.amap.api.services.poisearch;

public class Groupbuy {

	private String detail;

	public String getDetail() {
		return detail;
	}
}
