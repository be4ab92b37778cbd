/*
 * Response carrying a single User as data, which stays null until assigned.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.User;

public class LoginResponse extends Response {
	private User data;

	public User getData() {
		return data;
	}
}
