/*
 * Response subtype that carries an IsCollectEntity payload, the same payload type
 * CollectStatusResponse uses.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.IsCollectEntity;

public class IsCollectResponse extends Response {
	private IsCollectEntity data;

	public IsCollectEntity getData() {
		return data;
	}

	public void setData(IsCollectEntity data) {
		this.data = data;
	}
}
