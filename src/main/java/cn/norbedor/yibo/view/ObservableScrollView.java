/*
 * A ScrollView subclass whose two constructors only forward to ScrollView; it adds no scroll
 * callbacks of its own.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollViewListener 所指的 ScrollView */
public class ObservableScrollView extends ScrollView {

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
