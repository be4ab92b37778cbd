/*
 * Response subtype holding one MyScoreEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.MyScoreEntity;

public class MyScoreResponse extends Response {
	
	private MyScoreEntity data;

	public MyScoreEntity getData() {
		return data;
	}

	public void setData(MyScoreEntity data) {
		this.data = data;
	}
}
