/*
 * SearchView that always reports itself as expanded and keeps its submit button shown whatever
 * value callers pass.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SearchView;

public class MySearchView extends SearchView {

	public MySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isIconified() {
		return false;

	}

	@Override
	public void setSubmitButtonEnabled(boolean enabled) {
		// The argument is ignored, so the button cannot be turned off through this method.
		super.setSubmitButtonEnabled(true);
	}
	

}
