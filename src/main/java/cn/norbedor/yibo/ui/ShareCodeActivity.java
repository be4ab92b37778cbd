/*
 * Shows the logged-in user's invite QR image and link, and lets the user copy the link, save the
 * image or share it. initView loads the user and requests the invite data through Api with request
 * code COPY_INVITECODE. The reply arrives in loadData, which stores the image URL in invitecode
 * and the link in share_url for the later copy and share actions. Sharing goes through
 * showOnekeyshare, whose listener reports back as message codes 7, 8 and 9, which the handler
 * turns into toasts. onStart recolors the top bar from the stored skin setting.
 */
package cn.norbedor.yibo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.InvitecodeResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.onekeyshare.OnekeyShare;
import cn.norbedor.yibo.onekeyshare.ShareContentCustomizeCallback;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.SDCardTools;
import cn.norbedor.yibo.util.Storage;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 邀请码页面
 * 
 */
public class ShareCodeActivity extends BaseActivity implements View.OnClickListener {
  private ShareCodePop shareCodePop;
  private User user;
  private String invitecode, share_url;
  private ClipboardManager clipboard;
  private ImageView code_imge;
  private static final int COPY_INVITECODE = 2;
  private TextView codeTxt;
  private RelativeLayout top;
  /**
   * Maps share outcomes to toasts: 7 for cancel, 8 for success and 9 for failure, all sent by
   * sharePlatform. Created as an activity field, it is bound to the main thread's looper, so the
   * toasts run there whichever thread reports the result.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 7:
          showToast("取消分享");
          break;
        case 8:
          showToast("分享成功");
          break;
        case 9:
          showToast("分享失败");

          break;
        default:
          break;
      }
    }
  };

  @Override
  protected void initView() {
    setContentView(R.layout.activity_share_code);
    code_imge = (ImageView) findViewById(R.id.code_img);
    codeTxt = (TextView) findViewById(R.id.codeTxt);
    // 获取系统剪贴板
    clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    user = DataCenter.getInstance().getUserInfo(this);
    // Must follow the user lookup above, since getData branches on user.
    getData();
    code_imge.setLongClickable(true);
    code_imge.setOnLongClickListener(new View.OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        SaveImageToSysAlbum();
        return false;
      }
    });
    top = (RelativeLayout) findViewById(R.id.top);
  }

  private void getData() {
    // With no stored user it opens login and requests nothing, so invitecode and share_url stay
    // null.
    if (user != null) {
      showLoadingDialog();
      Api.create().getInvitecode(this, user.getUid(), COPY_INVITECODE);
    } else {
      IntentUtil.go2login(this, RegisterAndLoginActivity.class, null);
    }
  }

  @Override
  public void loadData(int what, Response result) {
    super.loadData(what, result);
    dimissLoadingDialog();
    // Only the COPY_INVITECODE reply is handled. invitecode receives the code_img image URL, which
    // is both displayed here and later used as the share image.
    if (what == COPY_INVITECODE) {
      InvitecodeResponse response = (InvitecodeResponse) result;
      invitecode = response.getData().getCode_img();
      share_url = response.getData().getShare_url();
      System.out.println(invitecode + "||" + share_url);
      ImageLoader.getInstance().displayImage(invitecode, code_imge);
      codeTxt.setText("邀请链接：" + share_url);
    }
  }

  /**
   * Saves the shown QR bitmap as a quality-100 JPEG in a folder under external storage, creating
   * the folder first if it is missing. It returns without a message when the image view holds no
   * BitmapDrawable. The file name is the nickname followed by 的 and .jpg (nickname abc gives
   * abc的.jpg), or a fixed name when the nickname is null. An existing file with that name is
   * overwritten.
   */
  private void SaveImageToSysAlbum() {
    if (SDCardTools.hasSDCard()) {
      if (!(code_imge.getDrawable() instanceof BitmapDrawable)) {
        return;
      }
      BitmapDrawable bmpDrawable = (BitmapDrawable) code_imge.getDrawable();
      Bitmap bmp = bmpDrawable.getBitmap(); // 获得图片的bitmap对象

      File appDir = new File(Environment.getExternalStorageDirectory(), "我的二维码");
      if (!appDir.exists()) {
        appDir.mkdir();
      }
      String fileName = "易播二维码.jpg";
      if (user.getNickname() != null) {
        fileName = new StringBuilder(String.valueOf(user.getNickname())).append("的").append(".jpg")
            .toString();
      }
      File file = new File(appDir, fileName);
      try {
        FileOutputStream fos = new FileOutputStream(file);
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        Toast.makeText(this, "二维码已复制到我的二维码文件夹下！", Toast.LENGTH_SHORT).show();
        fos.flush();
        fos.close();
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      Toast.makeText(this, "复制失败", Toast.LENGTH_SHORT).show();
    }
  }


  @Override
  protected void resume() {


  }

  @Override
  public void destroy() {


  }


  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.title_bar_left_menu:
        finish();
        break;
      case R.id.copyCodeRELayout:
        // Copies share_url, which is shown as the invite link.
        clipboard.setText(share_url);
        showToast("邀请链接复制成功！");
        break;
      case R.id.ShareShortCode:
        // 调用短信
        showOnekeyshare(ShortMessage.NAME, true);
        break;
      case R.id.show_share_code_windon:
        showShareCodePop();
        break;

    }
  }

  public void showShareCodePop() {
    shareCodePop = new ShareCodePop(this, new OnLisettern());
    shareCodePop.showAtLocation((View) findViewById(R.id.lilayout), Gravity.BOTTOM, 0, 0);
  }

  /**
   * Click handler for the buttons in ShareCodePop. It dismisses the popup first, then shares to
   * the chosen platform with silent set to false; an id that matches no case only dismisses.
   */
  class OnLisettern implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      shareCodePop.dismiss();
      switch (v.getId()) {
        case R.id.share_menu_layout_id:
          shareCodePop.dismiss();
          break;
        case R.id.share_xl_btn:
          showOnekeyshare(SinaWeibo.NAME, false);
          break;
        case R.id.share_wx_btn:
          showOnekeyshare(WechatMoments.NAME, false);
          break;
        case R.id.share_qzone_btn:
          showOnekeyshare(QZone.NAME, false);
          break;
        case R.id.share_wechat_btn:
          showOnekeyshare(Wechat.NAME, false);
          break;
        case R.id.share_qq_btn:
          showOnekeyshare(QQ.NAME, false);
          break;
        case R.id.share_message_btn:
          showOnekeyshare(ShortMessage.NAME, false);
          break;
      }
    }

  }

  /**
   * The text differs by platform. SMS gets the slogan plus a labelled registration link and no
   * image. Sina Weibo gets the slogan with share_url appended plus the QR image. All other
   * platforms get the slogan and the QR image, with the link carried only by setUrl and
   * setTitleUrl. share_url and invitecode are still null if loadData has not run.
   */
  public void showOnekeyshare(String platform, boolean silent) {
    OnekeyShare oks = new OnekeyShare();
    oks.setNotification(R.drawable.icon, getString(R.string.app_name));
    oks.setTitle("易播 看资讯 转发分享能赚钱的APP");
    oks.setTitleUrl(share_url);
    if (platform.equals(ShortMessage.NAME)) {

      oks.setText("宇宙最强赚零花钱神器！拿去下载不用谢 玩赚手机一起get√,注册地址：" + share_url);
    } else if (platform.equals(SinaWeibo.NAME)) {
      oks.setText("宇宙最强赚零花钱神器！拿去下载不用谢 玩赚手机一起get√" + share_url);
      oks.setImageUrl(invitecode);

    } else {
      oks.setText("宇宙最强赚零花钱神器！拿去下载不用谢 玩赚手机一起get√");
      oks.setImageUrl(invitecode);
    }
    oks.setUrl(share_url);
    oks.setSite(getString(R.string.app_name));
    oks.setSiteUrl("http://www.share-site.example");
    // 是否直接分享
    oks.setSilent(silent);


    // 指定分享平台，和silent一起使用可以直接分享到指定的平台
    if (platform != null) {
      oks.setPlatform(platform);
    }
    oks.setCallback(new sharePlatform());

    oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

    oks.show(ShareCodeActivity.this);
  }

  /**
   * Forwards each share outcome to handler as code 7, 8 or 9 rather than touching views directly.
   */
  class sharePlatform implements PlatformActionListener {

    @Override
    public void onCancel(Platform arg0, int arg1) {

      Message msg = handler.obtainMessage();
      msg.what = 7;
      handler.sendMessage(msg);

    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
      Message msg = handler.obtainMessage();
      msg.what = 8;
      handler.sendMessage(msg);

    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {

      Message msg = handler.obtainMessage();
      msg.what = 9;
      handler.sendMessage(msg);
    }

  }

  class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
    }
  }

  /**
   * A skin value of 1 gives holo orange, 2 gives holo dark blue and 0 gives the app's menu_color.
   * An empty or any other value leaves the top bar's color as it is. This runs on every start, so
   * a skin changed elsewhere shows when the user returns.
   */
  @Override
  protected void onStart() {
    super.onStart();
    String type = Storage.get(this, "skin");
    if (!TextUtils.isEmpty(type)) {
      if (type.equals("1")) {
        top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
      } else if (type.equals("2")) {
        top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
      } else if (type.equals("0")) {
        top.setBackgroundColor(getResources().getColor(R.color.menu_color));
      }
    }
  }
}
