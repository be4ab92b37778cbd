/*
 * Read-only aid, icon and name strings for one scene, with getters only.
 */
package cn.norbedor.yibo.entity;

public class Scene {
	private String aid;
	private String icon;
	private String name;

	public String getAid() {
		return aid;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}
}
