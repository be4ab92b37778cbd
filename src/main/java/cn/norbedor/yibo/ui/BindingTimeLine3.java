/*
 * Shows a platform binding for the logged-in user, lets them edit it, and submits it. On creation
 * it requests the existing binding through Api with the code BINDING_DETAILS. Api results come
 * back through loadData, keyed by the integer passed with each call, and loadData fills the form
 * and the tag grid. Images go from the gallery picker to the crop screen, are saved to a cache
 * file and then uploaded. The upload result is stored as the head or voucher path, depending on
 * pFlag. The area field is picked from provinces and cities in a local SQLite database. Up to
 * three tags are picked in a popup.
 */
package cn.norbedor.yibo.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.bitmap.core.BitmapCommonUtils;
import cn.norbedor.bitmap.core.BitmapDecoder;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.MyAdapter;
import cn.norbedor.yibo.adapter.SelectPlafGridViewAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.dbmanager.DBManager;
import cn.norbedor.yibo.entity.BindingDetailEntity;
import cn.norbedor.yibo.entity.MyListItem;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.BindingDetailResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.UploadImageResponse;
import cn.norbedor.yibo.util.BitmapUtils;
import cn.norbedor.yibo.util.DateUtils;
import cn.norbedor.yibo.util.FileOperator;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Results of Api calls arrive in loadData and results of started activities arrive in
 * onActivityResult, so the request codes below only need to be unique within each channel.
 */
public class BindingTimeLine3 extends BaseActivity {
	private ImageView title_bar_left_menu, right_im, iv_voucher,
			iv_timeline_head;
	private GridView gridView_plaf;
	private TextView et_involve_area, tv_ok;
	private EditText et_weibo_name, et_weibo_link, et_weixin_friends,
			et_zhifa_price, et_share_price;
	private RelativeLayout top;
	private GridView plaGridView1, plaGridView2;
	SelectPlafGridViewAdapter adapter;
	private TextView tv_province;
	private ListView listview1, listview2;
	SelectPlafGridViewAdapter adapter1, adapter2;
	/**
	 * plaf1 holds the tags shown on the main grid and sent on submit. plaf2 holds the tags chosen
	 * in the open tag popup. plaf3 holds the tags not yet chosen in that popup.
	 */
	private List<String> plaf1, plaf2, plaf3;
	private Button btn_submit;
	String[] platag;
	/**
	 * Server paths returned by uploads: fileUrl for the voucher image, fileUrl2 for the head
	 * image. Both start empty, and verification refuses to submit until both are filled.
	 */
	private String fileUrl = "", fileUrl2 = "";
	User user;
	/**
	 * Chooses where the next upload result goes: true for the head image, false for the voucher.
	 * It is set by the click that opens the picker and read in loadData under UP_LOAD_FILE.
	 */
	private boolean pFlag = false;
	private TextView pla_one;// 用来显示选择一个平台标签（数字）
	PopupWindow pop, plaPopu;
	private Bitmap bitmap;
	/**
	 * IMAGE_REQUEST_CODE, CAMERA_REQUEST_CODE and RESULT_REQUEST_CODE go with
	 * startActivityForResult; BIDING_PLAFORM and UP_LOAD_FILE go with Api calls.
	 * CAMERA_REQUEST_CODE and BINDING_DETAILS both equal 1 without clashing, because they are
	 * dispatched through different channels.
	 */
	private final int IMAGE_REQUEST_CODE = 0;
	private final int CAMERA_REQUEST_CODE = 1;
	private final int RESULT_REQUEST_CODE = 2;
	private final int BIDING_PLAFORM = 4;
	private final int UP_LOAD_FILE = 5;
	/**
	 * Storage key under which a camera file name is kept; the camera branch clears it after
	 * reading.
	 */
	private final String FILENAME = "upload_image";
	private String fileName;// 文件的名字
	BindingDetailEntity bindEntity;
	public static final int BINDING_DETAILS = 1;// 绑定平台信息

	private String fid = "";
	DisplayImageOptions options;
	private DBManager dbm;
	private SQLiteDatabase db;
	/**
	 * Province shown with the city until the user picks another province; city stays null until a
	 * city row is clicked.
	 */
	private String province = "广东省", city = null;
	/**
	 * Fixed tag set offered in the tag popup; each opening starts again from this whole array.
	 */
	private String[] platformTags = { "时尚", "房地产", "互联网", "电子", "健康", "文化娱乐",
			"汽车" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_timeline3);
		init();
	}

	/**
	 * Binds the views, gives each clickable view its own MyClick, creates the empty tag list and
	 * image options, then starts the detail request.
	 */
	private void init() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
		right_im = (ImageView) findViewById(R.id.right_im);
		top = (RelativeLayout) findViewById(R.id.top);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		iv_voucher = (ImageView) findViewById(R.id.iv_voucher);
		iv_timeline_head = (ImageView) findViewById(R.id.iv_timeline_head);
		et_involve_area = (TextView) findViewById(R.id.et_involve_area);
		pla_one = (TextView) findViewById(R.id.pla_one);
		pla_one.setVisibility(View.GONE);
		gridView_plaf = (GridView) findViewById(R.id.gridView_plaf);
		et_weibo_name = (EditText) findViewById(R.id.et_weibo_name);
		et_weibo_link = (EditText) findViewById(R.id.et_weibo_link);
		et_weixin_friends = (EditText) findViewById(R.id.et_weixin_friends);
		et_zhifa_price = (EditText) findViewById(R.id.et_zhifa_price);
		et_share_price = (EditText) findViewById(R.id.et_share_price);

		btn_submit.setOnClickListener(new MyClick());
		right_im.setOnClickListener(new MyClick());
		title_bar_left_menu.setOnClickListener(new MyClick());
		et_involve_area.setOnClickListener(new MyClick());
		iv_voucher.setOnClickListener(new MyClick());
		iv_timeline_head.setOnClickListener(new MyClick());
		pla_one.setOnClickListener(new MyClick());
		gridView_plaf.setOnItemClickListener(new GridOneClick());

		// user is null when nobody is logged in, in which case getData sends the user to the login
		// screen instead of requesting details.
		user = DataCenter.getInstance().getUserInfo(this);
		bindEntity = new BindingDetailEntity();

		// getStringExtra returns null when the caller passed no "fid" extra; the value is passed
		// on as is to both Api calls.
		fid = getIntent().getStringExtra("fid");

		plaf1 = new ArrayList<String>();
		plaf2 = new ArrayList<String>();
		plaf3 = new ArrayList<String>();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageOnFail(R.drawable.person_demo).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		adapter1 = new SelectPlafGridViewAdapter(this, plaf1);
		gridView_plaf.setAdapter(adapter1);
		// Called last because loadData replaces plaf1 and adapter1 and needs gridView_plaf already
		// bound.
		getData();

	}

	private void getData() {
		if (user != null) {
			Api.create().getBindingDetials(this, user.getUid(), fid,
					BINDING_DETAILS);
		} else {
			IntentUtil.go2login(BindingTimeLine3.this,
					RegisterAndLoginActivity.class, null);
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		// Each case handles one request code; BINDING_DETAILS fills the form from the server copy
		// of the binding.
		switch (what) {
		case BINDING_DETAILS:
			BindingDetailResponse bindResponse = (BindingDetailResponse) o;
			bindEntity = bindResponse.getData();
			et_weibo_name
					.setText(bindEntity.getPlatform_account().toString());
			et_weibo_link.setText(bindEntity.getPlatform_username().toString());
			et_weixin_friends.setText(bindEntity.getPlatform_friends()
					.toString());
			String headUrl = bindEntity.getPlatform_icon();
			String voucherUrl = bindEntity.getPlatform_friends_img();
			et_zhifa_price.setText(bindEntity.getPlatform_signle_price()
					.toString());
			et_share_price.setText(bindEntity.getPlatform_multiple_price()
					.toString());
			et_involve_area.setText(bindEntity.getPlatform_around());
			if (voucherUrl != null)
				ImageLoader.getInstance().displayImage(
						"http://www.app-server.example/" + voucherUrl,
						iv_voucher, options);
			if (headUrl != null)
				ImageLoader.getInstance().displayImage(
						"http://www.app-server.example/" + headUrl,
						iv_timeline_head, options);
			// A null tag string is treated as empty. "".split(" ") yields one empty entry, so the
			// grid then shows a single blank tag. "时尚 汽车 " yields two tags, because split drops
			// trailing empty strings.
			String tag = bindEntity.getPlatform_tag() == null ? "" : bindEntity.getPlatform_tag();
			platag = tag.split(" ");
			System.out.println("tag::::" + tag + "  platag.length:::"
					+ platag.length);
			// plaf1 is replaced by a new list, so the adapter must be rebuilt around it; PopClick
			// later mutates this list and notifies adapter1.
			plaf1 = array2list(platag);
			adapter1 = new SelectPlafGridViewAdapter(this, plaf1);
			gridView_plaf.setAdapter(adapter1);
			break;
		case BIDING_PLAFORM:
			showToast(o.getMsg() + o.getCode());
			break;
		case UP_LOAD_FILE:
			UploadImageResponse uploadResponse = (UploadImageResponse) o;
			showToast(uploadResponse.getMsg() + uploadResponse.getCode());
			System.out.println("fileUrl+++++++++:::::::" + fileUrl);
			// The head path is stored here, and the break skips the voucher branch. pFlag is reset
			// only when the returned path has more than one character.
			if (pFlag) {
				fileUrl2 = uploadResponse.getData().getPath();
				if (fileUrl2.trim().length() > 1) {
					ImageLoader.getInstance().displayImage(
							"http://www.app-server.example/" + fileUrl2,
							iv_timeline_head, options);
					pFlag = false;
				}
				break;
			}
			fileUrl = uploadResponse.getData().getPath();
			if (fileUrl.trim().length() > 1) {
				ImageLoader.getInstance().displayImage(
						"http://www.app-server.example/" + fileUrl,
						iv_voucher, options);
			}
			break;

		}
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	/**
	 * 选择上传图像
	 */
	private void selectImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	/**
	 * 上传图片和选择标签的点击事件
	 */
	class MyClick implements View.OnClickListener {

		/**
		 * One bundle per listener instance, reused on every click; only the right_im case fills
		 * it.
		 */
		Bundle bundle = new Bundle();

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.title_bar_left_menu:// 返回上一级页面
				finish();
				break;
			case R.id.right_im:// 跳转到绑定信息页面
				Log.d("mmc", "朋友圈通过");
				bundle.putString("fid", fid);
				IntentUtil.go2Activity(BindingTimeLine3.this,
						BindingMsg.class, bundle);
				break;
			case R.id.iv_voucher:// 选择凭证图片
				pFlag = false;
				selectImage();
				break;
			case R.id.et_involve_area:// 弹出选择地区
				showPopu();
				break;
			case R.id.pla_one:// 弹出选择平台标签
				showPlaPopu();
				// The placeholder is hidden while the popup is open; PopClick shows it again if no
				// tag was chosen.
				pla_one.setVisibility(View.GONE);
				break;
			case R.id.btn_submit:

				if (verification()) {
					String zhanghao = et_weibo_name.getText().toString();
					String yonghuming = et_weibo_link.getText().toString();
					String haoyoushu = et_weixin_friends.getText().toString();
					String zhifa = et_zhifa_price.getText().toString();
					String zhuanfa = et_share_price.getText().toString();
					String shejifanwei = et_involve_area.getText().toString();
					// Tags are joined with a trailing space, e.g. ["时尚","汽车"] becomes "时尚 汽车 ".
					// loadData splits this back into the same two tags.
					String text = "";
					for (String tt : plaf1) {
						text += tt + " ";
					}
					String biaoqian = text;
					if (user != null) {
						Api.create().bindingPlaform(BindingTimeLine3.this,
								user.getUid(), "2", zhanghao, yonghuming,
								fileUrl, haoyoushu, fileUrl2, "", zhifa,
								zhuanfa, shejifanwei, biaoqian, BIDING_PLAFORM);
					} else {
						IntentUtil.go2login(BindingTimeLine3.this,
								RegisterAndLoginActivity.class, null);
					}

				}
				break;
			case R.id.iv_timeline_head:// 更换头像
				pFlag = true;
				selectImage();
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			// 如果是调用相机拍照时
			case CAMERA_REQUEST_CODE: {
				// The stored name is cleared as soon as it is read, so a later result cannot reuse
				// it; an empty name skips cropping.
				fileName = Storage.get(this, FILENAME);
				String path = new FileOperator().getCameraPath();
				if (!TextUtils.isEmpty(fileName)) {
					Storage.save(this, FILENAME, "");
					File file = new File(path + fileName);

					startPhotoZoom(Uri.fromFile(file));
				}
				break;
			}
			// 取得裁剪后的图片
			case RESULT_REQUEST_CODE:
				// Because the crop intent asks for return-data, the cropped bitmap arrives in the
				// "data" extra rather than as a file.
				if (data != null && data.getExtras() != null) {
					Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
					File file = saveBimap2File(bitmap);
					if (file != null) {
						doWithPath(file.getPath());
					} else {
						showToast("获取图片失败");
					}
					// The cropped bitmap is recycled after saving; doWithPath has already decoded
					// a fresh copy from the file for display.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes the saved file into the bitmap field, shows it on the voucher view, and then starts
	 * the upload. Where the returned path is stored depends on pFlag when the result arrives.
	 */
	public void doWithPath(String path) {
		bitmap = BitmapDecoder.decodeFile(path);
		iv_voucher.setImageBitmap(bitmap);

		uploadFile(new File(path));
	}

	/**
	 * The upload is asynchronous; its response reaches loadData under UP_LOAD_FILE.
	 */
	private void uploadFile(final File bitmap) {
		Api.create().uploadImage(this, bitmap, UP_LOAD_FILE);
		dimissLoadingDialog();

	}

	/**
	 * 保存bitmap到到本地
	 * 
	 * @param bitmap
	 */
	private File saveBimap2File(Bitmap bitmap) {
		// Names the file after the current date string with a .jpg suffix in the disk cache
		// directory; the caller treats a null result as failure.
		String path = BitmapCommonUtils.getDiskCacheDir(this, "");
		String tempName = DateUtils.getNowDateString() + ".jpg";
		path = path + "/" + tempName;
		return BitmapUtils.saveBitmap2File(bitmap, path);
	}

	/**
	 * 对图片进行裁剪
	 * 
	 * @param uri
	 *            图片的路径
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity to crop the given image; the result returns under
		// RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 地区选择列表
	 */
	private void showPopu() {
		// Builds the region popup. On a 1080x1920 display it is 540x1280 and placed at x=270,
		// y=240, using width/2 and height/3*2 at width/4 and height/8.
		View view = LayoutInflater.from(BindingTimeLine3.this).inflate(
				R.layout.select_addr_pop, null);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		tv_province = (TextView) view.findViewById(R.id.tv_province);
		listview1 = (ListView) view.findViewById(R.id.listview1);
		listview2 = (ListView) view.findViewById(R.id.listview2);
		// The province list is filled first, and the city list is preloaded for pcode "440000"
		// before any province is clicked.
		initSpinner1();
		initSpinner2("440000");
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicking a province updates the label and reloads the city list for that
				// province's pcode.
				province = ((MyListItem) parent.getItemAtPosition(position))
						.getName();
				String pcode = ((MyListItem) parent.getItemAtPosition(position))
						.getPcode();
				tv_province.setText(province);
				initSpinner2(pcode);
			}

		});
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicking a city writes province plus city into the area field and closes the
				// popup.
				city = ((MyListItem) parent.getItemAtPosition(position))
						.getName();
				et_involve_area.setText(province + city);
				pop.dismiss();
			}

		});
		pop = new PopupWindow(view, width / 2, height / 3 * 2, false);
		// 让popwindow具有动画效果
		pop.setBackgroundDrawable(new BitmapDrawable());// 这是再设置PopupWindow外面的背景，这样才能点击外围和按返回键消失

		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		// 设置PopupWindow显示的位置
		pop.showAtLocation(view, Gravity.NO_GRAVITY, width / 4, height / 8);

	}

	// 省
	public void initSpinner1() {
		// Opens the bundled database, reads every row of the province table, closes it, and shows
		// the rows in listview1. Names are stored as GBK bytes in column 2, and codes come from
		// the "code" column.
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<MyListItem> list = new ArrayList<MyListItem>();
		try {
			String sql = "select * from province";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// The loop adds every row before the last and stops there, so the last row is read
			// once more after the loop. Each row is added exactly once.
			while (!cursor.isLast()) {
				String code = cursor
						.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");

				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor
					.getString(cursor.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");

			MyListItem myListItem = new MyListItem();
			myListItem.setName(name);
			myListItem.setPcode(code);
			list.add(myListItem);
		} catch (Exception es) {
		}
		dbm.closeDatabase();
		db.close();
		MyAdapter myAdapter = new MyAdapter(this, list);
		listview1.setAdapter(myAdapter);

	}

	// 市
	public void initSpinner2(String pcode) {
		// Same reading pattern as initSpinner1, limited to cities whose pcode matches the
		// argument, which is bound as a query parameter.
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<MyListItem> list = new ArrayList<MyListItem>();
		try {
			String sql = "select * from city where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor
						.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");

				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor
					.getString(cursor.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);

			String name = new String(bytes, "gbk");

			MyListItem myListItem = new MyListItem();
			myListItem.setName(name);
			myListItem.setPcode(code);
			list.add(myListItem);
		} catch (Exception es) {
		}
		dbm.closeDatabase();
		db.close();
		MyAdapter myAdapter = new MyAdapter(this, list);
		listview2.setAdapter(myAdapter);

	}

	/**
	 * 点击字段事件，弹出选择标签
	 */
	class GridOneClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			showPlaPopu();
		}
	}

	/**
	 * Popuwindow 取消或确定按钮的点击事件，将选择的标签显示到界面
	 */
	class PopClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Replaces the main tags with the popup's choices and empties plaf2 for the next
			// opening. With no choice, plaf1 is left empty and the placeholder is shown.
			plaf1.clear();
			if (plaf2.size() > 0) {
				for (String ss : plaf2) {
					plaf1.add(ss);
				}
				adapter1.notifyDataSetChanged();
				plaf2.clear();
			} else {
				pla_one.setVisibility(View.VISIBLE);
			}
			plaPopu.dismiss();
		}

	}

	/**
	 * plaf3 is rebuilt from platformTags on every opening, but plaf2 is only emptied by PopClick.
	 */
	private void showPlaPopu() {
		View view = LayoutInflater.from(BindingTimeLine3.this).inflate(
				R.layout.select_plaf_pop, null);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		plaGridView1 = (GridView) view.findViewById(R.id.griview_choose);
		plaGridView2 = (GridView) view.findViewById(R.id.griview_nochoose);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new PopClick());
		plaf3 = array2list(platformTags);
		adapter2 = new SelectPlafGridViewAdapter(this, plaf3);
		plaGridView2.setAdapter(adapter2);
		plaGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cap is three tags. A click moves the tag at that position from plaf3 to
				// plaf2, and adapter2 is notified so later positions match the shortened list.
				if (plaf2.size() == 3) {
					showToast("只能选三个平台标签");
				} else {
					plaf2.add(plaf3.get(position));
					plaf3.remove(position);
					SelectPlafGridViewAdapter adapter = new SelectPlafGridViewAdapter(
							BindingTimeLine3.this, plaf2);
					plaGridView1.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
				}
			}
		});
		// Full screen width, one third of the height, anchored at the bottom.
		plaPopu = new PopupWindow(view, width, height / 3, false);
		plaPopu.setBackgroundDrawable(new BitmapDrawable());
		plaPopu.setAnimationStyle(R.style.PopupAnimation);
		plaPopu.setOutsideTouchable(true);
		plaPopu.setFocusable(true);
		// 设置PopupWindow显示的位置
		plaPopu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	// 将数组转换成List集合
	private List<String> array2list(String[] array) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		return list;
	}

	/**
	 * 数据是否为空的校验
	 * 
	 * @return
	 */
	public boolean verification() {
		// Checks fields in a fixed order and shows only the first failure. Both uploaded image
		// paths are required alongside the text fields.
		boolean valid = false;
		if (et_weibo_name.getText().length() < 1) {
			showToast("平台账号不能为空");
		} else if (et_weibo_link.getText().length() < 1) {
			showToast("平台用户名不能为空");
		} else if (et_weixin_friends.getText().length() < 1) {
			showToast("好友数量不能为空");
		} else if (fileUrl.trim().length() < 1 || fileUrl2.trim().length() < 1) {
			showToast("头像凭证或图片凭证不能为空");
		} else if (et_zhifa_price.getText().length() < 1) {
			showToast("直发价格不能为空");
		} else if (et_share_price.getText().length() < 1) {
			showToast("转发价格不能为空");
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the slide-out animation on every finish, including the title-bar back button.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Tints the top bar by the stored "skin" value "1", "2" or "0"; any other or empty value
		// leaves the layout's own background.
		String type = Storage.get(BindingTimeLine3.this, "skin");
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
}
