package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.MyCouponEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.util.Storage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 关注跳转
 */
public class CouponFocusActivity extends BaseActivity {

	private ImageView er_wei_code,title_bar_left_menu;
	private TextView focus_piblic_number, i_know,coupon_describ,coupon_name;
	User user;
	Intent intent;
	File WeChat_icon_path = null;
	public static final int MY_COUPON = 2;
	/**
	 * Comes from the intent; when it is null, the QR tap does nothing and the texts keep their
	 * layout defaults.
	 */
	MyCouponEntity myCouponEntity;
	private RelativeLayout top;
	@Override
	protected void initView() {
		setContentView(R.layout.activitiy_coupon_focus);
		user = DataCenter.getInstance().getUserInfo(this);
		intent = getIntent();
		myCouponEntity = (MyCouponEntity) intent
				.getSerializableExtra("myCouponEntity");

		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		er_wei_code = (ImageView) findViewById(R.id.er_wei_code);
		focus_piblic_number = (TextView) findViewById(R.id.focus_piblic_number);
		i_know = (TextView) findViewById(R.id.i_know);
		coupon_describ = (TextView) findViewById(R.id.coupon_describ);
		coupon_name = (TextView) findViewById(R.id.coupon_name);
		top = (RelativeLayout) findViewById(R.id.top);
		// buffer_img is shown both while loading and on failure; RGB_565 stores 2 bytes per pixel.
		final DisplayImageOptions options=new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.buffer_img).showImageOnFail(R.drawable.buffer_img).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		if (myCouponEntity != null) {
			// Logs the path behind a fixed prefix; the loader below is given only the trimmed
			// path.
			System.out.println("图片地址:"+"http://www.app-host.example/"+myCouponEntity.getQrcode_img());
			// trim strips surrounding whitespace from the path, which requires qrcode_img to be
			// non-null.
			ImageLoader.getInstance().displayImage(myCouponEntity.getQrcode_img().trim(), er_wei_code, options);
		}
		title_bar_left_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 二维码保存到本地
		er_wei_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myCouponEntity == null) {
					return;
				}
				myCouponEntity.getQrcode_img().trim();
				// Saves whatever the view shows now, the buffer_img placeholder until loading
				// ends; the cast needs that drawable to be a BitmapDrawable.
				BitmapDrawable bmpDrawable = (BitmapDrawable) er_wei_code
						.getDrawable();
				Bitmap bmp = bmpDrawable.getBitmap();

				saveImageToGallery(getBaseContext(), bmp);

			}

			// Writes to a Boohee folder on external storage, named after the coupon, so "A"
			// becomes Boohee/A.jpg and a second save of the same coupon overwrites it. A write
			// failure toasts and returns before the gallery steps. A failed gallery insert is only
			// logged; the scan broadcast and success toast still follow.
			public void saveImageToGallery(Context context, Bitmap bmp) {
				// 首先保存图片
				File appDir = new File(Environment
						.getExternalStorageDirectory(), "Boohee");
				if (!appDir.exists()) {
					// mkdir creates only this one level, under the storage root that already
					// exists.
					appDir.mkdir();
				}

				String fileName = myCouponEntity.getName() + ".jpg";
				File file = new File(appDir, fileName);
				try {
					FileOutputStream fos = new FileOutputStream(file);
					// Quality 100 is the highest JPEG quality.
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// 其次把文件插入到系统图库
				try {
					// Adds the file to the system image store with fileName as its title.
					MediaStore.Images.Media.insertImage(context
							.getContentResolver(), file.getAbsolutePath(),
							fileName, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// 最后通知图库更新
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + file.getAbsolutePath())));
				Toast.makeText(context, "已经保存到相册!", Toast.LENGTH_SHORT)
						.show();
			}
		});
		// The hints quote the coupon's qrcode as the account to search for and its name as the
		// shop.
		if (myCouponEntity != null) {
			focus_piblic_number.setText("打开微信,搜索公众号“"
					+ myCouponEntity.getQrcode() + "”关注");
			coupon_name.setText("关注"+myCouponEntity.getName()
					+ "方法:");
			coupon_describ.setText("请打开"+myCouponEntity.getName()
					+ "公众号商城，下单时用券");
		}
		// 点击知道了
		i_know.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// NEW_TASK starts the app in its own task; request code 0 is passed with it.
				Intent intent = new Intent();
				// Starts WeChat's launcher activity by explicit component; nothing opens if that
				// app is not installed.
				ComponentName cmp = new ComponentName("com.tencent.mm",
						"com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				try {
					startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after every finish, including the back arrow, so leaving always uses the push_left
		// animations.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	protected void resume() {
		super.onResume();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onStart() {
		super.onStart();
		// "1" gives orange, "2" dark blue and "0" menu_color; an empty or other value leaves the
		// bar unchanged.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(
						R.color.menu_color));
			}
		}
	}

	@Override
	public void destroy() {
	}
}
