/*
 * Base envelope shared by the reply types: an int code that defaults to 0, msg text and time. Only
 * time has a setter.
 */
package cn.norbedor.yibo.entity.json;

public class Response {
	private int code;
	private String msg;
	private String time;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
