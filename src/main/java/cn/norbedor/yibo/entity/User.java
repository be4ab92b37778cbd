/*
 * Serializable holder of a user's account fields, all kept as strings, including numeric-looking
 * ones such as score, rank and today_views. Only mobile and is_famous have setters; every other
 * field is read-only from this class's side.
 */
package cn.norbedor.yibo.entity;

import java.io.Serializable;

public class User implements Serializable {
	/**
	 * Fixed stream version, so serialized instances stay readable while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String mobile;
	private String nickname;
	private String heard_url;
	private String score;
	private String today_score;
	private String sum_score;
	private String today_views;
	private String rank;
	private String is_famous;
	private String is_signin;

	public String getUid() {
		return uid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeard_url() {
		return heard_url;
	}

	public String getScore() {
		return score;
	}

	public String getToday_score() {
		return today_score;
	}

	public String getSum_score() {
		return sum_score;
	}

	public String getToday_views() {
		return today_views;
	}

	public String getRank() {
		return rank;
	}

	public String getIs_famous() {
		return is_famous;
	}

	public void setIs_famous(String is_famous) {
		this.is_famous = is_famous;
	}

	public String getIs_signin() {
		return is_signin;
	}
}
