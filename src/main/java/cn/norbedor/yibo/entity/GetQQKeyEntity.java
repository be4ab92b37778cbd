/*
 * Read-only pair of strings: a key and a qq value.
 */
package cn.norbedor.yibo.entity;

public class GetQQKeyEntity {
	private String key;
	private String qq;

	public String getKey() {
		return key;
	}

	public String getQq() {
		return qq;
	}
}
