/*
 * Dialog whose content is an indeterminate ProgressBar centred in a horizontal LinearLayout; the
 * content is built in the constructor, before the dialog is shown.
 */
package cn.norbedor.yibo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {

	Context context;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		ini();
	}

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
		ini();
	}

	void ini() {
		LinearLayout ll = new LinearLayout(context);
		// The minimum height is in pixels.
		ll.setMinimumHeight(60);
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar p = new ProgressBar(context);
		ll.addView(p);
		setContentView(ll);

	}

}
