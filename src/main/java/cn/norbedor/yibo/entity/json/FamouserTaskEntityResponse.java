/*
 * Response subtype adding two int fields, have_check and have_mission, plus a list of
 * FamouserTaskEntity exposed as data.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.FamouserTaskEntity;

import java.util.ArrayList;
import java.util.List;

public class FamouserTaskEntityResponse extends Response {

	/**
	 * Both int fields default to 0 when never set.
	 */
	private int have_check;

	private int have_mission;

	/**
	 * Starts as an empty ArrayList; getData returns it until setData replaces it.
	 */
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

	public List<FamouserTaskEntity> getData() {
		return Data;
	}

	public void setData(List<FamouserTaskEntity> data) {
		Data = data;
	}
}
