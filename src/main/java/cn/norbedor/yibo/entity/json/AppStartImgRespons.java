/*
 * Response subtype adding one String, start_pic, which stays null until setStart_pic assigns it.
 */
package cn.norbedor.yibo.entity.json;

public class AppStartImgRespons extends Response {
	
	private String start_pic;

	public String getStart_pic() {
		return start_pic;
	}

	public void setStart_pic(String start_pic) {
		this.start_pic = start_pic;
	}
	
}
