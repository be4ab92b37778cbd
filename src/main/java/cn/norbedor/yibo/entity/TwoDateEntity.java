/*
 * Serializable record with names, picture, prices, score, free and usable flags, card type,
 * distance, coordinates, end time and remaining count. Most values are strings; card type is an
 * int and the coordinates are doubles.
 */
package cn.norbedor.yibo.entity;

import java.io.Serializable;

public class TwoDateEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String title;
	private String picture;
	private String goods_name;
	private String short_comment;
	private String buy_money;
	private String worth_money;
	private String score;
	private String is_free;
	private String can_use;
	/**
	 * An int here, while CollectCouponEntity keeps card_type as a string.
	 */
	private int card_type;
	private String distance;
	/**
	 * Unset coordinates read as 0.0, which is a valid position, so a missing location cannot be
	 * detected from these values alone.
	 */
	private double latitude;
	private double longitude;
	private String end_time;
	private String surplus_count;

	public String getId() {
		return id;
	}

	/**
	 * Only id, title and picture have setters; every other field is read-only.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getShort_comment() {
		return short_comment;
	}

	public String getBuy_money() {
		return buy_money;
	}

	public String getWorth_money() {
		return worth_money;
	}

	public String getScore() {
		return score;
	}

	public String getIs_free() {
		return is_free;
	}

	public String getCan_use() {
		return can_use;
	}

	public int getCard_type() {
		return card_type;
	}

	public String getDistance() {
		return distance;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getSurplus_count() {
		return surplus_count;
	}
}
