/*
 * Holds one string flag; the setter stores any text, not only the two codes named beside the
 * field.
 */
package cn.norbedor.yibo.entity;

public class GetRemainNumEntity {
	private String is_todayretransmit; //是否每日转发上限 1 ，否 0
	
	public String getIs_todayretransmit() {
		return is_todayretransmit;
	}

	public void setIs_todayretransmit(String is_todayretransmit) {
		this.is_todayretransmit = is_todayretransmit;
	}
	 
	
}
