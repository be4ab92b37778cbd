// Stand-in for AMap search's Discount (a discount at a place); the stand-in's places have none.
package com.amap.api.services.poisearch;

public class Discount {

	private String detail;

	public String getDetail() {
		return detail;
	}
}
