/*
 * Carries one MyScoreEntity as the payload of a Response; data stays null until setData is called.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.MyScoreEntity;

public class MyScoreResponse extends Response {

	private  MyScoreEntity data;

	public MyScoreEntity getData() {
		return data;
	}

	public void setData(MyScoreEntity data) {
		this.data = data;
	}
	
	
}
