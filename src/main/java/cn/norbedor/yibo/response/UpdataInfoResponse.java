/*
 * Carries one UpdataInfoEntity as the payload of a Response, null until setData is called.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.UpdataInfoEntity;

public class UpdataInfoResponse extends Response {

	private UpdataInfoEntity data;

	public UpdataInfoEntity getData() {
		return data;
	}

	public void setData(UpdataInfoEntity data) {
		this.data = data;
	}
}
