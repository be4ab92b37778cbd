/*
 * Loads an existing account binding, identified by the "fid" intent extra, into an editable form
 * and sends the edited values back to the server. init finds the views, wires the listeners and
 * calls getData. Server replies come back through loadData, keyed by the request code passed to
 * Api. A voucher image goes from gallery pick to crop to a cache file, then is shown and uploaded;
 * the returned path is stored for submit. Tags move between three lists: plaf3 (available), plaf2
 * (picked in the popup) and plaf1 (confirmed, shown and submitted).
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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

public class BindingPublicNum3 extends BaseActivity {

	private ListView listview1, listview2;
	private TextView tv_province;
	PopupWindow pop, plaPopu;
	private SQLiteDatabase db;
	private DBManager dbm;

	private RelativeLayout top;
	private Button btn_submit;
	private ImageView right_im, iv_tip;
	private ImageView title_bar_left_menu;
	private TextView tv_ok, et_involve_area, pla_one, et_weibo_name,
			et_weibo_link, et_weixin_friends, et_zhifa_price, et_share_price;

	User user;
	/**
	 * Codes 0 to 2 tell activity results apart in onActivityResult, while 4, 5 and BINDING_DETAILS
	 * (3) go to Api and come back as the what argument of loadData, so values within each group
	 * must stay distinct.
	 */
	private final int IMAGE_REQUEST_CODE = 0;
	private final int CAMERA_REQUEST_CODE = 1;
	private final int RESULT_REQUEST_CODE = 2;
	private final int BIDING_PLAFORM = 4;
	private final int UP_LOAD_FILE = 5;

	private GridView gridView_plaf;
	private GridView plaGridView1;
	private GridView plaGridView2;
	private ImageView iv_voucher;
	private Bitmap bitmap;
	SelectPlafGridViewAdapter adapter, adapter1, adapter2;
	private String fileName;
	private final String FILENAME = "upload_image";
	/**
	 * plaf1 backs the main grid through adapter1 and is joined on submit; plaf2 holds up to three
	 * picks while the popup is open; plaf3 is rebuilt from str each time the popup opens.
	 */
	private List<String> plaf1, plaf2, plaf3, temp;
	/**
	 * province keeps its default until a row in the first list is clicked; city is set only by the
	 * second list; fid is replaced in init by the intent extra.
	 */
	private String province = "广东省", city, fid = "";

	String[] platag;
	private String[] str = { "时尚", "房地产", "互联网", "电子", "健康", "文化娱乐", "汽车" };
	private String[] str2;

	public static final int BINDING_DETAILS = 3;

	DisplayImageOptions options;

	BindingDetailEntity bindEntity;
	/**
	 * Server path of the uploaded voucher, set only by the UP_LOAD_FILE reply and null until then;
	 * it is sent as-is on submit.
	 */
	private String fileUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_public_num3);
		init();
	}

	@Override
	protected void initView() {

	}

	/**
	 * Views are looked up before listeners are attached and before getData runs, because the
	 * details reply writes into these views; adapter1 starts on an empty plaf1 so the grid exists
	 * before data arrives.
	 */
	private void init() {
		user = DataCenter.getInstance().getUserInfo(BindingPublicNum3.this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		right_im = (ImageView) findViewById(R.id.right_im);
		top = (RelativeLayout) findViewById(R.id.top);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		et_involve_area = (TextView) findViewById(R.id.et_involve_area);
		iv_tip = (ImageView) findViewById(R.id.iv_tip);
		pla_one = (TextView) findViewById(R.id.pla_one);
		pla_one.setVisibility(View.GONE);
		et_weibo_name = (TextView) findViewById(R.id.et_weibo_name);
		et_weibo_link = (TextView) findViewById(R.id.et_weibo_link);
		et_weixin_friends = (TextView) findViewById(R.id.et_weixin_friends);
		iv_voucher = (ImageView) findViewById(R.id.iv_voucher);
		et_zhifa_price = (TextView) findViewById(R.id.et_zhifa_price);
		et_share_price = (TextView) findViewById(R.id.et_share_price);

		gridView_plaf = (GridView) findViewById(R.id.gridView_plaf);

		// Shows a placeholder while loading and a fallback image on failure, caches in memory and
		// on disk, and decodes as RGB_565 (2 bytes per pixel instead of 4).
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageOnFail(R.drawable.person_demo).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		bindEntity = new BindingDetailEntity();
		plaf1 = new ArrayList<String>();
		adapter1 = new SelectPlafGridViewAdapter(this, plaf1);
		gridView_plaf.setAdapter(adapter1);
		plaf2 = new ArrayList<String>();
		plaf3 = new ArrayList<String>();

		// getStringExtra returns null when the extra is absent, so fid can be null here despite
		// its "" default.
		fid = getIntent().getStringExtra("fid");
		title_bar_left_menu.setOnClickListener(new MyClick());
		btn_submit.setOnClickListener(new MyClick());
		right_im.setOnClickListener(new MyClick());
		title_bar_left_menu.setOnClickListener(new MyClick());
		et_involve_area.setOnClickListener(new MyClick());
		iv_voucher.setOnClickListener(new MyClick());
		pla_one.setOnClickListener(new MyClick());
		gridView_plaf.setOnItemClickListener(new GridOneClick());

		getData();

	}

	/**
	 * Without a stored user the details are never requested and the login screen is opened
	 * instead.
	 */
	private void getData() {
		if (user != null) {
			Api.create().getBindingDetials(BindingPublicNum3.this,
					user.getUid(), fid, BINDING_DETAILS);
		} else {
			IntentUtil.go2login(BindingPublicNum3.this,
					RegisterAndLoginActivity.class, null);
		}
	}

	/** load data,与服务器交互 */
	@Override
	public void loadData(int what, Response response) {
		// Each case handles the reply to one request code.
		super.loadData(what, response);
		switch (what) {
		case BINDING_DETAILS:
			// The response for this request code is expected to be a BindingDetailResponse; each
			// field is converted with toString, and the voucher image, area and tag may be null.
			BindingDetailResponse bindResponse = (BindingDetailResponse) response;
			bindEntity = bindResponse.getData();
			et_weibo_name.setText(bindEntity.getPlatform_account().toString());
			et_weibo_link.setText(bindEntity.getPlatform_username().toString());
			et_weixin_friends.setText(bindEntity.getPlatform_friends()
					.toString());
			String voucherUrl = bindEntity.getPlatform_friends_img();
			et_zhifa_price.setText(bindEntity.getPlatform_signle_price()
					.toString());
			et_share_price.setText(bindEntity.getPlatform_multiple_price()
					.toString());

			// Area text is shown exactly as stored on the server.
			et_involve_area.setText(bindEntity.getPlatform_around());

			if (voucherUrl != null) {
				ImageLoader.getInstance().displayImage(
						"http://www.media-platform.example/" + voucherUrl, iv_voucher,
						options);
			}

			// A null tag becomes empty; splitting on one space turns "a b " into ["a","b"] because
			// split drops trailing empty strings, while an empty tag gives one empty entry.
			String tag = bindEntity.getPlatform_tag() == null ? "" : bindEntity.getPlatform_tag();
			platag = tag.split(" ");
			System.out.println("tag::::" + tag + "  platag.length:::"
					+ platag.length);
			// plaf1 now refers to a new list, so adapter1 is rebuilt around it; the old adapter
			// still holds the previous list.
			plaf1 = array2list(platag);

			adapter1 = new SelectPlafGridViewAdapter(this, plaf1);
			gridView_plaf.setAdapter(adapter1);

			break;
		// The submit result is only reported as the message followed by the code.
		case BIDING_PLAFORM:
			showToast(response.getMsg() + response.getCode());

			break;
		case UP_LOAD_FILE:
			// 传图片返回状态
			UploadImageResponse uploadResponse = (UploadImageResponse) response;
			// fileUrl is kept for the next submit, and the image view reloads from the server
			// prefix plus this path.
			fileUrl = uploadResponse.getData().getPath();
			showToast(uploadResponse.getMsg() + uploadResponse.getCode());
			System.out.println("fileUrl+++++++++:::::::" + fileUrl);
			if (fileUrl != null) {
				ImageLoader.getInstance().displayImage(
						"http://www.media-platform.example/" + fileUrl, iv_voucher,
						options);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * The picked image comes back under IMAGE_REQUEST_CODE and is then sent to cropping.
	 */
	private void selectImage() {
		Intent intent = new Intent();
		// 调用图库
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	/**
	 * A cancelled result is ignored for every request code; the other results lead to
	 * startPhotoZoom or to saving and uploading the cropped bitmap.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED) {
		} else {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				// The camera file name is read from Storage under the same key as FILENAME and
				// cleared first, so a repeated result cannot reuse it; the file is the camera
				// directory plus that name.
				fileName = Storage.get(this, "upload_image");
				FileOperator fo = new FileOperator();
				String path = fo.getCameraPath();

				if (!TextUtils.isEmpty(fileName)) {
					Storage.save(this, "upload_image", "");
					File file = new File(path + fileName);
					startPhotoZoom(Uri.fromFile(file));
				}
				break;
			case RESULT_REQUEST_CODE:
				// Because the crop asked for return-data, the result carries the bitmap in the
				// "data" extra; it is written to a file since the upload takes a File.
				if (data != null && data.getExtras() != null) {
					Bitmap bitmap = data.getExtras().getParcelable("data");
					File file = saveBimap2File(bitmap);
					if (file != null) {
						doWithPath(file.getPath());
					} else {
						showToast("获取图片失败");
					}
					// The crop bitmap can be recycled because doWithPath decodes its own copy from
					// the saved file.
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
	 * 处理裁剪后的图片路径，新的文件、imageView、上传
	 * */
	public void doWithPath(String path) {
		// The field bitmap shown here is decoded from the same file that is uploaded; the upload
		// reply arrives in loadData as UP_LOAD_FILE.
		bitmap = BitmapDecoder.decodeFile(path);
		iv_voucher.setImageBitmap(bitmap);
		uploadFile(new File(path));
	}

	/**
	 * 上传图片
	 * */
	private void uploadFile(File f) {
		// UP_LOAD_FILE routes the upload reply back to loadData.
		Api.create().uploadImage(BindingPublicNum3.this, f, UP_LOAD_FILE);
		dimissLoadingDialog();
	}

	/**
	 * The file name is the current date string plus ".jpg" inside the disk cache directory, for
	 * example "<cache>/<date>.jpg"; the caller treats a null return as failure.
	 */
	private File saveBimap2File(Bitmap mBitmap) {
		String cacheDir = BitmapCommonUtils.getDiskCacheDir(
				BindingPublicNum3.this, "");
		String tempName = DateUtils.getNowDateString() + ".jpg";
		cacheDir = cacheDir + File.separator + tempName;
		File imgFile = BitmapUtils.saveBitmap2File(mBitmap, cacheDir);
		return imgFile;
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// return-data set to true makes the cropped bitmap come back in the result intent rather
		// than as a file, and it is handled under RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * The popup is half the screen wide and two thirds high, placed at (width/4, height/8); on a
	 * 1080x1920 screen that is 540x1280 at (270,240).
	 */
	private void showPopu() {

		View view = LayoutInflater.from(this)
				.inflate(R.layout.select_addr_pop, null);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();

		int height = wm.getDefaultDisplay().getHeight();

		tv_province = (TextView) view.findViewById(R.id.tv_province);

		listview1 = (ListView) view.findViewById(R.id.listview1);
		listview2 = (ListView) view.findViewById(R.id.listview2);
		initSpinner1();

		initSpinner2("440000");
		listview1.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a province updates the header and reloads the city list for that
				// province's code.
				province = ((MyListItem) parent.getItemAtPosition(position))
						.getName();
				String pcode = ((MyListItem) parent.getItemAtPosition(position))
						.getPcode();
				tv_province.setText(province);
				initSpinner2(pcode);
				
			}
		});

		listview2.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				city = ((MyListItem) parent.getItemAtPosition(position))
						.getName();
				// The area text joins the province and city with no separator; if no province was
				// clicked, the default province name is used.
				et_involve_area.setText(province+city);
				pop.dismiss();
			}
		});
		pop = new PopupWindow(view, width / 2, height / 3 * 2, false);
		// A background drawable is set so that outside touches can dismiss the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(view, Gravity.NO_GRAVITY, width / 4, height / 8);

	}

	/**
	 * listview1 must already be assigned, as it is in showPopu. The code column is read by name,
	 * and the name is read from blob column 2 decoded as GBK.
	 */
	public void initSpinner1() {
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<MyListItem> list = new ArrayList<MyListItem>();
		try {
			String sql = "select * from province";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// The loop stops before the last row, and the code after it reads that last row, so
			// each row is added once; with no rows the reads throw, the catch swallows it and the
			// list stays empty.
			for (; !cursor.isLast(); cursor.moveToNext()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] b = cursor.getBlob(2);
				String name = new String(b, "gbk");
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] b = cursor.getBlob(2);
			String name = new String(b, "gbk");
			MyListItem myListItem = new MyListItem();
			myListItem.setName(name);
			myListItem.setPcode(code);
			list.add(myListItem);
		} catch (Exception e) {
		}
		dbm.closeDatabase();
		db.close();
		MyAdapter myAdapter = new MyAdapter(this, list);
		listview1.setAdapter(myAdapter);

	}

	/**
	 * Same read pattern as initSpinner1, restricted to cities whose pcode matches the argument;
	 * the pcode is bound through the ? placeholder.
	 */
	public void initSpinner2(String pcode) {
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<MyListItem> list = new ArrayList<MyListItem>();
		try {
			String sql = "select * from city where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			for (; !cursor.isLast(); cursor.moveToNext()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] b = cursor.getBlob(2);
				String name = new String(b, "gbk");
				MyListItem myListItem = new MyListItem();

				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] b = cursor.getBlob(2);
			String name = new String(b, "gbk");
			MyListItem myListItem = new MyListItem();
			myListItem.setName(name);
			myListItem.setPcode(code);
			list.add(myListItem);
		} catch (Exception e) {
		}
		dbm.closeDatabase();
		db.close();
		MyAdapter myAdapter = new MyAdapter(this, list);
		listview2.setAdapter(myAdapter);

	}

	/**
	 * 平台发现标签弹出界面 用户可自选3个标签
	 * */
	private void showPlaPopu() {
		// The tag popup spans the full width and a third of the height, 10 px above the bottom;
		// plaf3 is reset to all seven tags on every opening, while plaf2 keeps its contents.
		View view = LayoutInflater.from(this).inflate(
				R.layout.select_plaf_pop, null);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();

		int height = wm.getDefaultDisplay().getHeight();

		plaGridView1 = (GridView) view.findViewById(R.id.griview_choose);
		plaGridView2 = (GridView) view.findViewById(R.id.griview_nochoose);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new PopClick());
		plaf3 = array2list(str);
		adapter2 = new SelectPlafGridViewAdapter(this, plaf3);
		plaGridView2.setAdapter(adapter2);
		plaGridView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Once three tags are picked, further clicks only show a toast.
				if (plaf2.size() == 3) {
					showToast("只能选三个平台标签");
				} else {
					// The tag is added before it is removed because position indexes plaf3;
					// removing shifts the later items, so adapter2 is notified.
					plaf2.add(plaf3.get(position));
					plaf3.remove(position);
					// gridView的adapter
					SelectPlafGridViewAdapter adapter = new SelectPlafGridViewAdapter(
							BindingPublicNum3.this, plaf2);
					plaGridView1.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();

				}

			}
		});

		plaPopu = new PopupWindow(view, width, height / 3, false);
		plaPopu.setBackgroundDrawable(new BitmapDrawable());
		plaPopu.setAnimationStyle(R.style.PopupAnimation);
		plaPopu.setOutsideTouchable(true);
		plaPopu.setFocusable(true);
		plaPopu.showAtLocation(view, Gravity.BOTTOM, 0, 10);
	}

	/**
	 * 数组转换成List
	 * */
	private List<String> array2list(String[] array) {
		// Returns a growable ArrayList, because the lists built here later get add, remove and
		// clear calls.
		List<String> list = new ArrayList<String>();

		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		return list;
	}

	/**
	 * A click on any tag in the main grid opens the tag popup.
	 */
	class GridOneClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			showPlaPopu();

		}

	}

	/**
	 * Each view gets its own MyClick, so the bundle belongs to one instance; right_im passes fid
	 * to BindingMsg in it.
	 */
	class MyClick implements OnClickListener {
		Bundle bundle = new Bundle();

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish(); 
				break;
			case R.id.right_im:
				Log.d("mmc", "公众号通过");

				bundle.putString("fid", fid);
				IntentUtil.go2Activity(BindingPublicNum3.this,
						BindingMsg.class, bundle);
				break;
			case R.id.iv_voucher:
				selectImage();
				break;
			case R.id.et_involve_area:
				showPopu();

				break;
			case R.id.pla_one:
				// The prompt is hidden while the popup is open; PopClick shows it again when
				// nothing was chosen.
				showPlaPopu();
				pla_one.setVisibility(View.GONE);
				break;
			case R.id.btn_submit:
				// The five text fields are checked first, then the tags are joined with a trailing
				// space, for example ["a","b"] becomes "a b ". fileUrl is whatever the latest
				// upload in this session returned.
				if (verification()) {
					String zhanghao, yonghuming, haoyoushu, dantuwen;
					String duotuwen, shejifanwei;

					zhanghao = et_weibo_name.getText().toString();// 微信号
					yonghuming = et_weibo_link.getText().toString();// 账号名
					haoyoushu = et_weixin_friends.getText().toString();// 微信好友数量
					dantuwen = et_zhifa_price.getText().toString();
					duotuwen = et_share_price.getText().toString();
					shejifanwei = et_involve_area.getText().toString();
					String text = "";
					for (String tt : plaf1) {
						text = text + tt + " ";
					}
					String biaoqian = text;
					if (user != null) {
						Api.create().bindingPlaform(BindingPublicNum3.this,
								user.getUid(), "5", zhanghao, yonghuming,
								fileUrl, haoyoushu, "", "", dantuwen, duotuwen,
								shejifanwei, biaoqian, BIDING_PLAFORM);
					} else {
						IntentUtil
								.go2login(BindingPublicNum3.this,
										RegisterAndLoginActivity.class, null);
					}
				}

				break;
			default:
				break;
			}
		}

	}

	/**
	 * 验证 部分必填
	 * 
	 * */
	public boolean verification() {
		// The five fields are checked in order; only the first empty one is reported, and false is
		// returned. Area, tags and image are not checked.
		if (et_weibo_name.getText().length() < 1) {
			showToast("微信号不能为空");
		} else if (et_weibo_link.getText().length() < 1) {
			showToast("账号名不能为空");
		} else if (et_weixin_friends.getText().length() < 1) {
			showToast("粉丝数量不能为空");
		} else if (et_zhifa_price.getText().length() < 1) {
			showToast("单图文价格不能为空");
		} else if (et_share_price.getText().length() < 1) {
			showToast("多图文价格不能为空");
		} else {
			return true;
		}
		return false;
	}

	// 选中一个平台标签
	class PopClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// plaf1 gets the popup's picks in place, so adapter1, which wraps plaf1, shows them
			// after notify; plaf2 is cleared so the next popup starts with no picks.
			plaf1.clear();
			if (plaf2.size() > 0) {
				for (String ss : plaf2) {
					plaf1.add(ss);// 保存到用户选取的标签
				}
				// adapter1 wraps plaf1 itself, so changing the list and notifying refreshes the
				// main grid; adapter1 is set in initView and again when the details arrive.
				adapter1.notifyDataSetChanged();
				plaf2.clear();

			} else {
				adapter1.notifyDataSetChanged();
				// With no picks, plaf1 stays empty and the prompt reappears so the popup can be
				// reopened.
				pla_one.setVisibility(View.VISIBLE);

			}
			plaPopu.dismiss();
		}

	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void finish() {
		// The exit animation is applied after super.finish, for every exit path including the back
		// menu.
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * The skin value is read on every start, so a change made elsewhere applies when returning.
	 * "1", "2" and "0" select the title bar color; any other or empty value leaves the layout's
	 * color. The local str hides the tag array field.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		String str = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(str)) {
			if (str.equals("1")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (str.equals("2")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (str.equals("0")) {
				top.setBackgroundColor(getResources()
						.getColor(R.color.menu_color));
			}
		}

	}

}
