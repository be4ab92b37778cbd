/*
 * Adds a list of coupon detail records to the shared Response.
 */
package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.Response;

import java.util.ArrayList;
import java.util.List;

public class CouponDataResponse extends Response {
	private List<CouponDetailEntity_new> data;

	/**
	 * Starts with an empty list, so getData never returns null unless setData is given null.
	 */
	public CouponDataResponse() {
		data = new ArrayList<CouponDetailEntity_new>();
	}

	public List<CouponDetailEntity_new> getData() {
		return data;
	}

	public void setData(List<CouponDetailEntity_new> data) {
		this.data = data;
	}
}
