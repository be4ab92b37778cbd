/*
 * Read-only holder of a cash amount, date and status, each kept as a string.
 */
package cn.norbedor.yibo.entity;

public class ConversionEntity {
	private String cash;
	private String date;
	private String status;

	public String getCash() {
		return cash;
	}

	public String getDate() {
		return date;
	}

	public String getStatus() {
		return status;
	}
}
