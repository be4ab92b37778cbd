/*
 * Read-only content and date strings; nothing here converts the date.
 */
package cn.norbedor.yibo.entity;

/**
 * 审核消息：内容和时间(秒)
 */
public class MessageEntity {
	private String content;
	private String date;

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}
}
