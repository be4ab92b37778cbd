/*
 * A ViewPager subclass whose two constructors only forward to ViewPager, so it pages and reports
 * page changes just as ViewPager does.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** ViewPager，页面切换监听沿用ViewPager.OnPageChangeListener */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
