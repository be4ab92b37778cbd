/*
 * Serializable read-only holder of an id, logo and name. The fixed serialVersionUID keeps
 * serialized forms loadable across field changes.
 */
package cn.norbedor.yibo.entity;

import java.io.Serializable;

public class FindDataEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String logo;
	private String name;

	public String getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}
}
