/*
 * Passes the fragment manager and page fragments straight to FragAdapter and adds no behavior of
 * its own.
 */
package cn.norbedor.yibo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/** 首页栏目的Fragment适配器 */
public class NewsFragmentPagerAdapter extends FragAdapter {

	public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
