/*
 * Response whose data payload is a list of MessageEntity items; data stays null until assigned.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.MessageEntity;

import java.util.List;

public class BindingMsgResponse extends Response {
	private List<MessageEntity> data;

	public List<MessageEntity> getData() {
		return data;
	}
}
