/*
 * Plain ViewPager subclass whose constructors only pass through; the attribute constructor allows
 * use from XML layouts.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** 历史详情页用的ViewPager */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
