/*
 * Response subtype whose data is a List of CaregoryEntity; the setter keeps the caller's list
 * reference, and data is null until setData runs.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.CaregoryEntity;

import java.util.List;

public class CaregoryResponse extends Response {

	private List<CaregoryEntity> data;

	public List<CaregoryEntity> getData() {
		return data;
	}

	public void setData(List<CaregoryEntity> data) {
		this.data = data;
	}

}
