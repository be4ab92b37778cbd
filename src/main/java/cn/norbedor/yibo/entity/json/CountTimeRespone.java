/*
 * Response subtype holding one CountTimeEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.CountTimeEntity;

public class CountTimeRespone extends Response {
	private CountTimeEntity data;

	public CountTimeEntity getData() {
		return data;
	}

	public void setData(CountTimeEntity data) {
		this.data = data;
	}

}
