/*
 * Plain holder of six string fields (version, must_update, link, mess, photo_sharing, domain)
 * exposed only through getters; nothing in this class assigns them, so each stays null unless
 * filled from outside.
 */
package cn.norbedor.yibo.entity;

public class UpdataInfoEntity {
	private String version;
	private String must_update;
	private String link;
	private String mess;
	private String photo_sharing;
	private String domain;

	public String getVersion() {
		return version;
	}

	public String getMust_update() {
		return must_update;
	}

	public String getLink() {
		return link;
	}

	public String getMess() {
		return mess;
	}

	public String getPhoto_sharing() {
		return photo_sharing;
	}

	public String getDomain() {
		return domain;
	}
}
