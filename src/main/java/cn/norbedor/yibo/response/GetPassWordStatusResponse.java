/*
 * Response subtype that carries a single PasswordStatus payload.
 */
package cn.norbedor.yibo.response;

public class GetPassWordStatusResponse extends Response {

	private PasswordStatus data;

	public PasswordStatus getData() {
		return data;
	}

	public void setData(PasswordStatus data) {
		this.data = data;
	}
}
