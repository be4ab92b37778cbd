/*
 * Wraps one HistoryHeadEntity as the data of the shared Response; it stays null until set.
 */
package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.Response;

public class HistoryHeadResponse extends Response {
	private HistoryHeadEntity data;

	public HistoryHeadEntity getData() {
		return data;
	}

	public void setData(HistoryHeadEntity data) {
		this.data = data;
	}
}
