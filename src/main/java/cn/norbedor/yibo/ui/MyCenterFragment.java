/*
 * Builds the personal center screen and handles three flows: showing the cached user, refreshing
 * center data from the server, and logging out or changing the avatar. The cached user is bound to
 * the views first, and a delayed request then fetches center data. Server results return through
 * loadData or loadEmptyData, keyed by the request code passed as `what`. One click class routes
 * taps by view id to other screens, the sliding menu or logout. The avatar flow runs from the
 * picker dialog through gallery or camera and a square crop to a cached JPEG that is uploaded; the
 * camera file name is kept in Storage between those steps.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.bitmap.core.BitmapCommonUtils;
import cn.norbedor.bitmap.core.BitmapDecoder;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.CashApplyEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.entity.json.CashApplyResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.UserCenterResponse;
import cn.norbedor.yibo.util.BitmapUtils;
import cn.norbedor.yibo.util.DateUtils;
import cn.norbedor.yibo.util.FileOperator;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.SDCardTools;
import cn.norbedor.yibo.util.Storage;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;

public class MyCenterFragment extends BaseFragment {

	private ImageView leftMenu;
	private ImageView rigthMenu;
	private RelativeLayout myCollect;
	private RelativeLayout earningsRelayout;
	private RelativeLayout myConvert;
	private RelativeLayout rl_xiaofei_log;
	private RelativeLayout securitySettings;
	private RelativeLayout basicInformation;
	private ImageView headImg;
	private TextView userNameTxt;
	private TextView phoneTxt;
	private SlidingMenu slidingMenu;
	private RelativeLayout exitPoplayout;
	private TextView exitTxt;
	private TextView cancelTxt;
	private RelativeLayout exit;
	private RelativeLayout top;
	private ImageView iv_center_person_logo;
	LinearLayout center_top_bg_relayout;
	private Bitmap bitmap;
	private View parentView;
	LayoutInflater mInflater;
	private MainActivity parentActivity;
	User user;
	UserCenterEntity entity;
	/**
	 * Request code for the center-data call; getData sends it and loadData matches it to cast the
	 * response to UserCenterResponse.
	 */
	final int GET_CENTER = 1;
	private RelativeLayout canterLayout;
	CashApplyEntity cashApplyEntity;
	public ExitListener listener;
	/**
	 * Activity request codes: 0 for the gallery picker, 1 for the camera and 2 for the crop;
	 * onActivityResult switches on them to decide which step comes next.
	 */
	private final int IMAGE_REQUEST_CODE = 0;
	private final int CAMERA_REQUEST_CODE = 1;
	private final int RESULT_REQUEST_CODE = 2;
	private final int OUT_LOGIN = 8;
	/**
	 * Storage key holding the camera photo name, so that onActivityResult can rebuild the photo
	 * path after the camera returns.
	 */
	private final String FILENAME = "upload_image";
	private String fileName;
	private final int INDEX = 3;
	private final int CASH_APPLY = 5;
	/**
	 * Sent as the flag argument of getUserCenter on every refresh.
	 */
	private String flag = "center";
	View popvView;
	PopupWindow popupWindow;
	private final int UP_LOAD_FILE = 4;
	/**
	 * Dialog entries: index 0 opens the gallery and index 1 the camera, matching the `which`
	 * switch in showSelectImageDialog.
	 */
	private String[] items = new String[] { "相册", "拍照" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The supplied inflater and container are not used; setUpViews builds parentView, which is
		// returned without being attached.
		setUpViews();
		return parentView;
	}

	private void setUpViews() {

		Storage.save(getActivity(), "module", "2");

		mInflater = LayoutInflater.from(getActivity());
		// The host must be a MainActivity, or this cast throws; the fragment uses it for the
		// sliding menu, switchContent and cancel.
		parentActivity = (MainActivity) getActivity();

		// The cached user must not be null, because bingding and getData call its getters straight
		// away.
		user = DataCenter.getInstance().getUserInfo(getActivity());
		parentView = mInflater.inflate(R.layout.fragment_my_center, null);

		slidingMenu = parentActivity.getSlidingMenu();
		leftMenu = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);
		iv_center_person_logo = (ImageView) parentView.findViewById(R.id.iv_center_person_logo);
		rigthMenu = (ImageView) parentView.findViewById(R.id.refresh_iv);
		myCollect = (RelativeLayout) parentView.findViewById(R.id.my_collect);
		myConvert = (RelativeLayout) parentView.findViewById(R.id.my_convert);
		rl_xiaofei_log = (RelativeLayout) parentView.findViewById(R.id.rl_xiaofei_log);
		securitySettings = (RelativeLayout) parentView.findViewById(R.id.security_settings);
		basicInformation = (RelativeLayout) parentView.findViewById(R.id.basic_information);

		headImg = (ImageView) parentView.findViewById(R.id.round_haed_img);
		center_top_bg_relayout = (LinearLayout) parentView.findViewById(R.id.center_top_bg_relayout);
		userNameTxt = (TextView) parentView.findViewById(R.id.name_txt);
		phoneTxt = (TextView) parentView.findViewById(R.id.phone_txt);
		canterLayout = (RelativeLayout) parentView.findViewById(R.id.center_layout);
		earningsRelayout = (RelativeLayout) parentView.findViewById(R.id.earningsRelayout); // 收益明细
		top = (RelativeLayout) parentView.findViewById(R.id.top);

		// Each view gets its own click instance, but every instance dispatches only on the view
		// id, so they behave the same.
		leftMenu.setOnClickListener(new click());
		myCollect.setOnClickListener(new click());
		myConvert.setOnClickListener(new click());
		rl_xiaofei_log.setOnClickListener(new click());
		securitySettings.setOnClickListener(new click());
		basicInformation.setOnClickListener(new click());
		earningsRelayout.setOnClickListener(new click());
		rigthMenu.setOnClickListener(new click());
		
		phoneTxt.setOnClickListener(new click());
		center_top_bg_relayout.setOnClickListener(new click());
		// Shows the cached profile at once, before any network reply.
		bingding(user);
		// The handler runs on the thread that builds the view, so getData and its loading dialog
		// start 360 ms after the view is returned.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				/* 加载事件 */
				getData();
			}
		}, 360);

	}

	private void getData() {
		// The dialog is closed in loadData for the GET_CENTER, CASH_APPLY and OUT_LOGIN codes.
		this.showLoadingDialog();
		DataCenter.getInstance().getUserCenter(this, user.getUid(), flag, GET_CENTER);
	}

	/**
	 * An empty response is handled as a logout: the message is shown, the push token is reset, the
	 * stored user is deleted, push is unregistered and the listener is told. This is the same
	 * sequence as exit() and the OUT_LOGIN branch.
	 */
	@Override
	public void loadEmptyData(int what, Response data) {

		super.loadEmptyData(what, data);
		showToast(data.getMsg());

		// Sends token "0" with request code 12, so that reply arrives in loadData's final branch.
		Api.create().setPushToken(this, user.getUid(), "0", 12);

		DataCenter.getInstance().deleteUserInfo(getActivity());

		XGPushManager.unregisterPush(getActivity());
		if (listener != null) {
			listener.exit();
		}

	}

	@Override
	public void loadData(int what, Response data) {
		super.loadData(what, data);
		// Any code other than 1, 5 or 8, such as the upload code 4 or the token code 12, falls to
		// the final branch, which calls cancel on MainActivity.
		if (what == GET_CENTER) {
			UserCenterResponse response = (UserCenterResponse) data;
			entity = response.getData();
			// Until this entity is set, tapping security settings does nothing, because
			// gotoSecurity checks for null.
			Log.d("mmc", "----中心entity-" + entity.getMobile());
			dimissLoadingDialog();
		} else if (what == CASH_APPLY) {
			CashApplyResponse response = (CashApplyResponse) data;
			cashApplyEntity = response.getData();
			dimissLoadingDialog();
		} else if (what == OUT_LOGIN) {
			this.showToast(data.getMsg());
			System.out.println("response.getMsg==============" + data.getMsg());
			// The local logout runs only when the server returns code 1; other codes just show the
			// message.
			if (1 == data.getCode()) {
				Api.create().setPushToken(this, user.getUid(), "0", 12);

				DataCenter.getInstance().deleteUserInfo(getActivity());

				XGPushManager.unregisterPush(getActivity());
				if (listener != null) {
					listener.exit();
				}

				// Requires showPop to have created popupWindow earlier.
				popupWindow.dismiss();
			}
			dimissLoadingDialog();
		} else {
			((MainActivity) getActivity()).cancel();
		}
	}

	/**
	 * Routes taps by view id; the exit, cancel and popup-layout ids belong to the logout popup's
	 * content view.
	 */
	class click implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.title_bar_left_menu:
				slidingMenu.showMenu();
				break;
			case R.id.center_top_bg_relayout: // 个人图像头部
				gotoBasicInfo();
				break;
			case R.id.exit_txt:
				exit();
				break;
			case R.id.cancel_txt:
				popupWindow.dismiss();
				break;
			case R.id.refresh_iv:
				getData();
				break;
			case R.id.phone_txt: // 绑定手机号
				IntentUtil.go2Activity(getActivity(), BangdingMobile.class, null);
				break;
			case R.id.earningsRelayout: // 收益明细
				gotoHistoryList();
				break;
			case R.id.my_collect:
				gotoMyCollect();
				break;
			case R.id.my_convert:
				IntentUtil.go2Activity(getActivity(), ConversionActivity.class, null);
				break;
			case R.id.basic_information: // 基本信息
				gotoMyNews();
				break;
			case R.id.rl_xiaofei_log: // 消费记录
				gotoCalander();
				break;
			case R.id.security_settings:
				gotoSecurity();
				break;
			case R.id.exit_pop_layout:
				popupWindow.dismiss();
				break;

			default:
				break;
			}
		}

		private void gotoBasicInfo() {
			IntentUtil.go2Activity(getActivity(), BasicInfromtionActivity.class, null);
		}

		private void gotoMyCollect() {
			IntentUtil.go2Activity(getActivity(), MyCollectActivity.class, null);
		}

		/**
		 * Replaces the content inside MainActivity instead of starting a new activity.
		 */
		private void gotoHistoryList() {
			HistoryListFragment historyListFragment = new HistoryListFragment();
			parentActivity.switchContent(historyListFragment);
		}

		/**
		 * Logs out in the same order as the OUT_LOGIN branch, but does not wait for any server
		 * reply.
		 */
		private void exit() {
			Api.create().setPushToken(MyCenterFragment.this, user.getUid(), "0", 12);

			DataCenter.getInstance().deleteUserInfo(getActivity());

			XGPushManager.unregisterPush(getActivity());
			if (listener != null) {
				listener.exit();
			}

			popupWindow.dismiss();
		}

		private void gotoMyNews() {
			IntentUtil.go2Activity(getActivity(), ReplyTestActivity.class, null);
		}

		private void gotoSecurity() {
			// Security settings need the server entity, which is passed as a Serializable extra
			// under "UserCenter".
			if (entity != null) {
				Bundle b = new Bundle();
				b.putSerializable("UserCenter", entity);
				System.out.println("UserCenter-=================" + entity);
				IntentUtil.go2Activity(getActivity(), SecuritySettingsActivity.class, b);
			}
		}

		private void gotoCalander() {
			IntentUtil.go2Activity(getActivity(), CalendarActivity.class, null);
		}

	}

	@SuppressLint("NewApi")
	public void bingding(User user) {
		// Uses buffer_img while loading and on failure, caches in memory and on disk, and decodes
		// as RGB_565, which uses 2 bytes per pixel instead of 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.buffer_img)
				.showImageOnFail(R.drawable.buffer_img).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(user.getHeard_url(), headImg, options);
		userNameTxt.setText(user.getNickname());
		// A non-empty mobile number means the account is bound. The rank is then shown and the
		// phone label stops opening the binding screen. A null mobile counts as unbound, and a
		// null rank matches no level.
		if (!TextUtils.isEmpty(user.getMobile())) {
			phoneTxt.setText(user.getRank());
			phoneTxt.setClickable(false);

			// Level icons do not follow the resource numbering: 沙师弟 uses 03, 二师兄 uses 01, 大师兄 uses
			// 02 and 唐僧 uses 04. An unknown rank leaves the current background unchanged.
			if ("沙师弟".equals(user.getRank())) {
				iv_center_person_logo.setBackgroundResource(R.drawable.center_level_03);
			} else if ("二师兄".equals(user.getRank())) {
				iv_center_person_logo.setBackgroundResource(R.drawable.center_level_01);
			} else if ("大师兄".equals(user.getRank())) {
				iv_center_person_logo.setBackgroundResource(R.drawable.center_level_02);
			} else if ("唐僧".equals(user.getRank())) {
				iv_center_person_logo.setBackgroundResource(R.drawable.center_level_04);
			}

		} else {
			// Without a mobile number the label shows 沙师弟 and stays clickable, so a tap opens
			// BangdingMobile.
			phoneTxt.setText("沙师弟");
			phoneTxt.setClickable(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the stored user on each resume, so changes made in other screens show up when
		// the user returns.
		user = DataCenter.getInstance().getUserInfo(getActivity());
		bingding(user);
		System.out.println("user ====== mycenter====" + user.getNickname());

		// Skin "1" gives light orange, "2" gives dark blue and "0" gives menu_color; an empty or
		// other value leaves the top bar as it was.
		String type = Storage.get(getActivity(), "skin");
		if (!TextUtils.isEmpty(type)) {
			// 是否是换肤
			if (type.equals("1")) {
				top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_blue_dark));
			} else if (type.equals("0")) { 
				top.setBackgroundColor(getActivity().getResources().getColor(R.color.menu_color));
			}
		}

	}

	public void showSelectImageDialog(String title) {

		new AlertDialog.Builder(getActivity()).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					selectImage();
					break;
				case 1:
					takePhote();
					break;
				default:
					break;
				}
			}

		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();

	}

	private void selectImage() {

		Intent getImageByalbum = new Intent();
		// Any image type is requested.
		getImageByalbum.setType("image/*");
		getImageByalbum.setAction(Intent.ACTION_GET_CONTENT);
		// The chosen image's Uri comes back in the result intent's data under IMAGE_REQUEST_CODE.
		startActivityForResult(getImageByalbum, IMAGE_REQUEST_CODE);
	}

	private void takePhote() {

		// The name comes from the current date string, for example IMG_<date>.jpg, and is shared
		// by EXTRA_OUTPUT and Storage.
		fileName = "IMG_" + DateUtils.getNowDateString() + ".jpg";
		Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Without an SD card no output file is set and nothing is saved under FILENAME, so the
		// camera result branch goes on only if a name is already stored there.
		if (SDCardTools.hasSDCard()) {
			String path = new FileOperator().getCameraPath();
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, fileName)));
			Storage.save(getActivity(), FILENAME, fileName);
		} else {
			showToast("内存卡不存在");
		}
		startActivityForResult(getImageByCamera, CAMERA_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		// RESULT_CANCELED is 0, so cancelled picks, photos and crops are ignored; RESULT_OK (-1)
		// goes on.
		if (resultCode != 0) {

			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(intent.getData());
				break;

			case CAMERA_REQUEST_CODE: {
				// The camera result reads the name back from Storage instead of using the intent.
				fileName = Storage.get(getActivity(), FILENAME);
				String path = new FileOperator().getCameraPath();
				if (!TextUtils.isEmpty(fileName)) {
					// The stored name is cleared before use, so a later camera result cannot crop
					// the same file again.
					Storage.save(getActivity(), FILENAME, "");
					File file = new File(path + fileName);
					startPhotoZoom(Uri.fromFile(file));
				}

				break;
			}
			case RESULT_REQUEST_CODE: {
				if (intent != null) {
					Bundle extras = intent.getExtras();
					if (extras != null) {
						// Because the crop is asked for return-data, the cropped bitmap arrives in
						// the "data" extra.
						Bitmap bitmap = extras.getParcelable("data");
						File file = saveBimap2File(bitmap);
						if (file != null) {
							doWithPath(file.getPath());
						} else {
							showToast("获取图片失败");
						}

						// The bitmap is recycled after it is written; doWithPath decodes its own
						// copy from the saved file.
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}

				}
				break;
			}
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	/* 裁剪图像大小 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 100 by 100 pixels, returned as a bitmap in the result
		// extras under RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	public void doWithPath(String path) {

		// Keeps a decoded copy in the field, while the upload sends the file itself.
		bitmap = BitmapDecoder.decodeFile(path);
		File file = new File(path);
		uploadFile(file);
	}

	private void uploadFile(File file) {

		// The upload reply arrives with code 4, which loadData routes to the MainActivity cancel
		// branch.
		Api.create().uploadFile(this, user.getUid(), file, UP_LOAD_FILE);
		showMLoadingDialog();

	}

	/**
	 * 保存Bimap到文件
	 */
	private File saveBimap2File(Bitmap bitmap) {

		// Writes into the disk cache directory as <date>.jpg, so two saves with the same date
		// string use the same path.
		String path = BitmapCommonUtils.getDiskCacheDir(getActivity(), "");
		String tempName = DateUtils.getNowDateString() + ".jpg";
		path = path + "/" + tempName;
		return BitmapUtils.saveBitmap2File(bitmap, path);
	}

	/**
	 * Called after the local logout steps, so the host can react to the signed-out state.
	 */
	interface ExitListener {
		void exit();
	}

	public void setExit(ExitListener listener) {
		this.listener = listener;
	}

	public void showPop() {

		// The popup fills the screen over popvView; the background drawable, together with
		// outside-touchable, lets a tap outside close it.
		popupWindow = new PopupWindow(popvView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// Anchored on the center layout with FILL gravity and no offset, so it covers the whole
		// window.
		popupWindow.showAtLocation(canterLayout, Gravity.FILL, 0, 0);

	}
}
