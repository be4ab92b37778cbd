/*
 * Response subtype that carries a single BindingDetailEntity payload, null until setData is
 * called.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.BindingDetailEntity;

public class BindingDetailResponse extends Response {

	private BindingDetailEntity data;

	public BindingDetailEntity getData() {
		return data;
	}

	public void setData(BindingDetailEntity data) {
		this.data = data;
	}
}
