/*
 * Response subtype holding an IsCollectEntity as data, the same payload type that
 * CollectStatusResponse uses.
 */
package cn.norbedor.yibo.entity.json;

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
