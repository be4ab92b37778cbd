/*
 * Response subtype that carries a single InvitationEntity payload, null until set.
 */
package cn.norbedor.yibo.response;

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
