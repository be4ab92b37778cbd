/*
 * Response subtype that carries a single CaregoryManageEntity payload, read through getData and
 * written through setData.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.CaregoryManageEntity;

public class CaregoryManageResponse extends Response {
	private CaregoryManageEntity data;

	public CaregoryManageEntity getData() {
		return data;
	}

	public void setData(CaregoryManageEntity data) {
		this.data = data;
	}
}
