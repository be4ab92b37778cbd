/*
 * Adds to the shared Response a list of exchange flow entries, typed as a concrete ArrayList.
 */
package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.Response;

import java.util.ArrayList;

public class ExchangeFlowsResponse extends Response {
	private ArrayList<ExchangeFlowResponse> data;

	/**
	 * Presets an empty list, so getData is non-null until setData replaces it.
	 */
	public ExchangeFlowsResponse() {
		data = new ArrayList<ExchangeFlowResponse>();
	}

	public ArrayList<ExchangeFlowResponse> getData() {
		return data;
	}

	public void setData(ArrayList<ExchangeFlowResponse> data) {
		this.data = data;
	}

}
