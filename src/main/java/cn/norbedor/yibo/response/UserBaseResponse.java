/*
 * Carries one UserBase as the payload of a Response, null until set.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.UserBase;

public class UserBaseResponse extends Response {
	private UserBase data;

	public UserBase getData() {
		return data;
	}

	public void setData(UserBase data) {
		this.data = data;
	}
}
