/*
 * Carries one UserMoneyDataResponse from this package as the payload of a Response; null until
 * set.
 */
package cn.norbedor.yibo.response;

public class UserMoneyResponse extends Response {

	private UserMoneyDataResponse data;

	public UserMoneyDataResponse getData() {
		return data;
	}

	public void setData(UserMoneyDataResponse userScoreDataResponse) {
		this.data = userScoreDataResponse;
	}
	
}
