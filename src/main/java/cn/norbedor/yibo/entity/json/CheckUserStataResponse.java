/*
 * Extends Response with a data field carrying one CheckUserStataEntity, exposed through accessors.
 */
package cn.norbedor.yibo.entity.json;

public class CheckUserStataResponse extends Response {
	private CheckUserStataEntity data;

	public CheckUserStataEntity getData() {
		return data;
	}

	public void setData(CheckUserStataEntity data) {
		this.data = data;
	}
	
}
