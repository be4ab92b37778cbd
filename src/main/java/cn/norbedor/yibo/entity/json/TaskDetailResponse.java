/*
 * Response subtype holding a List of TaskDetailEntity_new as data.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.TaskDetailEntity_new;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailResponse  extends Response {

	/**
	 * Package-private and starts as an empty ArrayList, so reads return an empty list rather than
	 * null until it is replaced.
	 */
	List<TaskDetailEntity_new> data = new ArrayList<TaskDetailEntity_new>();

	public List<TaskDetailEntity_new> getData() {
		return data;
	}

	public void setData(List<TaskDetailEntity_new> data) {
		this.data = data;
	}
	
}
