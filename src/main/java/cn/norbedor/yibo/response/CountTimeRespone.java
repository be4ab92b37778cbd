/*
 * Response subtype that carries a single CountTimeEntity payload, null until setData is called.
 */
package cn.norbedor.yibo.response;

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
