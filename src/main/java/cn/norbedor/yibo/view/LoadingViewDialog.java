package cn.norbedor.yibo.view;

import android.app.Dialog;
import android.content.Context;

public class LoadingViewDialog extends Dialog {

	private LoadingView ll;

	public LoadingViewDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public LoadingViewDialog(Context context) {
		super(context);
		init(context);
	}

	void init(Context context) {
		// The animation starts at construction, not when the dialog is shown, and stops when it
		// is dismissed.
		ll = new LoadingView(context);
		ll.onLoading();
		setContentView(ll);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ll.onLoadComplete();
	}

}
