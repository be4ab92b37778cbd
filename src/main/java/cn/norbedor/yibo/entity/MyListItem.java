/*
 * Mutable name and pcode strings. MyAdapter displays only the name and leaves pcode to callers.
 */
package cn.norbedor.yibo.entity;

public class MyListItem {
	private String name;
	private String pcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}
