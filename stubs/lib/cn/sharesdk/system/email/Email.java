// Stand-in for ShareSDK's Email platform (e-mail): only its NAME, which
// cn.sharesdk.framework.ShareSDK.getPlatform takes.
package cn.sharesdk.system.email;

public class Email {

	public static final String NAME = "Email";
}
