/*
 * Carries one IsMobileEntity as the payload of a Response; getData returns null until setData
 * runs.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.IsMobileEntity;

public class isMobileResponse extends Response {

	private  IsMobileEntity data;

	public IsMobileEntity getData() {
		return data;
	}

	public void setData(IsMobileEntity data) {
		this.data = data;
	}
	
}
