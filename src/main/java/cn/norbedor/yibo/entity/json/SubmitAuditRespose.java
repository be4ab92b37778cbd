/*
 * Response subtype whose data is a List of SubmitAuditEntity, stored by reference and null until
 * setData runs.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.SubmitAuditEntity;

import java.util.List;

public class SubmitAuditRespose extends Response {

	private List<SubmitAuditEntity> data;

	public List<SubmitAuditEntity> getData() {
		return data;
	}

	public void setData(List<SubmitAuditEntity> data) {
		this.data = data;
	}

}
