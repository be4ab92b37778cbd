/*
 * Response subtype whose data field holds a list of ExchangeInitEntity items; the list is null
 * until setData is called.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.ExchangeInitEntity;

import java.util.List;

public class ExchangeInitResponse extends Response {
	private List<ExchangeInitEntity> data;

	public List<ExchangeInitEntity> getData() {
		return data;
	}

	public void setData(List<ExchangeInitEntity> data) {
		this.data = data;
	}
}
