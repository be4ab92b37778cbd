/*
 * Carries one SignEntity as the payload of a Response, null until set.
 */
package cn.norbedor.yibo.response;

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
