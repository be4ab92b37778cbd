/*
 * Response subtype that carries a single CashApplyEntity payload, null until set.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.CashApplyEntity;

public class CashApplyResponse extends Response {
	private CashApplyEntity data;

	public CashApplyEntity getData() {
		return data;
	}

	public void setData(CashApplyEntity data) {
		this.data = data;
	}

}
