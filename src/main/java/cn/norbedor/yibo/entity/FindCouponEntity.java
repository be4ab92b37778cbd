/*
 * Read-only coupon summary: id, icon, title, worth amount and end time, all kept as strings, even
 * the money value.
 */
package cn.norbedor.yibo.entity;

public class FindCouponEntity {
	private String id;
	private String icon;
	private String title;
	private String worth_money;
	private String end_time;

	public String getId() {
		return id;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getWorth_money() {
		return worth_money;
	}

	public String getEnd_time() {
		return end_time;
	}
}
