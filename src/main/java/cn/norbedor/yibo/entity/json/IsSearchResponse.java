/*
 * Response subtype whose data is an IsSearchData wrapping a list of research_id strings.
 */
package cn.norbedor.yibo.entity.json;

public class IsSearchResponse extends Response {

	private IsSearchData data;

	public IsSearchData getData() {
		return data;
	}

	public void setData(IsSearchData data) {
		this.data = data;
	}
}
