/*
 * Read-only holder of username, heard_url, reg_time and contribution, each a string with a getter
 * only.
 */
package cn.norbedor.yibo.entity;

public class MyPrenticeEntity {
	private String username;
	private String heard_url;
	private String reg_time;
	private String contribution;

	public String getUsername() {
		return username;
	}

	public String getHeard_url() {
		return heard_url;
	}

	public String getReg_time() {
		return reg_time;
	}

	public String getContribution() {
		return contribution;
	}
}
