/*
 * Holds the same date, score and view totals as HistoryDataResponse, but its task list holds
 * TaskList entries.
 */
package cn.norbedor.yibo.entity;

import java.util.List;

public class TaskDetailEntity_new {
	private String date;
	private String score_sum;
	private String view_sum;
	private List<TaskList> tasklist;

	public String getDate() {
		return date;
	}

	public String getScore_sum() {
		return score_sum;
	}

	public String getView_sum() {
		return view_sum;
	}

	public List<TaskList> getTasklist() {
		return tasklist;
	}
}
