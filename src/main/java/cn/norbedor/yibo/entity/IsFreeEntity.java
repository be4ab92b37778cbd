/*
 * Holds one string flag; the setter accepts any text, not just the listed codes.
 */
package cn.norbedor.yibo.entity;

public class IsFreeEntity {
	private String is_free; //1表示用户享免输邀请码免费优质,0表示模式非免费优质,2表示用户无此权限
	public String getIs_free() {
		return is_free;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}

}
