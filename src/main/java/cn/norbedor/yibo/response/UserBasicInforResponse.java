/*
 * Carries one UserBasicInfo as the payload of a Response, null until setData is called.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.UserBasicInfo;

public class UserBasicInforResponse extends Response {
	private UserBasicInfo data;

	public UserBasicInfo getData() {
		return data;
	}

	public void setData(UserBasicInfo data) {
		this.data = data;
	}
}
