/*
 * Holds one string flag that the setter stores as given, without checking its code.
 */
package cn.norbedor.yibo.entity;

public class IsMobileEntity {
	private String is_mobile; //1创业，0非创业

	public String getIs_mobile() {
		return is_mobile;
	}

	public void setIs_mobile(String is_mobile) {
		this.is_mobile = is_mobile;
	}
	

}
