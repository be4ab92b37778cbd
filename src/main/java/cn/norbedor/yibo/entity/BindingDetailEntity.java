/*
 * Holds one record of twelve text fields, each with a plain getter and setter, plus a toString
 * that prints them all. No field has a default, so any value the caller never sets stays null.
 * Setters store what they receive without trimming or checking it.
 */
package cn.norbedor.yibo.entity;

public class BindingDetailEntity {
	private String platform_account;
	private String platform_username;
	private String platform_icon;
	/**
	 * A count held as a string; nothing in this class checks that it is numeric.
	 */
	private String platform_friends;
	private String platform_friends_img;
	private String platform_link;
	/**
	 * Kept as text like every other field here, so a caller that needs a numeric price must parse
	 * it and handle a null or non-numeric value itself.
	 */
	private String platform_signle_price;
	private String platform_multiple_price;
	private String platform_around;
	private String platform_tag;
	/**
	 * check_mess and status are both free text; any codes they carry are not interpreted anywhere
	 * in this class.
	 */
	private String check_mess;
	private String status;
	public String getPlatform_account() {
		return platform_account;
	}
	public void setPlatform_account(String platform_account) {
		this.platform_account = platform_account;
	}
	public String getPlatform_username() {
		return platform_username;
	}
	public void setPlatform_username(String platform_username) {
		this.platform_username = platform_username;
	}
	public String getPlatform_icon() {
		return platform_icon;
	}
	public void setPlatform_icon(String platform_icon) {
		this.platform_icon = platform_icon;
	}
	public String getPlatform_friends() {
		return platform_friends;
	}
	public void setPlatform_friends(String platform_friends) {
		this.platform_friends = platform_friends;
	}
	public String getPlatform_friends_img() {
		return platform_friends_img;
	}
	public void setPlatform_friends_img(String platform_friends_img) {
		this.platform_friends_img = platform_friends_img;
	}
	public String getPlatform_link() {
		return platform_link;
	}
	public void setPlatform_link(String platform_link) {
		this.platform_link = platform_link;
	}
	public String getPlatform_signle_price() {
		return platform_signle_price;
	}
	public void setPlatform_signle_price(String platform_signle_price) {
		this.platform_signle_price = platform_signle_price;
	}
	public String getPlatform_multiple_price() {
		return platform_multiple_price;
	}
	public void setPlatform_multiple_price(String platform_multiple_price) {
		this.platform_multiple_price = platform_multiple_price;
	}
	public String getPlatform_around() {
		return platform_around;
	}
	public void setPlatform_around(String platform_around) {
		this.platform_around = platform_around;
	}
	public String getPlatform_tag() {
		return platform_tag;
	}
	public void setPlatform_tag(String platform_tag) {
		this.platform_tag = platform_tag;
	}
	public String getCheck_mess() {
		return check_mess;
	}
	public void setCheck_mess(String check_mess) {
		this.check_mess = check_mess;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Builds the text by plain concatenation in field declaration order, so a null field prints as
	 * the word null instead of throwing. Values are not escaped, so a value containing a comma or
	 * bracket makes the output ambiguous to split.
	 */
	@Override
	public String toString() {
		return "BindingDetailEntity [platform_account=" + platform_account
				+ ", platform_username=" + platform_username
				+ ", platform_icon=" + platform_icon + ", platform_friends="
				+ platform_friends + ", platform_friends_img="
				+ platform_friends_img + ", platform_link=" + platform_link
				+ ", platform_signle_price=" + platform_signle_price
				+ ", platform_multiple_price=" + platform_multiple_price
				+ ", platform_around=" + platform_around + ", platform_tag="
				+ platform_tag + ", check_mess=" + check_mess + ", status="
				+ status + "]";
	}
}
