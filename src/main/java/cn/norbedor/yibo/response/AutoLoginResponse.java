/*
 * Response subtype whose data field holds a BasicInfo payload, null until set.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.BasicInfo;

public class AutoLoginResponse extends Response {
	private BasicInfo data;

	public BasicInfo getData() {
		return data;
	}

	public void setData(BasicInfo data) {
		this.data = data;
	}
}
