/*
 * Response subtype whose data field holds a list of MyPrenticeEntity items; the list is null until
 * setData is called.
 */
package cn.norbedor.yibo.response;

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
