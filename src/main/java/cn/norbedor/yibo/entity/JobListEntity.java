/*
 * Extends the shared Response with a single JobEntity as its data, null until set.
 */
package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.Response;

public class JobListEntity extends Response{
	private JobEntity data;

	public JobEntity getData() {
		return data;
	}

	public void setData(JobEntity data) {
		this.data = data;
	}
}
