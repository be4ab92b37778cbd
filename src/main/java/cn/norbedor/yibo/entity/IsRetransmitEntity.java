/*
 * Holds an int array of platform ids.
 */
package cn.norbedor.yibo.entity;

import java.util.Arrays;

public class IsRetransmitEntity {
	private int[] platform_ids;

	public int[] getPlatform_ids() {
		return platform_ids;
	}

	public void setPlatform_ids(int[] platform_ids) {
		this.platform_ids = platform_ids;
	}

	/**
	 * Arrays.toString prints the elements, for example [1, 3], or null when the array is unset.
	 * The setter stores the caller's own array.
	 */
	@Override
	public String toString() {
		return "IsRetransmitEntity [platform_ids=" + Arrays.toString(platform_ids) + "]";
	}

}
