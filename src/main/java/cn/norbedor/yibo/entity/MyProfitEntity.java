/*
 * Holds income figures for several sources, plus counts of apprentices and of sign-in days, all as
 * strings set through plain accessors.
 */
package cn.norbedor.yibo.entity;

public class MyProfitEntity {

	/**
	 * Nothing here adds the parts into allIncome; it is stored as received, so it need not equal
	 * the task, coupon, apprentice and sign-in figures summed.
	 */
	private String allIncome;
	private String taskIncome;
	private String couponIncome;
	private String apprenticeIncome;
	/**
	 * A count kept as a string, so compare or add it only after parsing.
	 */
	private String apprentice_Number;
	private String sighIncome; //签到
	private String all_sigh_day;      //所有签到天数
	public String getAllIncome() {
		return allIncome;
	}
	public void setAllIncome(String allIncome) {
		this.allIncome = allIncome;
	}
	public String getTaskIncome() {
		return taskIncome;
	}
	public void setTaskIncome(String taskIncome) {
		this.taskIncome = taskIncome;
	}
	public String getCouponIncome() {
		return couponIncome;
	}
	public void setCouponIncome(String couponIncome) {
		this.couponIncome = couponIncome;
	}
	public String getApprenticeIncome() {
		return apprenticeIncome;
	}
	public void setApprenticeIncome(String apprenticeIncome) {
		this.apprenticeIncome = apprenticeIncome;
	}
	public String getApprentice_Number() {
		return apprentice_Number;
	}
	public void setApprentice_Number(String apprentice_Number) {
		this.apprentice_Number = apprentice_Number;
	}

	public String getSighIncome() {
		return sighIncome;
	}

	public void setSighIncome(String sighIncome) {
		this.sighIncome = sighIncome;
	}

	public String getAll_sigh_day() {
		return all_sigh_day;
	}
	public void setAll_sigh_day(String all_sigh_day) {
		this.all_sigh_day = all_sigh_day;
	}
}
