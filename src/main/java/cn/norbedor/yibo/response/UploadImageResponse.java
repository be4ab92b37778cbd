/*
 * Carries one UploadImageEntity as the payload of a Response; getData returns null until setData
 * runs.
 */
package cn.norbedor.yibo.response;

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
