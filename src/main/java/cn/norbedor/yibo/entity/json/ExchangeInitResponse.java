/*
 * Response subtype whose data is a List of ExchangeInitEntity, stored by reference and null until
 * setData runs.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.ExchangeInitEntity;

import java.util.List;

public class ExchangeInitResponse extends Response{

	private List<ExchangeInitEntity> data; 
	
	public List<ExchangeInitEntity> getData() {
		return data;
	}

	public void setData(List<ExchangeInitEntity> data) {
		this.data = data;
	}
	
}
