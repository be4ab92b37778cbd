/*
 * Describes one task with text fields for id, comment, check time, platform, reward and type, plus
 * a have_check flag. The class is Serializable but declares no serialVersionUID, so the runtime
 * computes one from the class shape.
 */
package cn.norbedor.yibo.entity;

import java.io.Serializable;

public class FamouserTaskEntity implements Serializable {
	private String id;             //任务id
	private String short_comment;  //转评内容
	private String check_time;     //检查时间
	private String platform_id;    //平台id
	private String reward;         //转评得积分
	private String type;/*根据是否使用转评公式、以及是否选择积分制来判断显示“积分”还是“元”*/
	private String have_check;

	public String getHave_check() {
		return have_check;
	}

	public void setHave_check(String have_check) {
		this.have_check = have_check;
	}

	/**
	 * The no-argument constructor leaves every field null, so the object can be filled through
	 * setters.
	 */
	public FamouserTaskEntity() {

	}

	/**
	 * Sets six of the seven fields; have_check is not a parameter and stays null until
	 * setHave_check is called.
	 */
	public FamouserTaskEntity(String id, String short_comment,
							  String check_time, String platform_id, String reward,
							  String type) {
		this.id = id;
		this.short_comment = short_comment;
		this.check_time = check_time;
		this.platform_id = platform_id;
		this.reward = reward;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShort_comment() {
		return short_comment;
	}

	public void setShort_comment(String short_comment) {
		this.short_comment = short_comment;
	}

	public String getCheck_time() {
		return check_time;
	}

	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}

	public String getPlatform_id() {
		return platform_id;
	}

	public void setPlatform_id(String platform_id) {
		this.platform_id = platform_id;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


}
