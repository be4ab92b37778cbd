/*
 * Holds a single is_collect flag, kept as a string, not a boolean.
 */
package cn.norbedor.yibo.entity;

public class IsCollectEntity {
	private String is_collect;

	public String getIs_collect() {
		return is_collect;
	}
}
