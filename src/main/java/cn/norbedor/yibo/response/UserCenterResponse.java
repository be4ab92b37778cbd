/*
 * Carries one UserCenterEntity as the payload of a Response; getData returns null until setData
 * runs.
 */
package cn.norbedor.yibo.response;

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
