/*
 * Carries a list of NewDataEntity as the payload of a Response; the list is null until setData
 * supplies one.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.NewDataEntity;

import java.util.List;

public class NewDataResponse extends Response {
	private List<NewDataEntity> data;

	public List<NewDataEntity> getData() {
		return data;
	}

	public void setData(List<NewDataEntity> data) {
		this.data = data;
	}
}
