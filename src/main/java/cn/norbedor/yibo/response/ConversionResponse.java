/*
 * Response subtype whose data field holds a list of ConversionEntity items; the list is null until
 * set.
 */
package cn.norbedor.yibo.response;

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
