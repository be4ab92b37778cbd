// Stand-in for XG push's pass-through (text) message. The stand-in receives no messages, so none is ever
// made; only the getter yibo's receiver calls.
package com.tencent.android.tpush;

public class XGPushTextMessage {

	public String getCustomContent() {
		// Always null here, unlike XG push, which gives the message's custom content.
		return null;
	}
}
