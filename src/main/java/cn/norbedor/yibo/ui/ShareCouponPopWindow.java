/*
 * A full-screen, semi-transparent popup lets the user tick sharing platforms and then send to all
 * ticked ones in one step. The constructor inflates the layout, fetches the views and wires their
 * click handlers in initView, then attaches one shared checkbox listener in setLinstener. Ticking
 * a box shows its matching marker image and adds a numbered platform name to sendList; unticking
 * hides the marker and removes the entry. The one-key button passes sendList to the caller's
 * GetPopCheckInter, or shows a hint dialog when nothing is ticked. initView must run before
 * setLinstener, because setLinstener reads the checkbox fields that initView fills.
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
import android.view.ViewGroup.LayoutParams;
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

public class ShareCouponPopWindow extends PopupWindow {

	private CheckBox cb_xinlan;
	private CheckBox cb_weixin;
	private CheckBox cb_qq_kongjian;
	private CheckBox cb_yixin;
	private CheckBox cb_weixin_firend;
	private CheckBox cb_qq_firend;
	private CheckBox cb_duanxin;
	private CheckBox cb_email;

	WebCouponDetailActivity.GetPopCheckInter  getPopCheckInter ;
	private View mMenuView;
	private RelativeLayout sharePopWindow;
	private LinearLayout ll_one_key_send;
	private LinearLayout one_key_send_cancel;
	private Context context;

	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private ImageView iv_4;
	private ImageView iv_5;
	private ImageView iv_6;
	private ImageView iv_7;
	private ImageView iv_8;

	/**
	 * Each checkbox owns one fixed key from 1 to 8, and each key pairs with the marker iv_n of the
	 * same number. Because this is a TreeMap, entries come out in ascending key order, whatever
	 * order they were ticked in. For example, ticking email and then Weibo gives {1=SinaWeibo,
	 * 8=Email}. Putting a key that is already present replaces its value, so duplicates cannot
	 * build up.
	 */
	TreeMap<Integer, String> sendList = new TreeMap<Integer, String>();
	
	@SuppressLint("NewApi")
	public ShareCouponPopWindow(Activity context, WebCouponDetailActivity.GetPopCheckInter  getPopCheckInter,int[]  shareTypes) {
		super(context);
		this.context = context;
		this.getPopCheckInter = getPopCheckInter;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_menu_layout, null);
		sharePopWindow = (RelativeLayout) mMenuView
				.findViewById(R.id.share_layout_id);

		// initView has to come first, because setLinstener dereferences the checkbox fields that
		// initView assigns.
		initView();
		setLinstener();

      System.out.println("length length::"+(shareTypes!=null ? shareTypes.length : 0));
		
		if(shareTypes!=null){
			for(int i=0; i<shareTypes.length; i++){
				
				if(shareTypes[i]==1){
					cb_xinlan.setBackground(context.getResources().getDrawable(R.drawable.logo_sinaweibo_s));
				}
				if(shareTypes[i]==2){
					cb_weixin.setBackground(context.getResources().getDrawable(R.drawable.logo_wechatmoments_s));
				}
				if(shareTypes[i]==3){
					cb_qq_kongjian.setBackground(context.getResources().getDrawable(R.drawable.logo_qzone_s));
				}
				if(shareTypes[i]==4){
					cb_yixin.setBackground(context.getResources().getDrawable(R.drawable.logo_yixin_s));
				}
			}
		}

		// 点击分享区域
		sharePopWindow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 点击分享区域上方时关闭弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			// y is measured within mMenuView, and it is compared with the panel's top edge. A
			// release above the panel closes the popup; for example, with the panel top at 900, a
			// release at y=400 dismisses it, while one at y=1000 does not. Only ACTION_UP is acted
			// on. Returning true consumes every touch that reaches this listener.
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
		// 设置弹出窗体的View和宽
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		// 设置弹出窗体动画效果
		setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xd0000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);

	}

	// 初始化控件
	private void initView() {
		cb_xinlan = (CheckBox) mMenuView.findViewById(R.id.cb_xinlan);
		cb_weixin = (CheckBox) mMenuView.findViewById(R.id.cb_weixin);
		cb_qq_kongjian = (CheckBox) mMenuView.findViewById(R.id.cb_qq_kongjian);
		cb_yixin = (CheckBox) mMenuView.findViewById(R.id.cb_yixin);
		cb_weixin_firend = (CheckBox) mMenuView
				.findViewById(R.id.cb_weixin_firend);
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
				  
				// An empty map means no platform is ticked. In that case a hint dialog is shown
				// instead of calling the callback, so getPopChecks is only ever called with at
				// least one entry.
				if(sendList.size()==0){
					final Dialog selectDialog = new Dialog(context,R.style.dialogfullscreen);
					// 未选择分享平台时的提示dialog
					Window dialogWindow = selectDialog.getWindow();					
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.TOP |Gravity.LEFT);  // 设置对话框靠左上角
					
					WindowManager m = (WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE);
					
					// The dialog window is offset from the top-left corner by a quarter of the
					// screen in each direction. On a 1080x1920 display, for example, x=270 and
					// y=480.
					lp.x = (int)((m.getDefaultDisplay().getWidth()) / 4);
					lp.y = (int)((m.getDefaultDisplay().getHeight()) / 4);
					lp.width = LayoutParams.MATCH_PARENT;
					lp.height = LayoutParams.MATCH_PARENT;						
					dialogWindow.setAttributes(lp);
					selectDialog.setCancelable(true);
					selectDialog.setContentView(R.layout.one_key_share_dialog);	
					
					LinearLayout ll_one_key_dialog = (LinearLayout)selectDialog.findViewById(R.id.ll_one_key_dialog);
					// The visible box is sized to half the screen width and a fifth of its height,
					// which gives 540x384 on a 1080x1920 display. These layout params assume the
					// box's parent in one_key_share_dialog is a RelativeLayout.
					RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams((int)((m.getDefaultDisplay().getWidth()) / 2),(int)((m.getDefaultDisplay().getHeight()) / 5));
					ll_one_key_dialog.setLayoutParams(layoutParams);
					ll_one_key_dialog.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Tapping the hint box closes the dialog. setCancelable(true) above
							// also lets the back key close it.
							selectDialog.dismiss();
						}
					});
					selectDialog.show();
				}else{
					// The map object itself is handed over, with its keys in ascending order; this
					// branch does not dismiss the popup.
					getPopCheckInter.getPopChecks(sendList);
				}
				
				
			}
		});

		one_key_send_cancel = (LinearLayout) mMenuView.findViewById(R.id.one_key_send_cancel);
		one_key_send_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					   // Cancelling closes the popup without calling the callback, and it leaves
					   // sendList and the checkbox states as they are.
					   dismiss();
			}
		});
	}
 

	/**
	 * All eight checkboxes share the same listener, which tells them apart by view id.
	 */
	private void setLinstener(){
		
		
		cb_xinlan.setOnCheckedChangeListener(shareOnCheck);
		cb_weixin.setOnCheckedChangeListener(shareOnCheck);
		cb_qq_kongjian.setOnCheckedChangeListener(shareOnCheck);
		cb_yixin.setOnCheckedChangeListener(shareOnCheck);
		cb_weixin_firend.setOnCheckedChangeListener(shareOnCheck);
		cb_qq_firend.setOnCheckedChangeListener(shareOnCheck);
		cb_duanxin.setOnCheckedChangeListener(shareOnCheck);
		cb_email.setOnCheckedChangeListener(shareOnCheck);
	}
	
	/**
	 * This field initializer runs before the constructor body does, so the listener is already
	 * non-null when setLinstener attaches it.
	 */
	CompoundButton.OnCheckedChangeListener shareOnCheck = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			// Every case follows the same pattern. The checked state sets the marker's visibility
			// and adds or removes the box's fixed key. INVISIBLE is used rather than GONE, so the
			// layout does not shift when a marker hides.
			switch (buttonView.getId()) {
			case R.id.cb_xinlan:
				if (isChecked) {
					iv_1.setVisibility(View.VISIBLE);
					sendList.put(1, SinaWeibo.NAME);
					
				} else {
					iv_1.setVisibility(View.INVISIBLE);
					// The key is boxed before removal. Removing a key that is absent leaves the
					// map unchanged.
					sendList.remove(new Integer(1));
				}
				break;
			case R.id.cb_weixin:
				if (isChecked) {
					iv_2.setVisibility(View.VISIBLE);
					sendList.put(2, WechatMoments.NAME);
				} else {
					iv_2.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(2));
				}
				break;
			case R.id.cb_qq_kongjian:	
				if (isChecked) {
					iv_3.setVisibility(View.VISIBLE);
					sendList.put(3, QZone.NAME);
				} else {
					iv_3.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(3));
				}
				break;
			case R.id.cb_yixin:
				if (isChecked) {
					iv_4.setVisibility(View.VISIBLE);
					sendList.put(4, YixinMoments.NAME);
				} else {
					iv_4.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(4));
				}
				break;
			case R.id.cb_weixin_firend:
				if (isChecked) {
					iv_5.setVisibility(View.VISIBLE);
					sendList.put(5, Wechat.NAME);
				} else {
					iv_5.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(5));
				}
				break;
			case R.id.cb_qq_firend:
				if (isChecked) {
					iv_6.setVisibility(View.VISIBLE);
					sendList.put(6, QQ.NAME);
				} else {
					iv_6.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(6));
				}
				break;
			case R.id.cb_duanxin:
				if (isChecked) {
					iv_7.setVisibility(View.VISIBLE);
					sendList.put(7, ShortMessage.NAME);
				} else {
					iv_7.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(7));
				}
				break;
			case R.id.cb_email:
				if (isChecked) {
					iv_8.setVisibility(View.VISIBLE);
					sendList.put(8, Email.NAME);
				} else {
					iv_8.setVisibility(View.INVISIBLE);
					sendList.remove(new Integer(8));
				}
				// Ids that match no case fall through the switch and change nothing.
				break;
			}
		}
	};
}
