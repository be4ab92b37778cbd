/*
 * Response subtype holding one UserBase as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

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
