/*
 * Response subtype holding one IsTimeEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.IsTimeEntity;

public class IsTimeRespone extends Response {

	private IsTimeEntity data;

	public IsTimeEntity getData() {
		return data;
	}

	public void setData(IsTimeEntity data) {
		this.data = data;
	}
}
