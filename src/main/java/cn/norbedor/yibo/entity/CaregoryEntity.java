/*
 * Holds a category's id, title and sort value as strings. sort can be set but has no getter.
 */
package cn.norbedor.yibo.entity;

public class CaregoryEntity {
	private String id;
	private String title;
	private String sort;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
