/*
 * Builds a full-screen popup that shows the share_menu_layout resource over a translucent dark
 * backdrop, sliding in with the AnimBottom style.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.norbedor.yibo.R;

/**
 * 
 * 分享菜单弹窗
 */
public class SharePopupWindow2 extends PopupWindow {

	private View mMenuView;

	@SuppressLint("NewApi")
	public SharePopupWindow2(Activity context, View.OnClickListener onlisttern,
			int paystyles[]) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_menu_layout, null);
		setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// Focus lets the popup receive key events, including Back, while it is showing.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// 0xd0000000 is ARGB: alpha 0xd0, which is 208 of 255 or about 82% opaque, over black, so
		// the screen behind the menu is dimmed.
		ColorDrawable dw = new ColorDrawable(0xd0000000);
		this.setBackgroundDrawable(dw);

		
	}


}
