/*
 * Passes the bitmap manager, context and scenes to MainAdapter unchanged, so rows render as
 * MainAdapter builds them.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;

import cn.norbedor.bitmap.BitmapManager;
import cn.norbedor.yibo.entity.Scene;

import java.util.List;

/**
 * 场景列表（test 页面）：与 MainAdapter 相同的行
 */
public class TestAdapter extends MainAdapter {

	public TestAdapter(BitmapManager manager, Context context, List<Scene> list) {
		super(manager, context, list);
	}
}
