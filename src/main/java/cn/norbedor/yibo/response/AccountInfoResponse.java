/*
 * Response subtype that carries a single AccountInfoEntity payload, null until setData is called.
 */
package cn.norbedor.yibo.response;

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
