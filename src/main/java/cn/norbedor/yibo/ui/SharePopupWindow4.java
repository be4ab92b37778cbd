/*
 * Shows a full-screen image-sharing popup, inflated from share_menu_layout4, over a translucent
 * dark backdrop. Tapping the im_pic_share_ok image closes it. initView runs before setContentView
 * because it looks up that image in the freshly inflated view.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.norbedor.yibo.R;

/**
 * 
 * 分享图片
 */
public class SharePopupWindow4 extends PopupWindow {
	private View mMenuView;
	private ImageView im_pic_share_ok;
	private Context context;
	@SuppressLint("NewApi")
	public SharePopupWindow4(Activity context) {
		super(context);
		this.context=context;
	
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_menu_layout4, null);
		initView();
		setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// Focus lets the popup receive key events such as Back while it is showing.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// Alpha 0xd0 of 0xff over black dims whatever is behind the popup to about 82%.
		ColorDrawable dw = new ColorDrawable(0xd0000000);
		this.setBackgroundDrawable(dw);
	}
	private void initView(){
		im_pic_share_ok = (ImageView) mMenuView.findViewById(R.id.im_pic_share_ok);
		// The confirm image does nothing but close the window.
		im_pic_share_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	CompoundButton.OnCheckedChangeListener shareOnCheck = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			default:
				break;
			}
		}
	};

}
