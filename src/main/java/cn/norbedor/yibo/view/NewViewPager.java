/*
 * A ViewPager subclass whose two constructors only forward to ViewPager; it adds no behaviour.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** 首页等栏目切换用的ViewPager */
public class NewViewPager extends ViewPager {

	public NewViewPager(Context context) {
		super(context);
	}

	public NewViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
