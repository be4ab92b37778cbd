/*
 * Read-only task row with path, publisher name, title, rts_num, and starting view and score sums.
 * It differs from TaskListOfCoupon only in rts_num.
 */
package cn.norbedor.yibo.entity;

public class TaskList {
	private String path;
	private String publish_name;
	private String title;
	private String rts_num;
	private String start_view_sum;
	private String start_score_sum;

	public String getPath() {
		return path;
	}

	public String getPublish_name() {
		return publish_name;
	}

	public String getTitle() {
		return title;
	}

	public String getRts_num() {
		return rts_num;
	}

	public String getStart_view_sum() {
		return start_view_sum;
	}

	public String getStart_score_sum() {
		return start_score_sum;
	}
}
