/*
 * Response subtype whose data field holds a list of FamouserRangeEntity items.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.FamouserRangeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 转播人关键字模型
 */
public class FamouserRangeResponse extends Response {

	/**
	 * Starts as an empty list rather than null, so getData can be iterated at once; setData
	 * replaces the list, and passing null makes it null.
	 */
	private List<FamouserRangeEntity> data = new ArrayList<FamouserRangeEntity>();

	public List<FamouserRangeEntity> getData() {
		return data;
	}

	public void setData(List<FamouserRangeEntity> data) {
		this.data = data;
	}

}
