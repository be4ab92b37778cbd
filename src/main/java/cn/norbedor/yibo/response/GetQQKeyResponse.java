/*
 * Response subtype that carries a single GetQQKeyEntity payload, null until setData is called.
 */
package cn.norbedor.yibo.response;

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
