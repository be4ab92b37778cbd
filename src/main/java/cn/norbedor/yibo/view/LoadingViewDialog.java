package cn.norbedor.yibo.view;

import android.app.Dialog;
import android.content.Context;

public class LoadingViewDialog extends Dialog {


	public LoadingViewDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public LoadingViewDialog(Context context) {
		super(context);
		init(context);
	}

	void init(Context context) {
		// The animation starts at construction, not when the dialog is shown, and it is never
		// stopped here.
		LoadingView ll = new LoadingView(context);
		ll.onLoading();
		setContentView(ll);
	}

}
