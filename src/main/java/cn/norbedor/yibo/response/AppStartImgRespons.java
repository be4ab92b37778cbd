/*
 * Response subtype that holds the start_pic string directly instead of in a data object.
 */
package cn.norbedor.yibo.response;

public class AppStartImgRespons extends Response {

	private String start_pic;

	public String getStart_pic() {
		return start_pic;
	}

	public void setStart_pic(String start_pic) {
		this.start_pic = start_pic;
	}
}
