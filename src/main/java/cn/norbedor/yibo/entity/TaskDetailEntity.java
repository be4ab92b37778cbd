/*
 * Serializable, read-only task description. It holds ids, type and status, publisher and reward,
 * the retransmit title, content, condition, link and message, the execution window and end time, a
 * news flag and accessory strings. Every value except the flag and the array is a string.
 */
package cn.norbedor.yibo.entity;

import java.io.Serializable;

public class TaskDetailEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String platform_id;
	private String type;
	private String status;
	private String publish_name;
	private String reward;
	private String retransmit_title;
	private String retransmit_content;
	private String retransmit_condition;
	private String retransmit_link;
	private String retransmit_mess;
	private String execute_start_time;
	private String execute_end_time;
	private String end_time;
	private boolean have_news;
	private String[] accessory;

	public String getId() {
		return id;
	}

	public String getPlatform_id() {
		return platform_id;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getPublish_name() {
		return publish_name;
	}

	public String getReward() {
		return reward;
	}

	public String getRetransmit_title() {
		return retransmit_title;
	}

	public String getRetransmit_content() {
		return retransmit_content;
	}

	public String getRetransmit_condition() {
		return retransmit_condition;
	}

	public String getRetransmit_link() {
		return retransmit_link;
	}

	public String getRetransmit_mess() {
		return retransmit_mess;
	}

	public String getExecute_start_time() {
		return execute_start_time;
	}

	public String getExecute_end_time() {
		return execute_end_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	/**
	 * Named get rather than is, though it returns a boolean. Returns false when never set.
	 */
	public boolean getHave_news() {
		return have_news;
	}

	/**
	 * Returns the stored array itself, so writes into it change this entity. Null when never set.
	 */
	public String[] getAccessory() {
		return accessory;
	}
}
