/*
 * Two int fields with getters; unset values read as 0.
 */
package cn.norbedor.yibo.entity;

public class CountTimeEntity {
	private int is_close;
	private int time;

	public int getIs_close() {
		return is_close;
	}

	public int getTime() {
		return time;
	}
}
