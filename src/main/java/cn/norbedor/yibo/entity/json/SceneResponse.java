/*
 * Response whose data is a list of Scene items, null until assigned.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.Scene;

import java.util.List;

public class SceneResponse extends Response {
	private List<Scene> data;

	public List<Scene> getData() {
		return data;
	}
}
