/*
 * Response subtype holding one UpdataInfoEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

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
