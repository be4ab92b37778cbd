/*
 * Serializable holder of mobile, score and alipay_name strings, each exposed only through a
 * getter.
 */
package cn.norbedor.yibo.entity;

import java.io.Serializable;

public class UserCenterEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mobile;
	private String score;
	private String alipay_name;

	public String getMobile() {
		return mobile;
	}

	public String getScore() {
		return score;
	}

	public String getAlipay_name() {
		return alipay_name;
	}
}
