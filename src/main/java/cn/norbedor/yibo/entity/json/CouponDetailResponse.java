/*
 * Response subtype holding a List of CouponDetailEntity_new as data.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.CouponDetailEntity_new;

import java.util.ArrayList;
import java.util.List;

public class CouponDetailResponse extends Response {

	/**
	 * Package-private and starts as an empty ArrayList, so getData returns an empty list, not
	 * null, unless setData passes null.
	 */
	List<CouponDetailEntity_new> data = new ArrayList<CouponDetailEntity_new>();

	public List<CouponDetailEntity_new> getData() {
		return data;
	}

	public void setData(List<CouponDetailEntity_new> data) {
		this.data = data;
	}
}
