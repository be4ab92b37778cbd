// Stand-in for ShareSDK's Email platform (e-mail); see cn.sharesdk.framework.ShareSDK.
package cn.sharesdk.system.email;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {

	public static final String NAME = "Email";

	public Email(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
