/*
 * Holds one string flag; any text is stored, not only the two noted codes.
 */
package cn.norbedor.yibo.entity;

public class IsTimeEntity {
	private String is_time; //1表示能转发文章，0表示不能转发文章

	public String getIs_time() {
		return is_time;
	}

	public void setIs_time(String is_time) {
		this.is_time = is_time;
	}

}
