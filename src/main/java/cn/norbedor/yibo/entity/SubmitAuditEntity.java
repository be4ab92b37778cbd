/*
 * Serializable read-only record with id, short comment, check time, platform id, reward and type,
 * all strings. serialVersionUID is fixed at 1, so serialized forms stay loadable after field
 * changes.
 */
package cn.norbedor.yibo.entity;

import java.io.Serializable;

public class SubmitAuditEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String short_comment;
	private String check_time;
	private String platform_id;
	private String reward;
	private String type;

	public String getId() {
		return id;
	}

	public String getShort_comment() {
		return short_comment;
	}

	public String getCheck_time() {
		return check_time;
	}

	public String getPlatform_id() {
		return platform_id;
	}

	public String getReward() {
		return reward;
	}

	public String getType() {
		return type;
	}
}
