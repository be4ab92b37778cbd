/*
 * Read-only record of cardname, score and date strings plus an int status, which is 0 when never
 * set.
 */
package cn.norbedor.yibo.entity.json;

public class ConversionChargeData {
	private String cardname;
	private String score;
	private int status;
	private String date;

	public String getCardname() {
		return cardname;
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
