/*
 * Shows the welcome layout and opens MainActivity after 2000 ms, finishing itself. destroy removes
 * the pending runnable, so leaving early does not start MainActivity.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.os.Handler;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.util.Storage;

/**
 * 欢迎页：启动页之后显示，稍后进入主页
 */
public class WelcomeAcitivity extends BaseActivity {

	private Handler handler = new Handler();

	private Runnable gotoMain = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent(WelcomeAcitivity.this, MainActivity.class);
			// 已有定位记录时，以其为起点计算移动距离；未存的"lat"读作"0"
			intent.putExtra("old_LatLng", "0".equals(Storage.getAddress(WelcomeAcitivity.this, "lat")));
			startActivity(intent);
			finish();
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_welcome);
		handler.postDelayed(gotoMain, 2000);
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
		handler.removeCallbacks(gotoMain);
	}
}
