/*
 * Read-only holder of a coupon's did, code, QR code text and QR code image string.
 */
package cn.norbedor.yibo.entity;

public class GetCouponEntity {
	private String did;
	private String code;
	private String qrcode;
	private String qrcode_img;

	public String getDid() {
		return did;
	}

	public String getCode() {
		return code;
	}

	public String getQrcode() {
		return qrcode;
	}

	public String getQrcode_img() {
		return qrcode_img;
	}
}
