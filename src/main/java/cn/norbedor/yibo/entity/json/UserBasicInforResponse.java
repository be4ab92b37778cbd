/*
 * Response subtype holding one UserBasicInfo as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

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
