// Stand-in for XG push's pass-through (text) message.
package com.tencent.android.tpush;

public class XGPushTextMessage {

	private final String content;
	private final String customContent;

	public XGPushTextMessage(String content, String customContent) {
		this.content = content;
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushTextMessage [content=" + content + ", customContent=" + customContent + "]";
	}
}
