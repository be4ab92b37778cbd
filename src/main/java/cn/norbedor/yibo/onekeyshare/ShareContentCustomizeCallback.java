/*
 * Callback that receives a ShareSDK Platform together with its ShareParams, so an implementer can
 * adjust the shared content for that platform.
 */
package cn.norbedor.yibo.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	public void onShare(Platform platform, Platform.ShareParams paramsToShare);

}
