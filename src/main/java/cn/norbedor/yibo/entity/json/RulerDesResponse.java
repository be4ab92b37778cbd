/*
 * Response subtype whose data is a List of RulerDesEntity, stored by reference and null until set.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.RulerDesEntity;

import java.util.List;

public class RulerDesResponse extends Response {

	private List<RulerDesEntity> data;

	public List<RulerDesEntity> getData() {
		return data;
	}

	public void setData(List<RulerDesEntity> data) {
		this.data = data;
	}

}
