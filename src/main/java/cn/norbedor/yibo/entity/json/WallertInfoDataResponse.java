/*
 * Holds one count value, kept as a string and exposed read-only.
 */
package cn.norbedor.yibo.entity.json;

public class WallertInfoDataResponse {
	private String count;

	public String getCount() {
		return count;
	}
}
