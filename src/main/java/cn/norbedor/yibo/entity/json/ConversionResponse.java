/*
 * Response subtype whose data is a List of ConversionEntity, stored by reference and null until
 * setData runs.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.ConversionEntity;

import java.util.List;

public class ConversionResponse extends Response {

	private List<ConversionEntity> data;

	public List<ConversionEntity> getData() {
		return data;
	}

	public void setData(List<ConversionEntity> data) {
		this.data = data;
	}
}
