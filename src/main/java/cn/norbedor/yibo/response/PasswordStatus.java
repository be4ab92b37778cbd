/*
 * Package-private holder of one is_set int, readable only within this package.
 */
package cn.norbedor.yibo.response;

class PasswordStatus {
	private int is_set;

	public int getIs_set() {
		return is_set;
	}

	public void setIs_set(int is_set) {
		this.is_set = is_set;
	}
	
}
