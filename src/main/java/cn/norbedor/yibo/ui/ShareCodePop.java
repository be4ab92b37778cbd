/*
 * Full-screen popup over a dimmed backdrop, holding six share buttons that all report to the
 * listener the caller passes in. The cancel button, the menu container and touches on the root
 * view close the popup themselves. Platform clicks are left to the caller.
 */
package cn.norbedor.yibo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;

public class ShareCodePop extends PopupWindow {

	private View mMenuView;
	private View share_xl_btn;
	private View share_wx_btn;
	private View share_qq_btn;
	private View share_wechat_btn;
	private View share_qzone_btn;
	private View share_message_btn;
	private View cancel;
	private RelativeLayout sharePopWindow;

	public ShareCodePop(Activity context, View.OnClickListener onlisttern) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's layout params are dropped and the MATCH_PARENT
		// size set below governs.
		mMenuView = inflater.inflate(R.layout.share_code_pop, null);
		sharePopWindow = (RelativeLayout) mMenuView
				.findViewById(R.id.share_menu_layout_id);
		share_xl_btn = mMenuView.findViewById(R.id.share_xl_btn);
		share_wx_btn = mMenuView.findViewById(R.id.share_wx_btn);
		share_qq_btn = mMenuView.findViewById(R.id.share_qq_btn);
		share_wechat_btn = mMenuView.findViewById(R.id.share_wechat_btn);
		share_qzone_btn = mMenuView.findViewById(R.id.share_qzone_btn);
		share_message_btn = mMenuView.findViewById(R.id.share_message_btn);
		cancel = mMenuView.findViewById(R.id.share_cancle_btn1);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Clicks here close the popup directly. A caller's listener never sees this id, because
		// only the six buttons receive it.
		sharePopWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		share_xl_btn.setOnClickListener(onlisttern);
		share_qq_btn.setOnClickListener(onlisttern);
		share_wx_btn.setOnClickListener(onlisttern);
		share_qzone_btn.setOnClickListener(onlisttern);
		share_wechat_btn.setOnClickListener(onlisttern);
		share_message_btn.setOnClickListener(onlisttern);

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the popup take key events such as back.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// ARGB colour: alpha 0xd0 (208 of 255) over black dims the screen behind the menu.
		ColorDrawable dw = new ColorDrawable(0xd0000000);
		this.setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is the menu's top edge in the root view's coordinates, so a release with
				// y above it lies on the backdrop.
				int height = sharePopWindow.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch event reaching the root view, whatever its action or position, ends
				// in dismiss and is consumed by returning true.
				dismiss();
				return true;
			}
		});
	}
}
