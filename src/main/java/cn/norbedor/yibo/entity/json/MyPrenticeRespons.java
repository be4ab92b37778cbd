/*
 * Response subtype whose data is a List of MyPrenticeEntity, stored by reference and null until
 * set.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.MyPrenticeEntity;

import java.util.List;

public class MyPrenticeRespons extends Response {
	private List<MyPrenticeEntity> data;

	public List<MyPrenticeEntity> getData() {
		return data;
	}

	public void setData(List<MyPrenticeEntity> data) {
		this.data = data;
	}

}
