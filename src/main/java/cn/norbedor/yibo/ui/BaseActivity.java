/*
 * Base class for the screens. The fling detector is built before the subclass's initView runs, and
 * on destroy any loading dialog is dismissed before the subclass's destroy. Touches pass through
 * the detector first while showGestureDetector returns true. It also offers a loading dialog, an
 * inline loading view, toasts, empty network callbacks for subclasses to override, and an id built
 * from device identifiers.
 */
package cn.norbedor.yibo.ui;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.App;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.view.LoadingView;
import cn.norbedor.yibo.view.LoadingViewDialog;

import java.util.UUID;

/**
 * 所有页面的基类：initView 在 onCreate，destroy 在 onDestroy 调用
 */
public abstract class BaseActivity extends FragmentActivity {

	private LoadingViewDialog dialog;
	private LoadingView mLoadingView;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 右滑返回
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling must travel more than 200 px right and drift less than 100 px
				// vertically, e.g. x 50→300 with y 400→450 finishes the screen; e1 can be null,
				// hence the check.
				if (e1 != null && e2.getX() - e1.getX() > 200
						&& Math.abs(e2.getY() - e1.getY()) < 100) {
					finish();
					return true;
				}
				return false;
			}
		});
		// Subclasses build their views here; AgreementActivity needs the fields set here before
		// its onStart runs.
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dimissLoadingDialog();
		destroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With SimpleOnGestureListener defaults, only a fling that finishes the screen returns
		// true here; that event is withheld from the views and all others dispatch normally.
		if (showGestureDetector() && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	protected abstract void initView();

	protected abstract void resume();

	public abstract void destroy();

	/** 是否开启右滑返回 */
	protected boolean showGestureDetector() {
		return true;
	}

	/** 网络请求成功 */
	public void loadData(int what, Response o) {
	}

	/** 请求完成，返回数据为空 */
	public void loadEmptyData(int what, Response o) {
	}

	public void showLoadingDialog() {
		// A new dialog is made only when none is showing and the Activity is not finishing, so
		// repeated calls still show a single dialog.
		if ((dialog == null || !dialog.isShowing()) && !isFinishing()) {
			dialog = new LoadingViewDialog(this, R.style.LoadingDialog);
			// Cancelable, so the back key can dismiss it.
			dialog.setCancelable(true);
			dialog.show();
		}
	}

	public void dimissLoadingDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void showToast(String pMsg) {
		if (TextUtils.isEmpty(pMsg)) {
			return;
		}
		Toast.makeText(this, pMsg, Toast.LENGTH_SHORT).show();
	}

	public void showLoadingView(ViewGroup view, ViewGroup.LayoutParams params) {
		if (mLoadingView == null) {
			mLoadingView = new LoadingView(this);
		}
		// One LoadingView is reused: if it still has a parent it is only made visible again,
		// otherwise it is added to the given group, so params apply only when it is added.
		if (mLoadingView.getParent() != null) {
			mLoadingView.setVisibility(View.VISIBLE);
		} else {
			view.addView(mLoadingView, params);
		}
		mLoadingView.onLoading();
	}

	public void dismissLoadingView(ViewGroup view) {
		if (mLoadingView != null) {
			mLoadingView.onLoadComplete();
			// Removes it from the given group; passing a group it does not belong to leaves it
			// where it is.
			view.removeView(mLoadingView);
		}
	}

	public App getApp() {
		// Throws ClassCastException unless the Application object is an App.
		return (App) getApplication();
	}

	/** 获取当前手机的uuid */
	public String getuniqueId() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = tm.getDeviceId();
		String tmSerial = tm.getSimSerialNumber();
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// String.valueOf turns null ids into the text "null", so missing values still hash. The
		// ANDROID_ID hash fills the most significant 64 bits. The device-id hash shifted left 32
		// and ORed with the SIM-serial hash fills the least significant 64 bits, so the same
		// identifiers always give the same string.
		UUID deviceUuid = new UUID(String.valueOf(androidId).hashCode(),
				((long) String.valueOf(tmDevice).hashCode() << 32) | String.valueOf(tmSerial).hashCode());
		return deviceUuid.toString();
	}
}
