/*
 * Serializable holder of a research_id string and an is_research int, both set and read through
 * plain accessors.
 */
package cn.norbedor.yibo.response;

import java.io.Serializable;

public class NewDataResearch implements Serializable {
	private static final long serialVersionUID = 1L;
	private String research_id;
	/**
	 * An int rather than a boolean, and the accessors put no range on it.
	 */
	private int is_research;

	public String getResearch_id() {
		return research_id;
	}
	public void setResearch_id(String contents) {
		this.research_id = contents;
	}
	public int getIs_research() {
		return is_research;
	}
	public void setIs_research(int picture) {
		this.is_research = picture;
	}
}
