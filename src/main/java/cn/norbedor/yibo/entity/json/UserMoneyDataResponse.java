/*
 * Serializable money summary holding score, money, alipay_name and truename strings. Only
 * alipay_name and truename can be changed through setters; score and money are read-only here.
 */
package cn.norbedor.yibo.entity.json;

import java.io.Serializable;

public class UserMoneyDataResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private String score;
	private String money;
	private String alipay_name;
	private String truename;

	public String getScore() {
		return score;
	}

	public String getMoney() {
		return money;
	}

	public String getAlipay_name() {
		return alipay_name;
	}

	public void setAlipay_name(String alipay_name) {
		this.alipay_name = alipay_name;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}
}
