/*
 * Mutable record for a third-party login: id, platform, nickname, portrait, gendre and city, each
 * a string with a getter and setter. Nothing checks the values, so any of them may be null or
 * empty.
 */
package cn.norbedor.yibo.entity;

public class UserThirdLoginEntity {
	private String id;
	private String platform;
	private String nickname;
	private String portrait;
	private String gendre;
	private String city;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getGendre() {
		return gendre;
	}

	public void setGendre(String gendre) {
		this.gendre = gendre;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
