/*
 * Mutable holder of a card number and a cost, both strings, plus a boolean flag that stays false
 * until setFlag is called.
 */
package cn.norbedor.yibo.entity;

public class ExchangeInitEntity {
	private String cardnum;
	private String cost;
	private boolean flag;

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
