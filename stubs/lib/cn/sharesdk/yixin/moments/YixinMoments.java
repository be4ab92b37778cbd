// Stand-in for ShareSDK's YixinMoments platform (Yixin Moments); see cn.sharesdk.framework.ShareSDK.
package cn.sharesdk.yixin.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class YixinMoments extends Platform {

	public static final String NAME = "YixinMoments";

	public YixinMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
