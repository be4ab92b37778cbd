/*
 * Response subtype holding an InvitationEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.InvitationEntity;

public class InvitecodeResponse extends Response {

	private InvitationEntity data;

	public InvitationEntity getData() {
		return data;
	}

	public void setData(InvitationEntity data) {
		this.data = data;
	}

}
