/*
 * Serializable Response subtype holding one TaskDetailEntity as data.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.TaskDetailEntity;

import java.io.Serializable;

public class TaskDetailEntityResponse extends Response implements Serializable{
	/**
	 * Pre-built, so getData is non-null until setData passes null.
	 */
	private TaskDetailEntity data = new TaskDetailEntity();

	public TaskDetailEntity getData() {
		return data;
	}

	public void setData(TaskDetailEntity data) {
		this.data = data;
	}
}
