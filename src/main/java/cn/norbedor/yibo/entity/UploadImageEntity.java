/*
 * Holds a single path string, readable through its getter and never assigned here.
 */
package cn.norbedor.yibo.entity;

public class UploadImageEntity {
	private String path;

	public String getPath() {
		return path;
	}
}
