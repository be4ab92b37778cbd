// Stand-in for ShareSDK's PlatformDb: a platform's signed-in account, kept in SharedPreferences. Sign-in
// stores values built from the platform name. getExpiresIn returns a String, as yibo reads it.
package cn.sharesdk.framework;

import java.util.Locale;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

	/**
	 * Sign-in here stores a fixed 7200-second lifetime and values built from the platform name,
	 * where ShareSDK stores what the platform's authorization returns.
	 */
	private static final long EXPIRES_IN_SECONDS = 7200;
	static final String USER_GENDER = "m";

	private final Platform mPlatform;
	private final SharedPreferences mPrefs;
	private final String mId;
	/** The profile sign-in stores and Platform.showUser reports. */
	final String userName, userIcon;

	PlatformDb(Context context, Platform platform) {
		mPlatform = platform;
		mPrefs = context.getSharedPreferences("sharesdk_" + platform.getName(), Context.MODE_PRIVATE);
		mId = platform.getName().toLowerCase(Locale.US);
		userName = platform.getName() + " user";
		userIcon = mId + "-icon.png";
	}

	void signIn() {
		mPrefs.edit().putString("userId", mId + "-uid").putString("token", mId + "-token")
				.putString("userName", userName).putString("userIcon", userIcon).putString("userGender", USER_GENDER)
				.putLong("expiresTime", System.currentTimeMillis() + EXPIRES_IN_SECONDS * 1000).commit();
	}

	void removeAccount() {
		mPrefs.edit().clear().commit();
	}

	boolean isValid() {
		return getToken() != null && getExpiresTime() > System.currentTimeMillis();
	}

	public String getPlatformNname() {
		return mPlatform.getName();
	}

	public String getUserId() {
		return mPrefs.getString("userId", null);
	}

	public String getToken() {
		return mPrefs.getString("token", null);
	}

	public String getUserName() {
		return mPrefs.getString("userName", null);
	}

	public String getUserIcon() {
		return mPrefs.getString("userIcon", null);
	}

	public String getUserGender() {
		return mPrefs.getString("userGender", null);
	}

	public long getExpiresTime() {
		return mPrefs.getLong("expiresTime", 0);
	}

	public String getExpiresIn() {
		return isValid() ? String.valueOf(EXPIRES_IN_SECONDS) : "0";
	}
}
