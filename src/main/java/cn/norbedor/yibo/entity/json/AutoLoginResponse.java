/*
 * Response subtype holding a BasicInfo as data; getData returns null until setData runs.
 */
package cn.norbedor.yibo.entity.json;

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
