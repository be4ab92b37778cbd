/*
 * Holds research_id as an ArrayList of Strings; it is null until setData stores one, so callers
 * must check before iterating.
 */
package cn.norbedor.yibo.response;

import java.util.ArrayList;

public class IsSearchData {
	private ArrayList<String> research_id;

	public ArrayList<String> getResearch_id() {
		return research_id;
	}

	public void setResearch_id(ArrayList<String> research_id) {
		this.research_id = research_id;
	}

}
