/*
 * Serializable record of a research_id string and an is_research int flag, with a fixed
 * serialVersionUID of 1.
 */
package cn.norbedor.yibo.entity.json;

import java.io.Serializable;

public class NewDataResearch implements Serializable{
	private static final long serialVersionUID = 1L;

	private String research_id;
	
	/**
	 * Defaults to 0 when never set, which the getter's doc reads as the view case.
	 */
	private int is_research;
	
	/** 调研问卷ID */
	public String getResearch_id() {
		return research_id;
	}

	public void setResearch_id(String research_id) {
		this.research_id = research_id;
	}

	/** 0:进入查看 1:进入调研*/
	public int getIs_research() {
		return is_research;
	}

	public void setIs_research(int is_research) {
		this.is_research = is_research;
	}
}
