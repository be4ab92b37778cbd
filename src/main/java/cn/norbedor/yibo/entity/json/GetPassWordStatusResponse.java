/*
 * Response subtype whose data is a PasswordStatus, a package-private type from this package.
 */
package cn.norbedor.yibo.entity.json;

public class GetPassWordStatusResponse extends Response {

	private PasswordStatus data;

	public PasswordStatus getData() {
		return data;
	}

	public void setData(PasswordStatus data) {
		this.data = data;
	}
}
