/*
 * Response subtype whose data field holds an IsSearchData object.
 */
package cn.norbedor.yibo.response;

public class IsSearchResponse extends Response {
	private IsSearchData data;

	public IsSearchData getData() {
		return data;
	}

	public void setData(IsSearchData data) {
		this.data = data;
	}
}
