/*
 * Carries one WallertInfoDataResponse as the payload of a Response, null until set.
 */
package cn.norbedor.yibo.response;

public class WallertInfoResponse extends Response {

	private WallertInfoDataResponse data;

	public WallertInfoDataResponse getData() {
		return data;
	}

	public void setData(WallertInfoDataResponse data) {
		this.data = data;
	}
	
	
}
