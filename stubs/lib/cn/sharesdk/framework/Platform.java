// Stand-in for ShareSDK's Platform: one share/sign-in platform. Requests never leave the device; each is
// answered on the main thread with the outcome set by ShareSDK.setTestOutcome. Sign-in fills the PlatformDb
// with values built from the platform name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Locale;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final PlatformDb mDb;
	private PlatformActionListener mListener;

	public Platform(Context context) {
		mDb = new PlatformDb(context, this);
	}

	public abstract String getName();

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
		String id = getName().toLowerCase(Locale.US);
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("nickname", getName() + " user");
		res.put("gender", "m");
		res.put("province", getName() + " province");
		res.put("city", getName() + " city");
		res.put("location", getName() + " location");
		res.put("icon", id + "-icon.png");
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

	public static class ShareParams {

		private String title, titleUrl, text, imageUrl, imagePath, url, site, siteUrl;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}
}
