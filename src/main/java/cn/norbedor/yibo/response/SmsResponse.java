/*
 * Carries one SmsEntity as the payload of a Response, null until set.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.SmsEntity;

public class SmsResponse extends Response {

	private SmsEntity data;

	public SmsEntity getData() {
		return data;
	}

	public void setData(SmsEntity data) {
		this.data = data;
	}
	
	
}
