/*
 * Carries a list of SearchResultEntity as a Response payload; getData hands back the stored
 * reference, so changes to that list show through it.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.SearchResultEntity;

import java.util.List;

public class SearchResultResponse extends Response {
	private List<SearchResultEntity> data;

	public List<SearchResultEntity> getData() {
		return data;
	}

	public void setData(List<SearchResultEntity> data) {
		this.data = data;
	}
}
