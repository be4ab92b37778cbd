/*
 * Pairs a flag with a list of loop images; the two are set separately, and nothing ties the flag
 * to the list's size.
 */
package cn.norbedor.yibo.entity;

import java.util.List;

public class LoopImgFarterEntity {
	private String is_loop;//1表示轮播图不空 0表示轮播图为空
    private List<LoopImgEntity> list;
	public String getIs_loop() {
		return is_loop;
	}
	public void setIs_loop(String is_loop) {
		this.is_loop = is_loop;
	}
	public List<LoopImgEntity> getList() {
		return list;
	}
	public void setList(List<LoopImgEntity> list) {
		this.list = list;
	}
}
