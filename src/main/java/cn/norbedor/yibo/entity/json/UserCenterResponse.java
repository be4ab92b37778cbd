/*
 * Response subtype holding one UserCenterEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.UserCenterEntity;

public class UserCenterResponse extends Response {

	private UserCenterEntity data;


	public UserCenterEntity getData() {
		return data;
	}

	public void setData(UserCenterEntity data) {
		this.data = data;
	}
	
	
}
