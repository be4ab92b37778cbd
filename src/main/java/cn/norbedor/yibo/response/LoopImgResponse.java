/*
 * Response subtype whose data field holds one LoopImgFarterEntity, null until setData is called.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.LoopImgFarterEntity;

public class LoopImgResponse extends Response {

	private LoopImgFarterEntity data;

	public LoopImgFarterEntity getData() {
		return data;
	}

	public void setData(LoopImgFarterEntity data) {
		this.data = data;
	}

}
