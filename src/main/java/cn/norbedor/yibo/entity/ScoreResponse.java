/*
 * Extends Response with a single MyScoreEntity payload named data.
 */
package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.Response;

public class ScoreResponse extends Response {
	private MyScoreEntity data;

	public MyScoreEntity getData() {
		return data;
	}
}
