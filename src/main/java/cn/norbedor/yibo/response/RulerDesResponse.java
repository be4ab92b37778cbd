/*
 * Carries a list of RulerDesEntity as a Response payload; getData returns null until setData has
 * stored a list.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.RulerDesEntity;

import java.util.List;

public class RulerDesResponse  extends Response {
	private List<RulerDesEntity> data;

	public List<RulerDesEntity> getData() {
		return data;
	}

	public void setData(List<RulerDesEntity> data) {
		this.data = data;
	}
	
	
}
