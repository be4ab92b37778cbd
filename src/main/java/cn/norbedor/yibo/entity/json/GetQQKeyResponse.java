/*
 * Response subtype holding one GetQQKeyEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.GetQQKeyEntity;

public class GetQQKeyResponse extends Response {
	private GetQQKeyEntity data;

	public GetQQKeyEntity getData() {
		return data;
	}

	public void setData(GetQQKeyEntity data) {
		this.data = data;
	}

}
