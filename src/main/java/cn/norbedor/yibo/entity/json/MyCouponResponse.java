/*
 * Response whose data is a list of MyCouponEntity; getData returns the stored list itself, or null
 * if it was never set.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.MyCouponEntity;

import java.util.List;

public class MyCouponResponse extends Response {
	private List<MyCouponEntity> data;

	public List<MyCouponEntity> getData() {
		return data;
	}
}
