/*
 * Response subtype holding a CheckUserStatusEntity, read through getDate and written through
 * setData.
 */
package cn.norbedor.yibo.entity.json;

public class CheckUserStatusRespose extends Response {
	private CheckUserStatusEntity data;

	public CheckUserStatusEntity getDate() {
		return data;
	}

	public void setData(CheckUserStatusEntity data) {
		this.data = data;
	}
}
