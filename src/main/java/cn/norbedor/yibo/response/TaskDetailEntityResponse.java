/*
 * Carries one TaskDetailEntity as a serializable Response payload.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.TaskDetailEntity;

import java.io.Serializable;

public class TaskDetailEntityResponse extends Response implements
		Serializable {
	/**
	 * Starts as an empty entity, so getData is non-null before setData runs, unless null is later
	 * passed in.
	 */
	private TaskDetailEntity data = new TaskDetailEntity();

	public TaskDetailEntity getData() {
		return data;
	}

	public void setData(TaskDetailEntity data) {
		this.data = data;
	}

}
