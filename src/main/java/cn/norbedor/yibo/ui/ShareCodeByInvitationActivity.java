/*
 * Shows the signed-in user's invitation QR image and share link, and lets the user copy the link,
 * save the image to external storage, or share both through a platform popup. initView reads the
 * stored user and calls getData, whose response arrives in loadData and fills invitecode,
 * share_url and the image view. The copy, save and share actions read those fields or that view
 * afterwards. Share results come back through sharePlatform as message codes, which handler turns
 * into toasts.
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

public class ShareCodeByInvitationActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request code passed to getInvitecode and matched in loadData to recognise that request's
	 * response.
	 */
	private static final int COPY_INVITECODE = 2;
	private ImageView code_imge;
	private TextView codeTxt;
	private String invitecode;
	private String share_url;
	private ShareCodePop shareCodePop;
	private ClipboardManager clipboard;
	private User user;
	private RelativeLayout top;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_share_code_by_invitation);
		code_imge = (ImageView) findViewById(R.id.code_img);
		codeTxt = (TextView) findViewById(R.id.codeTxt);
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// A null user here makes getData open the login screen instead of requesting the code.
		user = DataCenter.getInstance().getUserInfo(this);
		getData();
		code_imge.setLongClickable(true);
		code_imge.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				SaveImageToSysAlbum();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		top = (RelativeLayout) findViewById(R.id.top);
	}

	private void getData() {
		if (user != null) {
			showLoadingDialog();
			// The loading dialog opened just above is closed in loadData when the response
			// arrives.
			Api.create().getInvitecode(this,user.getUid(), COPY_INVITECODE);
		} else {
			IntentUtil.go2login(this, RegisterAndLoginActivity.class, null);
		}
	}



	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		dimissLoadingDialog();
		// Only the invite-code request is handled here, and the cast assumes that request code
		// always carries an InvitecodeResponse.
		if(what == COPY_INVITECODE){
			InvitecodeResponse response = (InvitecodeResponse) result;
			// invitecode holds the code_img value: the image shown here and passed as the share
			// image.
			invitecode = response.getData().getCode_img();
			share_url = response.getData().getShare_url();
			System.out.println(invitecode + "||" +share_url);
			// ImageLoader fills code_imge asynchronously, so until it finishes, a long press may
			// find no bitmap to save.
			ImageLoader.getInstance().displayImage(invitecode,code_imge);
			codeTxt.setText("邀请链接："+share_url);
		}
	}

	private void SaveImageToSysAlbum() {

		if (SDCardTools.hasSDCard()) {

			// A drawable that isn't a bitmap, such as a missing or not-yet-loaded image, ends the
			// save silently with no toast.
			if (!(code_imge.getDrawable() instanceof BitmapDrawable)) {
				return;
			}
			BitmapDrawable bmpDrawable = (BitmapDrawable) code_imge.getDrawable();

			Bitmap bmp = bmpDrawable.getBitmap();

			// mkdir creates only this one folder, directly under the external storage root.
			File appDir = new File(Environment.getExternalStorageDirectory(), "我的二维码");
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			String fileName = "易播二维码.jpg";
			// With a nickname such as "A", the file is named A + 的 + .jpg. A later save under the
			// same name replaces the earlier file, because FileOutputStream truncates it.
			if (user.getNickname() != null) {
				fileName =  user.getNickname() + "的" + ".jpg";
			}
			File file = new File(appDir, fileName);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				// JPEG at quality 100, the top of the 0 to 100 range that compress accepts.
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			case R.id.copyCodeRELayout:
				// Copies share_url as set in loadData. Before data arrives this is still null.
				clipboard.setText(share_url);
				showToast("邀请链接复制成功！");
				break;
			case R.id.show_share_code_windon:
				showShareCodePop();
				break;
			default:
				break;
		}
	}
	
	public void showShareCodePop() {

		// A new popup is built on each call and kept in shareCodePop so that OnLisettern can
		// dismiss it.
		shareCodePop = new ShareCodePop(ShareCodeByInvitationActivity.this,
				new OnLisettern());
		shareCodePop.showAtLocation(
				(View) ShareCodeByInvitationActivity.this.findViewById(R.id.lilayout),
				Gravity.BOTTOM, 0, 0);
	}
	class OnLisettern implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The popup closes before the switch, so every platform button leaves it hidden while
			// the share runs.
			shareCodePop.dismiss();
			switch (v.getId()) {
			case R.id.share_menu_layout_id:
				shareCodePop.dismiss();
				break;
			case R.id.share_xl_btn:
				showOnekeyshare(SinaWeibo.NAME, true);
				break;
			case R.id.share_wx_btn:
				showOnekeyshare(WechatMoments.NAME, true);
				break;
			case R.id.share_qzone_btn:
				showOnekeyshare(QZone.NAME, true);
				break;
			case R.id.share_wechat_btn:
				showOnekeyshare(Wechat.NAME, true);
				break;
			case R.id.share_qq_btn:
				showOnekeyshare(QQ.NAME, true);
				break;
			case R.id.share_message_btn:
				showOnekeyshare(ShortMessage.NAME, true);
				break;
			}
		}
	}
	
	/**
	 * Builds the share content from invitecode and share_url, which stay null until loadData has
	 * run.
	 */
	public void showOnekeyshare(String platform, boolean silent) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		oks.setTitle("易播 看资讯 转发分享能赚钱的APP");
		oks.setTitleUrl(share_url);
		// SMS gets the link inside the text and no image. Weibo gets the link in the text plus the
		// image. Every other platform gets the image, and the link only through setTitleUrl and
		// setUrl.
		if(platform.equals(ShortMessage.NAME)){
			oks.setText("宇宙最强赚零花钱神器！拿去下载不用谢 玩赚手机一起get√,注册地址：" + share_url);
		}else if(platform.equals(SinaWeibo.NAME)){
			oks.setText("宇宙最强赚零花钱神器！拿去下载不用谢 玩赚手机一起get√，扫描二维码注册或点击链接" + share_url);
			oks.setImageUrl(invitecode);
		}else{
			oks.setText("宇宙最强赚零花钱神器！拿去下载不用谢 玩赚手机一起get√，扫描二维码注册");
			oks.setImageUrl(invitecode);
		}
		oks.setUrl(share_url);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.share-site.example");
		// OnLisettern always passes true here.
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setCallback(new sharePlatform());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);
	}

	// 分享回调
	class sharePlatform implements PlatformActionListener {

		@Override
		public void onCancel(Platform pf, int action) {
			// Codes 7, 8 and 9 are the cancel, success and failure values that handler maps to
			// toasts.
			Message msg = handler.obtainMessage();
			msg.what = 7;
			handler.sendMessage(msg);
		}

		@Override
		public void onComplete(Platform pf, int action,
				HashMap<String, Object> result) {

			Message msg = handler.obtainMessage();
			msg.what = 8;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(Platform pf, int action, Throwable t) {
			Message msg = handler.obtainMessage();
			msg.what = 9;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created with no looper argument, so it binds to the thread that constructs the activity, and
	 * the toasts posted from sharePlatform run on that thread.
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
			}
		}
	};
	
	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		/**
		 * Leaves the parameters unchanged, so each platform receives exactly what showOnekeyshare
		 * set.
		 */
		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		String type = Storage.get(this,"skin");
		if(!TextUtils.isEmpty(type)){
			if(type.equals("1")){
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			}else if(type.equals("2")){
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}else if(type.equals("0")){
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
}
