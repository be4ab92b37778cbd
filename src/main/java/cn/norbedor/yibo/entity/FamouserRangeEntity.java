/*
 * Read-only holder of a username, path and profession, all strings with getters only.
 */
package cn.norbedor.yibo.entity;

public class FamouserRangeEntity {
	private String username;
	private String path;
	private String profession;

	public String getUsername() {
		return username;
	}

	public String getPath() {
		return path;
	}

	public String getProfession() {
		return profession;
	}
}
