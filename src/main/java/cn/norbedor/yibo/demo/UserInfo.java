/*
 * Stores a platform user's name, icon and gender strings, set once through the constructor.
 */
package cn.norbedor.yibo.demo;

/**
 * 第三方平台上的用户资料，注册回调时交给 OnLoginListener.onSignUp
 */
public class UserInfo {
	private String userName;
	private String userIcon;
	private String userGender;

	public UserInfo(String userName, String userIcon, String userGender) {
		this.userName = userName;
		this.userIcon = userIcon;
		this.userGender = userGender;
	}
}
