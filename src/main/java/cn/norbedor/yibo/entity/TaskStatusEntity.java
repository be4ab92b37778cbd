/*
 * platform_ids is an int array that stays null if unset; is_time is an int and is_free a string.
 */
package cn.norbedor.yibo.entity;

public class TaskStatusEntity {
	private int[] platform_ids;
	private int is_time;
	private String is_free;

	public int[] getPlatform_ids() {
		return platform_ids;
	}

	public int getIs_time() {
		return is_time;
	}

	public String getIs_free() {
		return is_free;
	}
}
