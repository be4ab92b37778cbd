/*
 * Read-only entry with date, ip, platform_id, score and way, all strings exposed through getters
 * only.
 */
package cn.norbedor.yibo.entity;

public class Record {
	private String date;
	private String ip;
	private String platform_id;
	private String score;
	private String way;

	public String getDate() {
		return date;
	}

	public String getIp() {
		return ip;
	}

	public String getPlatform_id() {
		return platform_id;
	}

	public String getScore() {
		return score;
	}

	public String getWay() {
		return way;
	}
}
