/*
 * Response subtype holding one CashApplyEntity as data, with getData returning null until setData
 * is called.
 */
package cn.norbedor.yibo.entity.json;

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
