/*
 * Response subtype whose data field holds a single AdviseLaunchEntity, null until setData is
 * called.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.AdviseLaunchEntity;

public class AdviseLaunchResponse extends Response{
	private AdviseLaunchEntity data;

	public AdviseLaunchEntity getData() {
		return data;
	}

	public void setData(AdviseLaunchEntity data) {
		this.data = data;
	}
	
}
