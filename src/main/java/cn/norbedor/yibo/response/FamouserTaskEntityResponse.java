/*
 * Response subtype holding two int counters, have_check and have_mission, plus a list of
 * FamouserTaskEntity items in the Data field.
 */
package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.FamouserTaskEntity;

import java.util.ArrayList;
import java.util.List;

public class FamouserTaskEntityResponse extends Response {
	/**
	 * Both counters are primitive ints, so they read 0 until set, never null.
	 */
	private int have_check;
	private int have_mission;
	// 字段名与 JSON 键 "Data" 对应
	private List<FamouserTaskEntity> Data = new ArrayList<FamouserTaskEntity>();

	public int getHave_check() {
		return have_check;
	}

	public void setHave_check(int have_check) {
		this.have_check = have_check;
	}

	public int getHave_mission() {
		return have_mission;
	}

	public void setHave_mission(int have_mission) {
		this.have_mission = have_mission;
	}

	/**
	 * Returns the initial empty list until setData replaces it, so a fresh instance yields an
	 * empty list rather than null.
	 */
	public List<FamouserTaskEntity> getData() {
		return Data;
	}

	public void setData(List<FamouserTaskEntity> data) {
		Data = data;
	}

}
