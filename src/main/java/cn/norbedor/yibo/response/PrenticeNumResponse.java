/*
 * Carries one prenticeEntity as the payload of a Response, null until setData is called.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.prenticeEntity;

public class PrenticeNumResponse extends Response {
	private prenticeEntity data;

	public prenticeEntity getData() {
		return data;
	}

	public void setData(prenticeEntity data) {
		this.data = data;
	}
	
}
