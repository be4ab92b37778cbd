/*
 * Response subtype holding one IsRetransmitEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.IsRetransmitEntity;

public class IsRetransmitRespone extends Response {
	private IsRetransmitEntity data;

	public IsRetransmitEntity getData() {
		return data;
	}

	public void setData(IsRetransmitEntity data) {
		this.data = data;
	}

}
