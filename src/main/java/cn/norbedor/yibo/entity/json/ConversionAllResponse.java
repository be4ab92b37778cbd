/*
 * Read-only record of one conversion: title, money, consume and applytime strings plus an int
 * status that defaults to 0 when unset.
 */
package cn.norbedor.yibo.entity.json;

public class ConversionAllResponse {
	private String title;
	private String money;
	private String consume;
	private int status;
	private String applytime;

	public String getTitle() {
		return title;
	}

	public String getMoney() {
		return money;
	}

	public String getConsume() {
		return consume;
	}

	public int getStatus() {
		return status;
	}

	public String getApplytime() {
		return applytime;
	}
}
