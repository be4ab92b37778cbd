/*
 * Read-only holder of the signin_num, is_signin and signin_score strings, plus detail_days, a
 * string list that stays null if never set.
 */
package cn.norbedor.yibo.entity;

import java.util.List;

public class SignEntity {
	private String signin_num;
	private String is_signin;
	private String signin_score;
	private List<String> detail_days;

	public String getSignin_num() {
		return signin_num;
	}

	public String getIs_signin() {
		return is_signin;
	}

	public String getSignin_score() {
		return signin_score;
	}

	public List<String> getDetail_days() {
		return detail_days;
	}
}
