/*
 * Response subtype that carries a single AdviseLaunchEntity payload, null until setData is called.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.AdviseLaunchEntity;

public class AdviseLaunchResponse extends Response {
	private AdviseLaunchEntity data;

	public AdviseLaunchEntity getData() {
		return data;
	}

	public void setData(AdviseLaunchEntity data) {
		this.data = data;
	}

}
