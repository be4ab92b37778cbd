/*
 * Response subtype whose data field holds a list of CaregoryEntity items; the list is null until
 * setData is called.
 */
package cn.norbedor.yibo.response;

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
