/*
 * Response subtype holding one SignEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.SignEntity;

public class SignResponse extends Response {

	private SignEntity data;

	public SignEntity getData() {
		return data;
	}

	public void setData(SignEntity data) {
		this.data = data;
	}
}
