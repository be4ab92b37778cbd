/*
 * Response subtype holding one SmsEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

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
