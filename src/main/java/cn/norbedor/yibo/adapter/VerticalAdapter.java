/*
 * Hands the page views to BasePagerAdapter and adds no behavior of its own.
 */
package cn.norbedor.yibo.adapter;

import android.view.View;

import java.util.List;

/** VerticalViewPager用的PagerAdapter，每页是一个View */
public class VerticalAdapter extends BasePagerAdapter {

	public VerticalAdapter(List<View> views) {
		super(views);
	}
}
