/*
 * Makes ViewPager page vertically. A page transformer moves each page from its horizontal slot to
 * a vertical one, and touch events are remapped so that a vertical drag looks horizontal to
 * ViewPager. pageDown advances one page with animation.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直翻页的ViewPager：页面按竖直方向摆放，触摸的x、y对调后交给ViewPager处理
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		super(context);
		init();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Turns off ViewPager's overscroll effect.
		setOverScrollMode(OVER_SCROLL_NEVER);
		setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// 抵消水平位移，换成竖直位移
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(page.getHeight() * position);
			}
		});
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		if (width > 0 && height > 0) {
			// Swaps the axes and rescales each one to fit the other side: in a 400x800 view, (100,
			// 600) becomes (300, 200). Applying it twice restores the original point.
			ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		}
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// The event is changed in place, so it is swapped back for children when ViewPager does
		// not intercept.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The event is left swapped here because this view consumes it.
		return super.onTouchEvent(swapXY(ev));
	}

	/** 翻到下一页 */
	public void pageDown() {
		// Does nothing without an adapter or on the last page.
		if (getAdapter() != null && getCurrentItem() < getAdapter().getCount() - 1) {
			setCurrentItem(getCurrentItem() + 1, true);
		}
	}
}
