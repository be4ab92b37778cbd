/*
 * Carries a list of ResManagerEntity as the payload of a Response; getData returns the stored list
 * itself, not a copy.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.ResManagerEntity;

import java.util.List;

public class ResManagerResponse extends Response {
	private List<ResManagerEntity> data;

	public List<ResManagerEntity> getData() {
		return data;
	}

	public void setData(List<ResManagerEntity> data) {
		this.data = data;
	}
	
	
}
