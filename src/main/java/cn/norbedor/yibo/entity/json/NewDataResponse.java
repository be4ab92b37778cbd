/*
 * Response subtype whose data is a List of NewDataEntity, stored by reference and null until set.
 */
package cn.norbedor.yibo.entity.json;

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
