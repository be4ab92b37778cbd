/*
 * Read-only holder of a collected coupon's fields, all kept as strings, including money amounts,
 * end time and remaining count. Nothing in the class assigns them, so they stay null until set
 * from outside its methods.
 */
package cn.norbedor.yibo.entity;

public class CollectCouponEntity {
	private String id;
	private String name;
	private String title;
	private String picture;
	private String buy_money;
	private String worth_money;
	private String card_type;
	private String end_time;
	private String remain_count;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}

	public String getBuy_money() {
		return buy_money;
	}

	public String getWorth_money() {
		return worth_money;
	}

	public String getCard_type() {
		return card_type;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getRemain_count() {
		return remain_count;
	}
}
