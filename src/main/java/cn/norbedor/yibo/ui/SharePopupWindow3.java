/*
 * Shows a full-screen share panel with two share targets and a cancel row. Tapping a target sends
 * a broadcast Intent with one of two action strings and then closes the popup, so the sharing
 * itself happens in whichever receiver listens for that action. The constructor inflates
 * share_menu_layout3, wires the panel and the views found by initView, and only then installs the
 * view as content. Taps on the panel container, on cancel, or above the panel's top edge also
 * dismiss the window.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;

/**
 * 分享内容到微信好友和朋友圈
 */
public class SharePopupWindow3 extends PopupWindow {
	/**
	 * Broadcast actions, where ACTION_NAME is sent by cb_system and ACTION_NAME1 by cb_qic, so
	 * receivers must register for these exact values.
	 */
	private final String ACTION_NAME = "发送广播";//微信
	private final String ACTION_NAME1 = "发送广播1";
	private View mMenuView;
	private RelativeLayout sharePopWindow;
	/**
	 * Kept from the constructor so the click handlers can send broadcasts.
	 */
	private Context context;
	private LinearLayout one_key_send_cancel;
	private ImageView cb_qic;// 转发圈
	private ImageView cb_system;//转发微信  
	CompoundButton.OnCheckedChangeListener shareOnCheck = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			buttonView.getId();
		}
	};
	@SuppressLint("NewApi")
	public SharePopupWindow3(Activity context) {
		super(context);
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_menu_layout3, null);
		
		sharePopWindow = (RelativeLayout) mMenuView.findViewById(R.id.share_layout_id);
		// Alpha runs from 0 to 255, so 250 keeps the panel background almost fully opaque.
		sharePopWindow.getBackground().setAlpha(250);
		// initView looks up children of mMenuView, so it must run after the inflate above.
		initView();
		sharePopWindow .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 点击面板上方区域时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Compares the release point with the panel's top offset: with the panel's top at
				// 400 and a release at y 100, the touch counts as a tap on the dimmed area above
				// the panel and the popup closes.
				int height =sharePopWindow.getTop(); 
				int y = (int) arg1.getY();
				// Only ACTION_UP is checked, so a drag that ends above the panel also dismisses,
				// and returning true consumes every touch on the root view.
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		
		// The content view is installed only after all listeners are attached to the inflated
		// tree.
		setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xd0000000);
		this.setBackgroundDrawable(dw);

	}
	private void initView(){
		cb_qic = (ImageView) mMenuView.findViewById(R.id.cb_qic);
		cb_system= (ImageView) mMenuView.findViewById(R.id.cb_system);
		one_key_send_cancel = (LinearLayout) mMenuView.findViewById(R.id.one_key_send_cancel);
		//取消按钮监听
		one_key_send_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		cb_system.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup closes right after sending, whether or not any receiver handles the
				// action.
				Intent mIntent = new Intent(ACTION_NAME);
				context.sendBroadcast(mIntent);
			dismiss();
			}
		});
		cb_qic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ACTION_NAME1);
				context.sendBroadcast(mIntent);
			dismiss();
			}
		});	
	}


}
