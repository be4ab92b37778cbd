/*
 * Read-only record of title, score and date strings and an int status that defaults to 0;
 * ConversionNetFlowData reuses it unchanged.
 */
package cn.norbedor.yibo.entity.json;

public class ConversionCashResponseData {
	private String title;
	private String score;
	private int status;
	private String date;

	public String getTitle() {
		return title;
	}

	public String getScore() {
		return score;
	}

	public int getStatus() {
		return status;
	}

	public String getDate() {
		return date;
	}
}
