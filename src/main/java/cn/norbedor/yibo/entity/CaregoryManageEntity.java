/*
 * Splits category entries into a list to show and a list not to show; both start null until set,
 * so callers must check before iterating.
 */
package cn.norbedor.yibo.entity;

import java.util.List;

public class CaregoryManageEntity {

	private List<CaregoryEntity> show_list;
	private List<CaregoryEntity> not_show_list;
	public List<CaregoryEntity> getShow_list() {
		return show_list;
	}
	public void setShow_list(List<CaregoryEntity> show_list) {
		this.show_list = show_list;
	}
	public List<CaregoryEntity> getNot_show_list() {
		return not_show_list;
	}
	public void setNot_show_list(List<CaregoryEntity> not_show_list) {
		this.not_show_list = not_show_list;
	}
	
}
