/*
 * Shows a full-screen share sheet for WebActivity where the user ticks any of eight share targets
 * and sends them together. Checkbox toggles keep sendList, a TreeMap from fixed keys 1 to 8 to
 * ShareSDK platform names, in step with eight indicator images. The send button passes that map to
 * WebActivity.GetPopCheckInter, or, when it is empty, shows a centred prompt asking the user to
 * pick a platform. The constructor must inflate the layout before initView runs, and initView must
 * run before setLinstener.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.moments.YixinMoments;
import cn.norbedor.yibo.R;

import java.util.TreeMap;

public class SharePopupWindow extends PopupWindow {

	private View mMenuView;
	private CheckBox cb_xinlan;
	private CheckBox cb_weixin;
	private CheckBox cb_qq_kongjian;
	private CheckBox cb_yixin;
	private CheckBox cb_weixin_firend;
	private CheckBox cb_qq_firend;
	private CheckBox cb_duanxin;
	private CheckBox cb_email;

	
	
	private LinearLayout ll_one_key_send;
	private LinearLayout one_key_send_cancel;
	private RelativeLayout sharePopWindow;
	WebActivity.GetPopCheckInter getPopCheckInter;
	private Context context;
	/**
	 * Keys follow checkbox order, so the chosen names come out in that order. Re-ticking a box
	 * replaces its single entry rather than adding a second one.
	 */
	TreeMap<Integer,String> sendList = new TreeMap<Integer,String>();
	
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private ImageView iv_4;
	private ImageView iv_5;
	private ImageView iv_6;
	private ImageView iv_7;
	private ImageView iv_8;
	/**
	 * Shared by all eight checkboxes and dispatched on view id. Checkbox n drives indicator iv_n
	 * and key n, and an unticked box leaves its indicator's space in place because it uses
	 * INVISIBLE.
	 */
	CompoundButton.OnCheckedChangeListener shareOnCheck=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.cb_xinlan:
				if(isChecked){
					iv_1.setVisibility(View.VISIBLE);
					sendList.put(1, SinaWeibo.NAME);
				}else {
					iv_1.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(1));
				}
				break;
			case R.id.cb_weixin:
				if(isChecked){
					iv_2.setVisibility(View.VISIBLE);
					sendList.put(2, WechatMoments.NAME);
				}else {
					iv_2.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(2));
				}

				break;
			case R.id.cb_qq_kongjian:
				if(isChecked){
					iv_3.setVisibility(View.VISIBLE);
					sendList.put(3, QZone.NAME);
				}else {
					iv_3.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(3));
				}
				break;
			case R.id.cb_yixin:
				if(isChecked){
					iv_4.setVisibility(View.VISIBLE);
					sendList.put(4, YixinMoments.NAME);
				}else {
					iv_4.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(4));
				}
				break;

			case R.id.cb_weixin_firend:
				if(isChecked){
					iv_5.setVisibility(View.VISIBLE);
					sendList.put(5, Wechat.NAME);
				}else {
					iv_5.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(5));
				}
				break;
			case R.id.cb_qq_firend:
				if(isChecked){
					iv_6.setVisibility(View.VISIBLE);
					sendList.put(6, QQ.NAME);
				}else {
					iv_6.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(6));
				}
				break;
			case R.id.cb_duanxin:
				if(isChecked){
					iv_7.setVisibility(View.VISIBLE);
					sendList.put(7, ShortMessage.NAME);
				}else {
					iv_7.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(7));
				}
				break;
			case R.id.cb_email:
				if(isChecked){
					iv_8.setVisibility(View.VISIBLE);
					sendList.put(8, Email.NAME);
				}else {
					iv_8.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(8));
				}
				break;
			}
		}
	};
	
	
    /**
     * A null shareTypes skips the loop. Values 1 to 4 switch the first four checkboxes to gray
     * backgrounds, and other values are ignored. The checked state and sendList are left as they
     * are.
     */
    @SuppressLint("NewApi") public SharePopupWindow(final Activity activity, WebActivity.GetPopCheckInter getPopCheckInter2,int[] shareTypes) {
        super(activity);
        this.context=activity;
        this.getPopCheckInter=getPopCheckInter2;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.share_menu_layout, null);
        sharePopWindow = (RelativeLayout) mMenuView
                .findViewById(R.id.share_layout_id); 
        // Sets the panel background to alpha 250 of 255, which is nearly opaque. This requires
        // share_layout_id to have a background in the layout.
        sharePopWindow.getBackground().setAlpha(250);
        // initView must come before setLinstener and the shareTypes loop, which both use the
        // fields it fills.
        initView();
        setLinstener();
        if(shareTypes != null){
        	for (int i = 0; i < shareTypes.length; i++) {
				if(shareTypes[i] == 1){
					cb_xinlan.setBackground(context.getResources().getDrawable(R.drawable.share_weibo_gray));
					cb_xinlan.setBackgroundResource(R.drawable.share_weibo_gray);
				}
				if(shareTypes[i] == 2){
					cb_weixin.setBackground(context.getResources().getDrawable(R.drawable.share_friend_gray));
				}
				if(shareTypes[i] == 3){
					cb_qq_kongjian.setBackground(context.getResources().getDrawable(R.drawable.share_zone_gray));
				}
				if(shareTypes[i] == 4){
					cb_yixin.setBackground(context.getResources().getDrawable(R.drawable.share_yixin_gray));
				}
			}
        }
        // A tap on the panel background dismisses the window. The child checkboxes and buttons
        // handle their own taps.
        sharePopWindow.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) { 

                dismiss(); 
            } 
        }); 

        // Every touch on the root view is consumed, and the window closes only on a finger lift
        // above the panel's top. With the panel top at 1000 px, a lift at y 400 dismisses it, and
        // one at y 1100 does nothing.
        mMenuView.setOnTouchListener(new View.OnTouchListener() { 

            public boolean onTouch(View v, MotionEvent event) { 

                int height = sharePopWindow.getTop(); 
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) { 
                    if (y < height) { 
                        dismiss(); 
                    } 
                } 
                return true; 
            } 
        }); 
        // A full-screen, focusable window lets the root view catch taps outside the panel and lets
        // the window receive key events.
        this.setContentView(mMenuView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // An alpha of 0xD0 is 208 of 255, about 82 percent black, which dims what lies behind the
        // sheet.
        ColorDrawable dw = new ColorDrawable(0xD0000000);
        this.setBackgroundDrawable(dw);
    } 
    private void initView() {
    	cb_xinlan = (CheckBox) mMenuView.findViewById(R.id.cb_xinlan);
    	cb_weixin = (CheckBox) mMenuView.findViewById(R.id.cb_weixin);
    	cb_qq_kongjian = (CheckBox) mMenuView.findViewById(R.id.cb_qq_kongjian);
    	cb_yixin = (CheckBox) mMenuView.findViewById(R.id.cb_yixin);
    	cb_weixin_firend = (CheckBox) mMenuView.findViewById(R.id.cb_weixin_firend);
    	cb_qq_firend = (CheckBox) mMenuView.findViewById(R.id.cb_qq_firend);
    	cb_duanxin = (CheckBox) mMenuView.findViewById(R.id.cb_duanxin);
    	cb_email = (CheckBox) mMenuView.findViewById(R.id.cb_email);
    	
    	
    	
    	
    	iv_1 = (ImageView) mMenuView.findViewById(R.id.iv_1);
    	iv_2 = (ImageView) mMenuView.findViewById(R.id.iv_2);
    	iv_3 = (ImageView) mMenuView.findViewById(R.id.iv_3);
    	iv_4 = (ImageView) mMenuView.findViewById(R.id.iv_4);
    	iv_5 = (ImageView) mMenuView.findViewById(R.id.iv_5);
    	iv_6 = (ImageView) mMenuView.findViewById(R.id.iv_6);
    	iv_7 = (ImageView) mMenuView.findViewById(R.id.iv_7);
    	iv_8 = (ImageView) mMenuView.findViewById(R.id.iv_8);
    	
    	ll_one_key_send = (LinearLayout) mMenuView.findViewById(R.id.ll_one_key_send);
    	ll_one_key_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing ticked shows the prompt instead of invoking the callback, so the
				// callback only ever receives a non-empty map.
				if(sendList.size() ==0){
					final Dialog selectDialog=new Dialog(context, R.style.dialogfullscreen);  
					Window dialogWindow = selectDialog.getWindow(); 
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					// With centre gravity, lp.y is an offset from the screen centre, so minus a
					// quarter of the height lifts the dialog. On a 1920 px tall display it sits
					// 480 px above centre.
					dialogWindow.setGravity(Gravity.CENTER);  
					WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);   
					lp.y= -((int)mWindowManager.getDefaultDisplay().getHeight()/4);
					dialogWindow.setAttributes(lp);  
					selectDialog.setCancelable(true);  
					selectDialog.setContentView(R.layout.alertcancledialog2);  
					// The layout alertcancledialog2 must contain tv_alert_canclefor, tv_jifen3 and
					// tv2, because each lookup is used without a null check.
					LinearLayout ll_one_key_dialog=(LinearLayout) selectDialog.findViewById(R.id.tv_alert_canclefor);
					TextView tv1=(TextView) selectDialog.findViewById(R.id.tv_jifen3);
					TextView tv2=(TextView) selectDialog.findViewById(R.id.tv2);
					tv1.setText("请选择平台");
					tv2.setText("支持多个哟!");
					ll_one_key_dialog.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A tap on the prompt closes it, and setCancelable also allows the
							// back key to close it.
							selectDialog.dismiss();
						}
					});
					selectDialog.show(); 
					
				}else {
					// The map itself is handed over, not a copy.
					getPopCheckInter.getPopChecks(sendList);
				}
			}
		});
    	one_key_send_cancel = (LinearLayout) mMenuView.findViewById(R.id.one_key_send_cancel);
    	// Cancel only dismisses the window. Ticked boxes and sendList keep their state for this
    	// instance.
    	one_key_send_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
    
    private void setLinstener() {
    	cb_xinlan.setOnCheckedChangeListener(shareOnCheck);
    	cb_weixin.setOnCheckedChangeListener(shareOnCheck);
    	cb_qq_kongjian.setOnCheckedChangeListener(shareOnCheck);
    	cb_yixin.setOnCheckedChangeListener(shareOnCheck);
    	cb_weixin_firend.setOnCheckedChangeListener(shareOnCheck);
    	cb_qq_firend.setOnCheckedChangeListener(shareOnCheck);
    	cb_duanxin.setOnCheckedChangeListener(shareOnCheck);
    	cb_email.setOnCheckedChangeListener(shareOnCheck);
	}

}
