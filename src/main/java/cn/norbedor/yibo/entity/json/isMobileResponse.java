/*
 * Response subtype that carries a single IsMobileEntity payload; the class name starts with a
 * lowercase letter.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.IsMobileEntity;

public class isMobileResponse extends Response {

	private IsMobileEntity data;

	public IsMobileEntity getData() {
		return data;
	}

	public void setData(IsMobileEntity data) {
		this.data = data;
	}
}
