/*
 * Response subtype whose data is a single CaregoryManageEntity object rather than a list, null
 * until set.
 */
package cn.norbedor.yibo.entity.json;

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
