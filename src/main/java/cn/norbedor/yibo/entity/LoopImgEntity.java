/*
 * Mutable pair of a path string and a url string, with getters and setters.
 */
package cn.norbedor.yibo.entity;

public class LoopImgEntity {
	private String path;
	private String url;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
