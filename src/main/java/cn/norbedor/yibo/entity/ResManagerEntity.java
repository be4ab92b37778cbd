/*
 * Read-only entry with id, platform_id, platform_username, count, score and status, all kept as
 * strings, even the counts.
 */
package cn.norbedor.yibo.entity;

public class ResManagerEntity {
	private String id;
	private String platform_id;
	private String platform_username;
	private String count;
	private String score;
	private String status;

	public String getId() {
		return id;
	}

	public String getPlatform_id() {
		return platform_id;
	}

	public String getPlatform_username() {
		return platform_username;
	}

	public String getCount() {
		return count;
	}

	public String getScore() {
		return score;
	}

	public String getStatus() {
		return status;
	}
}
