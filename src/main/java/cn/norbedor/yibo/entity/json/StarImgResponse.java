/*
 * Response whose data is a plain string rather than an object.
 */
package cn.norbedor.yibo.entity.json;

public class StarImgResponse extends Response {
	private String data;

	public String getData() {
		return data;
	}
}
