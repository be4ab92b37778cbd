/*
 * Response subtype holding one UploadImageEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.UploadImageEntity;

public class UploadImageResponse extends Response {

	private UploadImageEntity data;

	public UploadImageEntity getData() {
		return data;
	}

	public void setData(UploadImageEntity data) {
		this.data = data;
	}

}
