/*
 * Serializable holder of one owned coupon: ids, codes, names, image path, expiry, usage text and
 * QR code data, all strings.
 */
package cn.norbedor.yibo.entity;

import java.io.Serializable;

public class MyCouponEntity implements Serializable {
	/**
	 * Fixed at 1, so older serialized forms still load after fields change, with no
	 * version-mismatch error. Fields missing from the data read as null.
	 */
	private static final long serialVersionUID = 1L;

	private String cid;
	private String code;
	private String name;
	private String title;
	private String path;
	private String end_time;
	private String use_way;
	private String qrcode;
	private String qrcode_img;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * path and use_way have getters but no setters, unlike the other fields.
	 */
	public String getPath() {
		return path;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getUse_way() {
		return use_way;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getQrcode_img() {
		return qrcode_img;
	}

	public void setQrcode_img(String qrcode_img) {
		this.qrcode_img = qrcode_img;
	}
}
