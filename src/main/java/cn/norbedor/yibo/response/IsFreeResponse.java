/*
 * Response subtype that carries a single IsFreeEntity payload, null until setData is called.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.IsFreeEntity;

public class IsFreeResponse extends Response {
	private IsFreeEntity data;

	public IsFreeEntity getData() {
		return data;
	}

	public void setData(IsFreeEntity data) {
		this.data = data;
	}
}
