// Stand-in for ShareSDK's QQ platform (QQ): only its NAME, which
// cn.sharesdk.framework.ShareSDK.getPlatform takes.
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";
}
