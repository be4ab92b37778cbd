/*
 * Response subtype that carries a single GetRemainNumEntity payload, null until setData is called.
 */
package cn.norbedor.yibo.response;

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
