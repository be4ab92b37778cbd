/*
 * Response subtype holding one GetRemainNumEntity as data, which stays null until setData is
 * called.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.GetRemainNumEntity;

public class GetRemainNumResponse extends Response {

	private GetRemainNumEntity data;

	public GetRemainNumEntity getData() {
		return data;
	}

	public void setData(GetRemainNumEntity data) {
		this.data = data;
	}
}
