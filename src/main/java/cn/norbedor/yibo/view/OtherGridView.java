/*
 * Keeps MyGridView's full-height measuring unchanged; its constructors only forward to MyGridView.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.util.AttributeSet;

/** 放在ScrollView里的GridView，高度撑开显示全部item */
public class OtherGridView extends MyGridView {

	public OtherGridView(Context context) {
		super(context);
	}

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
