/*
 * Holds prentice_num as a string, with a getter and no setter.
 */
package cn.norbedor.yibo.entity;

public class prenticeEntity {
	private String prentice_num;

	public String getPrentice_num() {
		return prentice_num;
	}
}
