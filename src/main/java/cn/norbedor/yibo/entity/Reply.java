/*
 * Read-only content and date strings, with getters only.
 */
package cn.norbedor.yibo.entity;

public class Reply {
	private String content;
	private String date;

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}
}
