/*
 * Carries one AccountInfoEntity as the data payload of a Response subtype, set and read through
 * plain accessors.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.AccountInfoEntity;

public class AccountInfoResponse extends Response {
	private AccountInfoEntity data;

	public AccountInfoEntity getData() {
		return data;
	}

	public void setData(AccountInfoEntity data) {
		this.data = data;
	}
}
