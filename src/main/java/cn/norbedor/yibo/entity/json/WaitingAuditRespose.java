/*
 * Response subtype whose data field holds a list of SubmitAuditEntity items; the list stays null
 * until setData is called.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.SubmitAuditEntity;

import java.util.List;

public class WaitingAuditRespose extends Response {
	private List<SubmitAuditEntity> data;

	public List<SubmitAuditEntity> getData() {
		return data;
	}

	public void setData(List<SubmitAuditEntity> data) {
		this.data = data;
	}
}
