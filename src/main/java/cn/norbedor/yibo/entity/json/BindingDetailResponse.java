/*
 * Response subtype holding one BindingDetailEntity in data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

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
