/*
 * Response subtype whose data is a List of SearchResultEntity; the setter keeps the caller's list,
 * not a copy.
 */
package cn.norbedor.yibo.entity.json;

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
