/*
 * Holds a single is_forbidden value, kept as a String, and serves as the data type of
 * CheckUserStatusRespose.
 */
package cn.norbedor.yibo.entity.json;

public class CheckUserStatusEntity {

	private String is_forbidden;

	public String getIs_forbidden() {
		return is_forbidden;
	}

	public void setIs_forbidden(String is_forbidden) {
		this.is_forbidden = is_forbidden;
	}
}
