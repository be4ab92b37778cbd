/*
 * Holds the is_forbidden value as a string, set and read through plain accessors.
 */
package cn.norbedor.yibo.entity.json;

public class CheckUserStataEntity {
	private String is_forbidden;

	public String getIs_forbidden() {
		return is_forbidden;
	}

	public void setIs_forbidden(String is_forbidden) {
		this.is_forbidden = is_forbidden;
	}
	
}
