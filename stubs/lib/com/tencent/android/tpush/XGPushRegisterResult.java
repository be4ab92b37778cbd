// Stand-in for XG push's registration result. The stand-in registers with no server, so none is ever made;
// only the getter yibo's receiver calls.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

	public String getToken() {
		// Always null here, unlike XG push, which gives the device token.
		return null;
	}
}
