/*
 * Holds the is_forbidden flag as a String, so callers compare its text rather than a boolean.
 */
package cn.norbedor.yibo.response;

public class CheckUserStatusEntity {
	private String is_forbidden;

	public String getIs_forbidden() {
		return is_forbidden;
	}

	public void setIs_forbidden(String is_forbidden) {
		this.is_forbidden = is_forbidden;
	}
}
