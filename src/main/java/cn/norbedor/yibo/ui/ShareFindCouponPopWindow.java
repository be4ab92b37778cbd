/*
 * Builds a full-screen share sheet that slides in with the AnimBottom style, where the user ticks
 * any of eight share targets and sends them all with one button. Each checkbox toggle shows or
 * hides its matching indicator image and adds or removes a ShareSDK platform name in sendList
 * under a fixed key from 1 to 8. The send button passes that map to the
 * FindCouponDetailActivity.GetPopCheckInter callback, or shows a small prompt dialog when nothing
 * is ticked. The constructor inflates the layout before initView looks up views, and initView runs
 * before setLinstener attaches the shared listener.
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

public class ShareFindCouponPopWindow extends PopupWindow {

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
	FindCouponDetailActivity.GetPopCheckInter getPopCheckInter;
	private Context context;
	/**
	 * Keys 1 to 8 follow checkbox order, so the TreeMap lists the chosen platform names in that
	 * order whatever the tick order. Ticking a box again overwrites the same key, so no name
	 * appears twice.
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
	 * One listener serves all eight checkboxes and dispatches on view id. Checkbox n is paired
	 * with indicator iv_n and key n, so adding a target needs a new case, id, indicator and key.
	 * Ids not listed fall through and are ignored.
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
					// INVISIBLE rather than GONE keeps the indicator's space, so the grid does not
					// shift when a box is unticked.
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
     * shareTypes may be null. Values 1 to 4 swap the background of the first four checkboxes to an
     * alternate logo, and any other value is ignored. Neither the checked state nor sendList
     * changes here. The NewApi suppression covers View.setBackground.
     */
    @SuppressLint("NewApi") public ShareFindCouponPopWindow(final Activity activity, FindCouponDetailActivity.GetPopCheckInter getPopCheckInter,final int[] shareTypes) {
        super(activity);
        this.context=activity;
        this.getPopCheckInter=getPopCheckInter;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.share_menu_layout, null);
        sharePopWindow = (RelativeLayout) mMenuView
                .findViewById(R.id.share_layout_id); 
        // initView fills the view fields that setLinstener and the shareTypes loop dereference, so
        // it has to run first.
        initView();
        setLinstener();
        if(shareTypes != null){
        	for (int i = 0; i < shareTypes.length; i++) {
				if(shareTypes[i] == 1){
					cb_xinlan.setBackground(context.getResources().getDrawable(R.drawable.logo_sinaweibo_s));
				}
				if(shareTypes[i] == 2){
					cb_weixin.setBackground(context.getResources().getDrawable(R.drawable.logo_wechatmoments_s));
				}
				if(shareTypes[i] == 3){
					cb_qq_kongjian.setBackground(context.getResources().getDrawable(R.drawable.logo_qzone_s));
				}
				if(shareTypes[i] == 4){
					cb_yixin.setBackground(context.getResources().getDrawable(R.drawable.logo_yixin_s));
				}
			}
        }
        // A tap on the panel's own background dismisses the window. Taps on its checkboxes and
        // buttons are handled by those views.
        sharePopWindow.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) { 

                dismiss(); 
            } 
        }); 

        // Consumes every touch on the root view and dismisses only when the finger lifts above the
        // panel's top edge. For example, with the panel top at 1200 px, lifting at y 500 closes
        // the window, while lifting at y 1300 does not.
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
        // Matching the parent in both directions lets the root view cover the screen and catch
        // taps outside the panel. Focusable lets the window receive key events.
        this.setContentView(mMenuView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // An alpha of 0xD0 is 208 of 255, about 82 percent opaque black, which dims the screen
        // behind the sheet.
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
				// An empty selection shows a prompt dialog instead of calling back, so
				// getPopChecks is never handed an empty map.
				if(sendList.size() ==0){
					final Dialog selectDialog=new Dialog(context, R.style.dialogfullscreen);  
					Window dialogWindow = selectDialog.getWindow(); 
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.TOP|Gravity.LEFT);  
					WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);   
					// The dialog is anchored top-left, offset by a quarter of the screen each way,
					// and its content box is half the screen wide and a fifth high. On a 1080 by
					// 1920 display that gives x 270, y 480 and a 540 by 384 box, centred
					// horizontally.
					lp.x= (int)mWindowManager.getDefaultDisplay().getWidth()/4; 
					lp.y= (int)mWindowManager.getDefaultDisplay().getHeight()/4; 
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.MATCH_PARENT;  
					dialogWindow.setAttributes(lp);  
					selectDialog.setCancelable(true);  
					selectDialog.setContentView(R.layout.one_key_share_dialog);  
					LinearLayout ll_one_key_dialog=(LinearLayout) selectDialog.findViewById(R.id.ll_one_key_dialog);
					android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)mWindowManager.getDefaultDisplay().getWidth()/2, (int)mWindowManager.getDefaultDisplay().getHeight()/5);
					ll_one_key_dialog.setLayoutParams(layoutParams);
					ll_one_key_dialog.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A tap on the content box closes the prompt. setCancelable also lets
							// the back key close it.
							selectDialog.dismiss();
						}
					});
					selectDialog.show(); 
					
				}else {
					// The map itself is passed, not a copy.
					getPopCheckInter.getPopChecks(sendList);
				}
			}
		});
    	one_key_send_cancel = (LinearLayout) mMenuView.findViewById(R.id.one_key_send_cancel);
    	// Cancel only dismisses the window. The ticked boxes and sendList keep their state in this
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
