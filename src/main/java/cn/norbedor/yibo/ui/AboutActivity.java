/*
 * Shows the app's about screen. initView builds the layout, puts the installed version name into
 * the version label and hides the intro section. onClick closes the screen, opens SplashActivity
 * with a splash flag, or toggles the intro section and swaps its arrow image. onStart recolors the
 * top bar from the stored skin value, and every call to finish adds a slide transition.
 */
package cn.norbedor.yibo.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

/**
 * 关于易播
 * 
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private TextView versionsTxt;
	private LinearLayout synopsis_layout;
	private ImageView arrayImg;
	private RelativeLayout top;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_about);
		versionsTxt = (TextView) findViewById(R.id.versions_txt);
		synopsis_layout = (LinearLayout) findViewById(R.id.synopsis_layout);// 简介
		arrayImg = (ImageView) findViewById(R.id.arrayImg);
		arrayImg.setBackgroundResource(R.drawable.ablout_right);
		synopsis_layout.setVisibility(View.GONE);
		
		PackageManager pm;
		// Stays empty if the package lookup throws, so the label then shows no version number.
		String version = "";
		try {
			pm = getPackageManager();
			PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;

		} catch (Exception e) {

		}

		versionsTxt.setText("易播" + version + "版本");
		// onStart dereferences top, so this lookup must happen before onStart runs.
		top = (RelativeLayout) findViewById(R.id.top);
	}

	@Override
	public void destroy() {
	}

	@Override
	protected void resume() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:// 返回
			finish();
			break;
		case R.id.splash_relayout:// 欢迎界面
			// Passes splash=true in the bundle to SplashActivity, then closes this screen.
			Bundle bundle = new Bundle();
			bundle.putBoolean("splash", true);
			IntentUtil.go2Activity(this, SplashActivity.class, bundle);
			finish();
			break;
		case R.id.synopsis_relayout:// 简介
			if (synopsis_layout.getVisibility() == View.VISIBLE) {
				synopsis_layout.setVisibility(View.GONE);
				arrayImg.setBackgroundResource(R.drawable.arrows_rigth);
			} else {
				synopsis_layout.setVisibility(View.VISIBLE);
				arrayImg.setBackgroundResource(R.drawable.about_bottom);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so every call to finish, including the splash path, slides out
		// with the left push animations.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		String type = Storage.get(this, "skin");
		// An empty skin value, or any value other than 0, 1 or 2, leaves the top bar's layout
		// color unchanged.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));

			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(
						R.color.menu_color));
			}
		}
	}
}
