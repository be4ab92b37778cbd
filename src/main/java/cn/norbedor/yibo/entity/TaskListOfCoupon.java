/*
 * Read-only task row like TaskList, except retransmit_count takes the place of rts_num. All six
 * fields are strings with getters only.
 */
package cn.norbedor.yibo.entity;

public class TaskListOfCoupon {
	private String path;
	private String publish_name;
	private String title;
	private String retransmit_count;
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

	public String getRetransmit_count() {
		return retransmit_count;
	}

	public String getStart_view_sum() {
		return start_view_sum;
	}

	public String getStart_score_sum() {
		return start_score_sum;
	}
}
