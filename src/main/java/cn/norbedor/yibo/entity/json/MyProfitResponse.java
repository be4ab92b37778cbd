/*
 * Response subtype holding a MyProfitEntity as data.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.MyProfitEntity;

public class MyProfitResponse extends Response{

	/**
	 * Package-private and pre-built, so getData is non-null until setData passes null.
	 */
	MyProfitEntity data = new MyProfitEntity();

	public MyProfitEntity getData() {
		return data;
	}

	public void setData(MyProfitEntity data) {
		this.data = data;
	}
}
