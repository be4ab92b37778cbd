/*
 * Read-only entry of content, contact_way, date and status strings with a list of Reply items;
 * getReply returns the stored list itself, which may be null.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.Reply;

import java.util.List;

public class ReplysRresonseResult {
	private String content;
	private String contact_way;
	private String date;
	private String status;
	private List<Reply> reply;

	public String getContent() {
		return content;
	}

	public String getContact_way() {
		return contact_way;
	}

	public String getDate() {
		return date;
	}

	public String getStatus() {
		return status;
	}

	public List<Reply> getReply() {
		return reply;
	}
}
