/*
 * Response subtype whose data is a List of ResManagerEntity, stored by reference and null until
 * setData runs.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.ResManagerEntity;

import java.util.List;

public class ResManagerResponse extends Response{

	private List<ResManagerEntity> data;

	public List<ResManagerEntity> getData() {
		return data;
	}

	public void setData(List<ResManagerEntity> data) {
		this.data = data;
	}
	
}
