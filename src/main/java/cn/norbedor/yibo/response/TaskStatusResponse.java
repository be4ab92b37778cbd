/*
 * Carries one TaskStatusEntity as the payload of a Response; data is null until setData stores
 * one.
 */
package cn.norbedor.yibo.response;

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
