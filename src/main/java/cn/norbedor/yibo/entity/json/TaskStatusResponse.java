/*
 * Response subtype holding one TaskStatusEntity as data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.TaskStatusEntity;

public class TaskStatusResponse extends Response {

	private TaskStatusEntity data;

	public TaskStatusEntity getData() {
		return data;
	}

	public void setData(TaskStatusEntity data) {
		this.data = data;
	}

}
