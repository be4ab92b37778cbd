/*
 * Response subtype that carries a single UserMoneyDataResponse payload in its data field.
 */
package cn.norbedor.yibo.entity.json;

public class UserMoneyResponse extends Response {

	private UserMoneyDataResponse data;

	public UserMoneyDataResponse getData() {
		return data;
	}

	public void setData(UserMoneyDataResponse data) {
		this.data = data;
	}
}
