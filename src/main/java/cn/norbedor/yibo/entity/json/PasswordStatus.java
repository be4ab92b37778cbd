/*
 * Package-private holder of the is_set flag, used as the data of GetPassWordStatusResponse.
 */
package cn.norbedor.yibo.entity.json;

class PasswordStatus {
	/** 0.未设置   1.已设置  */
	private int is_set;

	public int getIs_set() {
		return is_set;
	}

	public void setIs_set(int is_set) {
		this.is_set = is_set;
	}
}
