/*
 * Response subtype holding a List of FamouserRangeEntity as data.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.FamouserRangeEntity;

import java.util.ArrayList;
import java.util.List;

public class FamouserRangeResponse extends Response {
	/**
	 * Starts as an empty ArrayList, so getData is never null unless setData passes null.
	 */
	private List<FamouserRangeEntity> data = new ArrayList<FamouserRangeEntity>();

	public List<FamouserRangeEntity> getData() {
		return data;
	}

	public void setData(List<FamouserRangeEntity> data) {
		this.data = data;
	}
}
