/*
 * Extends Response with a data payload whose only field is the balance, kept as a string.
 */
package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.Response;

public class MoneyAbleResponse extends Response {
	private Balance data;

	public Balance getData() {
		return data;
	}

	public static class Balance {
		private String balance;

		public String getBalance() {
			return balance;
		}
	}
}
