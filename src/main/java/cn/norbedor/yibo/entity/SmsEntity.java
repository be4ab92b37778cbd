/*
 * Holds one sms_code string, readable through its getter only.
 */
package cn.norbedor.yibo.entity;

public class SmsEntity {
	private String sms_code;

	public String getSms_code() {
		return sms_code;
	}
}
