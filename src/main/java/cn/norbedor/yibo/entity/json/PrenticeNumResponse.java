/*
 * Response subtype holding one prenticeEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.prenticeEntity;

public class PrenticeNumResponse extends Response{

	private prenticeEntity data;

	public prenticeEntity getData() {
		return data;
	}

	public void setData(prenticeEntity data) {
		this.data = data;
	}
}
