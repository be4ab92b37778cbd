/*
 * Builds one horizontal, vertically centered row with an icon followed by a white title. The row
 * has 12 dp of padding on every side and 12 dp between icon and text; at density 2.0 that padding
 * is 24 px.
 */
package cn.norbedor.yibo.residemenu;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 侧滑菜单的一行：图标 + 标题
 */
public class ResideMenuItem extends LinearLayout {

	public ResideMenuItem(Context context, int icon, String title) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		ImageView iv = new ImageView(context);
		iv.setImageResource(icon);
		addView(iv);
		TextView tv = new TextView(context);
		tv.setText(title);
		tv.setTextColor(0xFFFFFFFF);
		tv.setPadding(padding, 0, 0, 0);
		addView(tv);
	}
}
