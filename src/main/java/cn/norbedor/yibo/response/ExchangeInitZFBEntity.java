/*
 * Plain holder for three string values: is_bind, alipay_name and truename.
 */
package cn.norbedor.yibo.response;

public class ExchangeInitZFBEntity {
	/**
	 * All three fields are Strings and start null, so callers must null-check them and compare
	 * is_bind by its text rather than as a boolean.
	 */
	private String is_bind;
	private String alipay_name;
	private String truename;

	public String getIs_bind() {
		return is_bind;
	}

	public void setIs_bind(String is_bind) {
		this.is_bind = is_bind;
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
