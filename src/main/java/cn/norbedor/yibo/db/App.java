/*
 * Holds app-wide state in the Application object: a login flag paired with the current user, a
 * stored bitmap and activity reference, and lazily built image helpers. onCreate configures the
 * global ImageLoader once at startup. getBitmapManager builds a shared BitmapManager on first use
 * and reapplies its display config on every call.
 */
package cn.norbedor.yibo.db;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import cn.norbedor.bitmap.BitmapDisplayConfig;
import cn.norbedor.bitmap.BitmapManager;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.ui.testActivity;
import cn.norbedor.yibo.util.DensityUtil;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 全局单例模式
 * 
 * 记录所需的全局的东西
 */
public class App extends Application {
	/**
	 * Kept in step with user: login sets both, and exit clears both.
	 */
	private Boolean isLogin = false;
	private Bitmap bitmap;
	private testActivity main;
	private User user;

	private BitmapDisplayConfig config;
	private BitmapManager bitmapManager;

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLader();
	}

	public void setBitmap(Bitmap b) {
		bitmap = b;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setMainActivity(testActivity activity) {
		this.main = activity;
	}

	public testActivity getActivityGroup() {
		return main;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void login(User u) {
		this.user = u;
		isLogin = true;
	}

	public User getUserInfo() {
		return user;
	}

	public void exit() {
		this.user = null;
		isLogin = false;
	}

	/*
	 * 获取版本号
	 */
	public String getVersionName() {
		// Fallback value, returned when the package lookup throws NameNotFoundException.
		String version = "1";
		PackageManager packageManager = this.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public void initImageLader() {
		// Runs from onCreate, so the ImageLoader singleton is set up before any screen loads
		// images. Thread priority is NORM_PRIORITY minus 2, so 5 - 2 = 3. LIFO serves the most
		// recently requested image first, and disk cache files are named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/** 全局web图片 */
	public BitmapManager getBitmapManager(Activity activity) {
		// 不存在就创建
		if (bitmapManager == null) {
			// Only the first caller's screen size is used: width at index 0 and height at index 1
			// become the max bitmap size, and later calls with other activities reuse these
			// limits.
			int[] screen = DensityUtil.getScreenWH(activity);
			// 获取当前设备的默认显示对象config
			config = new BitmapDisplayConfig(this);
			config.setBitmapMaxWidth(screen[0]);
			config.setBitmapMaxHeight(screen[1]);
			// bitmap管理器
			bitmapManager = new BitmapManager(this);
		}
		// 返回全局配置图片
		bitmapManager.configDefaultDisplayConfig(config);
		return bitmapManager;
	}
}
