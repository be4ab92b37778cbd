/*
 * Holds an ArrayList of research_id strings as the data of IsSearchResponse; the list is null
 * until set.
 */
package cn.norbedor.yibo.entity.json;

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
