/*
 * Response subtype that carries a single IsRetransmitEntity payload, null until setData is called.
 */
package cn.norbedor.yibo.response;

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
