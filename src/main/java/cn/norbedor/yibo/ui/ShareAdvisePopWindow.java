/*
 * Shows a full-screen, dimmed popup where the user ticks any of eight share targets and then sends
 * them all in one step. Each checkbox goes through the shared shareOnCheck listener, which shows
 * that box's tick image and keeps sendList in step with the checked boxes, keyed 1 to 8. Tapping
 * the one-key send row hands sendList to the GetPopCheckInter callback, or shows a small dialog
 * when nothing is ticked. Tapping above the panel, the panel itself or the cancel row dismisses
 * the window.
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

@SuppressWarnings("deprecation")
public class ShareAdvisePopWindow extends PopupWindow {
  private LinearLayout one_key_send_cancel;
  private LinearLayout ll_one_key_send;
  private ImageView iv_1;
  private ImageView iv_2;
  private ImageView iv_3;
  private ImageView iv_4;
  private ImageView iv_5;
  private ImageView iv_6;
  private ImageView iv_7;
  private ImageView iv_8;
  private RelativeLayout sharePopWindow;
  private View mMenuView;
  private Context context;
  private CheckBox cb_xinlan;
  private CheckBox cb_weixin;
  private CheckBox cb_qq_kongjian;
  private CheckBox cb_yixin;
  private CheckBox cb_weixin_firend;
  private CheckBox cb_qq_firend;
  private CheckBox cb_duanxin;
  private CheckBox cb_email;
  /**
   * Checked platforms by fixed key, 1 for cb_xinlan through 8 for cb_email, each mapped to a
   * ShareSDK platform NAME. As a TreeMap it yields them in ascending key order, and re-checking a
   * box just overwrites its entry.
   */
  TreeMap<Integer, String> sendList = new TreeMap<Integer, String>();
  /**
   * Receives sendList when the send row is tapped. It gets the same map object, so later checkbox
   * changes are visible through any reference it keeps.
   */
  AdviseDetailActivity.GetPopCheckInter getPopCheckInter;

  /**
   * checkedPlatforms may be null. Values 1 to 4 swap the background of cb_xinlan, cb_weixin,
   * cb_qq_kongjian and cb_yixin to their _s drawables, and any other value is ignored. setChecked
   * is not called and sendList is not touched here, so only the look of those boxes changes.
   */
  @SuppressLint("NewApi")
  public ShareAdvisePopWindow(Activity context, AdviseDetailActivity.GetPopCheckInter getPopCheckInter,
      int[] checkedPlatforms) {
    super(context);
    this.context = context;
    this.getPopCheckInter = getPopCheckInter;
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mMenuView = inflater.inflate(R.layout.share_menu_layout, null);
    sharePopWindow = (RelativeLayout) mMenuView.findViewById(R.id.share_layout_id);
    // initView must run before setLinstener and the loop below, because both dereference the
    // checkbox fields it fills. shareOnCheck is already non-null here because field initializers
    // run before this constructor body.
    initView();
    setLinstener();
    if (checkedPlatforms != null) {
      for (int i = 0; i < checkedPlatforms.length; i++) {
        if (checkedPlatforms[i] == 1) {
          cb_xinlan.setBackground(context.getResources().getDrawable(R.drawable.logo_sinaweibo_s));
        }
        if (checkedPlatforms[i] == 2) {
          cb_weixin
              .setBackground(context.getResources().getDrawable(R.drawable.logo_wechatmoments_s));
        }
        if (checkedPlatforms[i] == 3) {
          cb_qq_kongjian.setBackground(context.getResources().getDrawable(R.drawable.logo_qzone_s));
        }
        if (checkedPlatforms[i] == 4) {
          cb_yixin.setBackground(context.getResources().getDrawable(R.drawable.logo_yixin_s));
        }
      }
    }

    sharePopWindow.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dismiss();
      }
    });
    // Consumes every touch on the root view and dismisses on release only when the lift point's y
    // lies above the panel's top. For example, with the panel top at 1200 px, lifting at y 800
    // closes the window, while lifting at y 1300 does not.
    mMenuView.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        int height = sharePopWindow.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
          dismiss();
        }
        return true;
      }
    });
    this.setContentView(mMenuView);
    this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    this.setFocusable(true);
    this.setAnimationStyle(R.style.AnimBottom);
    // Black at alpha 0xd0 (208 of 255) dims whatever lies behind the full-screen content.
    ColorDrawable dw = new ColorDrawable(0xd0000000);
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
    // With nothing checked, a dialog is shown instead of calling the callback, so getPopChecks
    // never receives an empty map.
    ll_one_key_send.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (sendList.size() == 0) {
          final Dialog selectDialog = new Dialog(context, R.style.dialogfullscreen);
          Window dialogWindow = selectDialog.getWindow();
          WindowManager.LayoutParams lp = dialogWindow.getAttributes();
          dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
          WindowManager mWindowManager =
              (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
          // With LEFT|TOP gravity, the dialog window is offset a quarter of the display from the
          // top-left, and its inner layout is sized to half the display width by a fifth of its
          // height. On a 1080x1920 display that gives an offset of (270, 480) and a 540x384
          // layout.
          lp.x = mWindowManager.getDefaultDisplay().getWidth() / 4;
          lp.y = mWindowManager.getDefaultDisplay().getHeight() / 4;
          lp.width = WindowManager.LayoutParams.MATCH_PARENT;
          lp.height = WindowManager.LayoutParams.MATCH_PARENT;
          dialogWindow.setAttributes(lp);
          selectDialog.setCancelable(true);
          selectDialog.setContentView(R.layout.one_key_share_dialog);
          LinearLayout ll_one_key_dialog =
              (LinearLayout) selectDialog.findViewById(R.id.ll_one_key_dialog);
          RelativeLayout.LayoutParams layoutParams =
              new RelativeLayout.LayoutParams(mWindowManager.getDefaultDisplay().getWidth() / 2,
                  mWindowManager.getDefaultDisplay().getHeight() / 5);
          ll_one_key_dialog.setLayoutParams(layoutParams);
          // Tapping the dialog's content closes it; setCancelable(true) above also lets the back
          // key close it.
          ll_one_key_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

              selectDialog.dismiss();
            }
          });
          selectDialog.show();
        } else {
          getPopCheckInter.getPopChecks(sendList);
        }
      }

    });
    one_key_send_cancel = (LinearLayout) mMenuView.findViewById(R.id.one_key_send_cancel);
    one_key_send_cancel.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

  }

  /**
   * One listener serves all eight checkboxes, switching on the view id. Each case toggles the
   * matching iv_ tick between VISIBLE and INVISIBLE, which keeps its layout space, and puts or
   * removes that box's key in sendList. An unmatched id falls to default and changes nothing.
   */
  CompoundButton.OnCheckedChangeListener shareOnCheck = new CompoundButton.OnCheckedChangeListener() {


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      switch (buttonView.getId()) {
        case R.id.cb_xinlan:
          if (isChecked) {
            iv_1.setVisibility(View.VISIBLE);
            sendList.put(1, SinaWeibo.NAME);
          } else {
            iv_1.setVisibility(View.INVISIBLE);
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
          break;

        default:
          break;
      }

    }
  };

  /**
   * Attaches the same shareOnCheck to every checkbox, so it must follow initView. Any checked
   * state a box had before this call never reaches sendList.
   */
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
