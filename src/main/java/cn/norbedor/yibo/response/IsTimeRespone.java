/*
 * Response subtype that carries a single IsTimeEntity payload, null until setData is called.
 */
package cn.norbedor.yibo.response;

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
