/*
 * Adds a list of collected coupon entries to the shared Response; unlike CouponDataResponse, this
 * list stays null until set.
 */
package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.Response;

import java.util.List;

/**
 * 收藏的优惠券
 *
 */
public class CouponCollectResponse extends Response {
	private List<CollectCouponEntity> data;

	public List<CollectCouponEntity> getData() {
		return data;
	}

	public void setData(List<CollectCouponEntity> data) {
		this.data = data;
	}
}
