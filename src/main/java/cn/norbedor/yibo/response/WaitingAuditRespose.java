/*
 * Carries a list of SubmitAuditEntity as a Response payload, the same element type that
 * SubmitAuditRespose holds.
 */
package cn.norbedor.yibo.response;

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
