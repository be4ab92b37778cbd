/*
 * Response subtype that carries a single WallertInfoDataResponse payload, read and written through
 * getData and setData.
 */
package cn.norbedor.yibo.entity.json;

public class WallertInfoResponse extends Response {
	private WallertInfoDataResponse data;

	public WallertInfoDataResponse getData() {
		return data;
	}

	public void setData(WallertInfoDataResponse data) {
		this.data = data;
	}
}
