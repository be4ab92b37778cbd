// Stand-in for ShareSDK's Platform: one share/sign-in platform. Requests never leave the device; each is
// answered on the main thread with the outcome set by ShareSDK.setTestOutcome. Sign-in fills the PlatformDb
// with values built from the platform name.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String mName;
	private final PlatformDb mDb;
	private PlatformActionListener mListener;

	Platform(Context context, String name) {
		mName = name;
		mDb = new PlatformDb(context, this);
	}

	public String getName() {
		return mName;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void SSOSetting(boolean disable) {
		// there is no client app to sign in through
	}

	public boolean isValid() {
		return mDb.isValid();
	}

	public void removeAccount() {
		mDb.removeAccount();
	}

	public void authorize() {
		report(ACTION_AUTHORIZING, new HashMap<String, Object>());
	}

	/** Signs in if needed and reports the profile; the account argument is ignored. */
	public void showUser(String account) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("nickname", mDb.userName);
		res.put("gender", PlatformDb.USER_GENDER);
		res.put("province", getName() + " province");
		res.put("city", getName() + " city");
		res.put("location", getName() + " location");
		res.put("icon", mDb.userIcon);
		report(ACTION_USER_INFOR, res);
	}

	public void share(ShareParams params) {
		report(ACTION_SHARE, new HashMap<String, Object>());
	}

	private void report(final int action, final HashMap<String, Object> res) {
		final int outcome = ShareSDK.getOutcome();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (outcome == ShareSDK.OUTCOME_COMPLETE && action != ACTION_SHARE) {
					mDb.signIn();
				}
				if (mListener == null) {
					return;
				}
				if (outcome == ShareSDK.OUTCOME_ERROR) {
					mListener.onError(Platform.this, action, new Throwable(getName() + " request failed"));
				} else if (outcome == ShareSDK.OUTCOME_CANCEL) {
					mListener.onCancel(Platform.this, action);
				} else {
					mListener.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	/** What to share; the stand-in sends nothing, so the setters keep nothing. */
	public static class ShareParams {

		public void setTitle(String title) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setText(String text) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setImagePath(String imagePath) {
		}

		public void setUrl(String url) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String siteUrl) {
		}
	}
}
