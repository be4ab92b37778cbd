// Stand-in for ShareSDK's YixinMoments platform (Yixin Moments): only its NAME, which
// cn.sharesdk.framework.ShareSDK.getPlatform takes.
package cn.sharesdk.yixin.moments;

public class YixinMoments {

	public static final String NAME = "YixinMoments";
}
