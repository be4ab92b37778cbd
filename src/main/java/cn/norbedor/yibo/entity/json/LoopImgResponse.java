/*
 * Response subtype holding one LoopImgFarterEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.LoopImgFarterEntity;

public class LoopImgResponse extends Response{
	private LoopImgFarterEntity data;

	public LoopImgFarterEntity getData() {
		return data;
	}

	public void setData(LoopImgFarterEntity data) {
		this.data = data;
	}
}
