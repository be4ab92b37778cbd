/*
 * Response subtype holding one IsFreeEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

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
