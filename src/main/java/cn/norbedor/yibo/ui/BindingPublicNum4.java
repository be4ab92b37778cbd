/*
 * Shows an editing page for a bound publishing account and sends the edited values back to the
 * server. init() wires views and listeners and asks Api for the saved details; every server reply
 * arrives in loadData, keyed by the request code that was passed in, so one callback handles the
 * details, the upload and the submit. The voucher image goes through pick, crop, save to disk
 * cache, upload, with fileUrl set from the upload reply and later sent by submit. Two popups edit
 * shared state: the area popup reads provinces and cities from a local SQLite database, and the
 * tag popup moves tags between plaf3, plaf2 and plaf1.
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

/**
 * 平台绑定页面
 */
public class BindingPublicNum4 extends BaseActivity {
	
	SelectPlafGridViewAdapter adapter;
	/**
	 * adapter1 always wraps the current plaf1 list shown in gridView_plaf, and adapter2 wraps
	 * plaf3 inside the tag popup; notifyDataSetChanged on them only works while they still point
	 * at those same list objects.
	 */
	SelectPlafGridViewAdapter adapter1;
	SelectPlafGridViewAdapter adapter2;
	private TextView pla_one;
	private TextView tv_province;
	private RelativeLayout top;
	private Button btn_submit;
	private TextView tv_ok;
	private ImageView title_bar_left_menu;
	private ImageView right_im;
	private ImageView iv_voucher;
	private ImageView iv_tip;
	private TextView et_share_price;
	private TextView et_zhifa_price;
	private TextView et_involve_area;
	private TextView et_weixin_friends;
	private TextView et_weibo_link;
	private TextView et_weibo_name;
	private GridView gridView_plaf;
	private GridView plaGridView1;
	private GridView plaGridView2;
	DisplayImageOptions options;
	BindingDetailEntity bindEntity;
	/**
	 * Codes 0 to 2 are used with startActivityForResult and come back in onActivityResult, while
	 * codes 3 to 5 are passed to Api calls and come back as the what argument of loadData.
	 */
	private final int IMAGE_REQUEST_CODE = 0;
	private final int CAMERA_REQUEST_CODE = 1;
	private final int RESULT_REQUEST_CODE = 2;
	public static final int BINDING_DETAILS = 3;
	private final int BIDING_PLAFORM = 4;
	private final int UP_LOAD_FILE = 5;
	/**
	 * Filled from the "fid" intent extra in init; getStringExtra yields null when the extra is
	 * missing, and that value is sent as-is with the details request and forwarded to BindingMsg.
	 */
	private String fid = "";
	private String fileName;
	private ListView listview1;
	private ListView listview2;
	PopupWindow pop, plaPopu;
	private DBManager dbm;
	private SQLiteDatabase db;
	private String province = "广东省";
	private String city = null;
	private String fileUrl;
	private Bitmap bitmap;
	/**
	 * plaf1 holds the tags shown on the page and submitted; plaf2 holds tags picked in the popup
	 * but not yet confirmed; plaf3 holds the tags still offered in the popup.
	 */
	private List<String> temp;
	private List<String> plaf1;
	private List<String> plaf2;
	private List<String> plaf3;
	String[] platag;
	private String[] str2;
	User user;
	/**
	 * Key under which Storage holds the camera photo's file name between taking the photo and its
	 * result callback.
	 */
	private final String FILENAME = "upload_image";
	private String[] str = { "时尚", "房地产", "互联网", "电子", "健康", "文化娱乐", "汽车" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_public_num4);
		init();
	}

	/**
	 * Order matters here: views and listeners are set up before getData, so the details reply can
	 * fill fields that already exist.
	 */
	private void init() {
		user = DataCenter.getInstance().getUserInfo(BindingPublicNum4.this);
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
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.person_demo) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片的解码类型
		bindEntity = new BindingDetailEntity();
		// Starts empty so the grid has a list before the details reply arrives; loadData later
		// replaces both the list and its adapter.
		plaf1 = new ArrayList<String>();
		adapter1 = new SelectPlafGridViewAdapter(this, plaf1);
		gridView_plaf.setAdapter(adapter1);
		plaf2 = new ArrayList<String>();
		plaf3 = new ArrayList<String>();

		Intent i = getIntent();
		fid = i.getStringExtra("fid");

		Log.d("mmc", "--pn---" + fid);

		btn_submit.setOnClickListener(new MyClick());
		right_im.setOnClickListener(new MyClick());
		title_bar_left_menu.setOnClickListener(new MyClick());
		et_involve_area.setOnClickListener(new MyClick());
		iv_voucher.setOnClickListener(new MyClick());
		pla_one.setOnClickListener(new MyClick());
		if (gridView_plaf != null) {
			gridView_plaf.setOnItemClickListener(new GridOneClick());
		}
		getData();
	}

	/**
	 * Without a logged-in user no request is sent and the login screen opens instead, so the
	 * fields stay empty.
	 */
	private void getData() {
		if (null != user) {
			Api.create().getBindingDetials(this, user.getUid(), fid, BINDING_DETAILS);
		} else {
			IntentUtil.go2login(this, RegisterAndLoginActivity.class, null);
		}
	}

	/**
	 * The base class sees every reply first; the switch then acts only on the three request codes
	 * this page uses, and any other code is ignored.
	 */
	@Override
	public void loadData(int what, Response o) {

		super.loadData(what, o);

		switch (what) {
		case BINDING_DETAILS:
			BindingDetailResponse bindResponse = (BindingDetailResponse) o;
			bindEntity = bindResponse.getData();
			// Each getter result is turned into text with toString, so these fields are expected
			// to be non-null in the reply.
			et_weibo_name.setText(bindEntity.getPlatform_account().toString());
			et_weibo_link.setText(bindEntity.getPlatform_username().toString());
			et_weixin_friends.setText(bindEntity.getPlatform_friends().toString());
			String voucherUrl = bindEntity.getPlatform_friends_img();
			et_zhifa_price.setText(bindEntity.getPlatform_signle_price().toString());
			et_share_price.setText(bindEntity.getPlatform_multiple_price().toString());
			et_involve_area.setText(bindEntity.getPlatform_around());

			// The relative image path is joined to the fixed server base address; with no path the
			// voucher view keeps its layout image.
			if (null != voucherUrl) {
				ImageLoader.getInstance().displayImage("http://www.media-app.example/" + voucherUrl, iv_voucher, options);
			}

			// Tags arrive as one space-separated string: "汽车 电子" splits into two items, and an
			// empty or missing tag becomes "" and splits into one empty item.
			String tag = bindEntity.getPlatform_tag() == null ? "" : bindEntity.getPlatform_tag();
			platag = tag.split(" ");
			System.out.println("tag::::" + tag + "  platag.length:::" + platag.length);
			plaf1 = array2list(platag);

			// A new adapter is needed because plaf1 now refers to a new list; PopClick later edits
			// this list in place and relies on adapter1 wrapping it.
			adapter1 = new SelectPlafGridViewAdapter(this, plaf1);
			gridView_plaf.setAdapter(adapter1);

			break;
		case BIDING_PLAFORM:
			showToast(o.getMsg() + o.getCode());
			break;
		case UP_LOAD_FILE:
			UploadImageResponse uploadResponse = (UploadImageResponse) o;
			// fileUrl keeps the server path of the last uploaded voucher, and submit sends
			// whatever it holds at that moment, null if no upload reply has come yet.
			fileUrl = uploadResponse.getData().getPath();
			showToast(uploadResponse.getMsg() + uploadResponse.getCode());
			System.out.println("fileUrl+++++++++:::::::" + fileUrl);
			if (null != fileUrl) {
				ImageLoader.getInstance().displayImage("http://www.media-app.example/" + fileUrl, iv_voucher, options);
			}
			break;
		}

	}

	/*
	 * 选择图片
	 */
	private void selectImage() {
		// Opens any app that can return an image; its result comes back with IMAGE_REQUEST_CODE
		// and is then sent to cropping.
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, photo or crop does nothing; every other result is routed by request
		// code.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE: // 从相册中选择
				// 获取到用户所选图片的Uri
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:// 拍照完成回调
				// The photo's file name was stored under FILENAME; the full path is the camera
				// folder plus that name.
				fileName = Storage.get(this, FILENAME);
				String path = new FileOperator().getCameraPath();
				if (!TextUtils.isEmpty(fileName)) {
					// 清除本地保存的文件名
					Storage.save(this, FILENAME, "");
					File file = new File(path + fileName);
					startPhotoZoom(Uri.fromFile(file));
				} else {
					break;
				}
				break;
			case RESULT_REQUEST_CODE:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// Because startPhotoZoom asks for return-data, the cropped picture comes
						// back as a Bitmap in the "data" extra rather than as a file.
						Bitmap bitmap = extras.getParcelable("data");
						File file = saveBimap2File(bitmap);
						if (null != file) {
							doWithPath(file.getPath());
						} else {
							showToast("获取图片失败");
						}
						// Recycling comes only after the bitmap has been written to disk, since
						// the file is what gets shown and uploaded.
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示并上传凭证图片
	 * 
	 * @param path
	 */
	public void doWithPath(String path) {
		// The saved file is decoded again into the bitmap field for display, and the same file is
		// then uploaded; the reply sets fileUrl in loadData.
		bitmap = BitmapDecoder.decodeFile(path);
		iv_voucher.setImageBitmap(bitmap);
		// 上传图片到服务器
		uploadFile(new File(path));
	}

	/**
	 * 上传图片到服务器
	 * 
	 * @param file
	 */
	private void uploadFile(File file) {
		Api.create().uploadImage(this, file, UP_LOAD_FILE);
		dimissLoadingDialog();
	}

	/**
	 * 保存Bitmap到文件
	 * 
	 * @param bitmap
	 * @return 保存后的文件
	 */
	private File saveBimap2File(Bitmap bitmap) {
		// Files go into the app's disk cache folder and are named by the current date string plus
		// ".jpg", so two saves within the same date string overwrite each other.
		String path = BitmapCommonUtils.getDiskCacheDir(this, "");
		String tempName = DateUtils.getNowDateString() + ".jpg";
		path = path + "/" + tempName;
		return BitmapUtils.saveBitmap2File(bitmap, path);
	}

	public void startPhotoZoom(Uri uri) {
		// Sends the image to the system crop action; crop "true" turns cropping on and return-data
		// asks for the result bitmap in the reply.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	private void showPopu() {
		// The layout is inflated fresh on each call, so both lists and the province label are
		// rebuilt every time the area field is tapped.
		View view = LayoutInflater.from(this).inflate(R.layout.select_addr_pop, null);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		tv_province = (TextView) view.findViewById(R.id.tv_province);
		listview1 = (ListView) view.findViewById(R.id.listview1);
		listview2 = (ListView) view.findViewById(R.id.listview2);
		initSpinner1();
		// Before any province is tapped the city list is filled for this fixed code.
		initSpinner2("440000");
		listview1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a province stores its name, shows it, and reloads the city list using
				// that item's code.
				province = ((MyListItem) parent.getItemAtPosition(position)).getName();
				String pcode = ((MyListItem) parent.getItemAtPosition(position)).getPcode();
				tv_province.setText(province);
				initSpinner2(pcode);
			}
		});

		listview2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				city = ((MyListItem) parent.getItemAtPosition(position)).getName();
				// The area field shows the province and city names joined with no separator, and
				// that text is what submit sends.
				et_involve_area.setText(province + city);
				pop.dismiss();
			}
		});

		// Size and position are derived from the screen: on a 1080 by 1920 screen the popup is 540
		// wide and 1280 high (1920 / 3 * 2) at x 270, y 240, so it sits centred across.
		pop = new PopupWindow(view, width / 2, height / 3 * 2, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(view, Gravity.NO_GRAVITY, width / 4, height / 8);

	}

	public void initSpinner1() {

		// Opens the database on each call and closes it at the end, so no cursor or connection is
		// kept between popups.
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();

		List<MyListItem> list = new ArrayList<MyListItem>();
		String name = null;
		String code = null;
		try {
			String sql = "select * from province";

			Cursor cursor = db.rawQuery(sql, null);
			// The loop reads every row but the last, then the same read runs once more after it
			// for the last row; column 2 holds the name as GBK bytes.
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				code = cursor.getString(cursor.getColumnIndex("code"));
				byte b[] = cursor.getBlob(2);
				name = new String(b, "gbk");
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			code = cursor.getString(cursor.getColumnIndex("code"));
			byte b[] = cursor.getBlob(2);
			name = new String(b, "gbk");
			MyListItem myListItem = new MyListItem();
			myListItem.setName(name);
			myListItem.setPcode(code);
			list.add(myListItem);
		} catch (Exception e) {
		}
		// Runs whether or not reading failed; if the query returned no rows the first read throws,
		// the catch swallows it and the list stays empty.
		dbm.closeDatabase();
		db.close();
		MyAdapter myAdapter = new MyAdapter(this, list);
		listview1.setAdapter(myAdapter);

	}

	public void initSpinner2(String pcode) {

		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();

		List<MyListItem> list = new ArrayList<MyListItem>();
		String name = null;
		String code = null;
		try {
			// Same reading scheme as initSpinner1, but limited to cities whose pcode equals the
			// given province code.
			String sql = "select * from city where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				code = cursor.getString(cursor.getColumnIndex("code"));
				byte b[] = cursor.getBlob(2);
				name = new String(b, "gbk");
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			code = cursor.getString(cursor.getColumnIndex("code"));
			byte b[] = cursor.getBlob(2);
			name = new String(b, "gbk");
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
	 * Each opening rebuilds plaf3 from the seven tags in str, while plaf2 keeps any picks not yet
	 * confirmed, so the same tag can appear in both lists.
	 */
	private void showPlaPopu() {
		View view = LayoutInflater.from(this).inflate(R.layout.select_plaf_pop, null);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// At most three tags can be picked; a fourth tap only shows a message and moves
				// nothing.
				if (plaf2.size() == 3) {
					showToast("只能选三个平台标签");
				} else {
					// Adds the tapped tag to the picked list and removes it from the offered list
					// by the same position, so the tapped cell disappears from the lower grid.
					plaf2.add(plaf3.get(position));
					plaf3.remove(position);
					// A new adapter over plaf2 is set on every pick, so the upper grid always
					// shows the full picked list.
					SelectPlafGridViewAdapter adapter = new SelectPlafGridViewAdapter(BindingPublicNum4.this, plaf2);
					plaGridView1.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
				}
			}
		});
		// Full screen width and a third of its height, shown 10 pixels above the bottom edge.
		plaPopu = new PopupWindow(view, width, height / 3, false);
		plaPopu.setBackgroundDrawable(new BitmapDrawable());
		plaPopu.setAnimationStyle(R.style.PopupAnimation);
		plaPopu.setOutsideTouchable(true);
		plaPopu.setFocusable(true);
		plaPopu.showAtLocation(view, Gravity.BOTTOM, 0, 10);

	}

	/**
	 * Tapping any tag in the page's grid opens the tag popup; the position tapped is not used.
	 */
	class GridOneClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			showPlaPopu();
		}
	}

	/**
	 * Copies the array into a new list so items can later be added and removed without touching
	 * the source array.
	 */
	private List<String> array2list(String a[]) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.length; i++) {
			l.add(a[i]);
		}
		return l;
	}

	class PopClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Confirming replaces the page's tags with the picks and empties plaf2; with no picks
			// plaf1 is left empty and the pla_one placeholder is shown so the popup can be opened
			// again.
			plaf1.clear();
			if (plaf2.size() > 0) {
				for (String ss : plaf2) {
					plaf1.add(ss);
				}
				adapter1.notifyDataSetChanged();
				plaf2.clear();
			} else {
				adapter1.notifyDataSetChanged();
				pla_one.setVisibility(View.VISIBLE);
			}
			plaPopu.dismiss();
		}
	}

	class MyClick implements OnClickListener {
		/**
		 * One Bundle per listener object, reused across clicks, so putString overwrites the
		 * earlier "fid" value.
		 */
		Bundle bundle = new Bundle();

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				BindingPublicNum4.this.finish();
				break;
			case R.id.right_im:
				Log.d("mmc", "公众化不通过  ");
				// The screen reached by the right icon gets the same fid this page was opened
				// with.
				bundle.putString("fid", fid);
				IntentUtil.go2Activity(BindingPublicNum4.this, BindingMsg.class, bundle);
				break;
			case R.id.iv_voucher:
				selectImage();
				break;
			case R.id.et_involve_area:
				showPopu();
				break;
			case R.id.pla_one:
				// The placeholder hides itself once the popup opens; PopClick shows it again only
				// if confirmation leaves no tags.
				showPlaPopu();
				pla_one.setVisibility(View.GONE);
				break;
			case R.id.btn_submit:
				// Nothing is sent until verification passes; it checks five text fields, not the
				// area or the tags.
				if (verification()) {
					String zhanghao = et_weibo_name.getText().toString();
					String yonghuming = et_weibo_link.getText().toString();
					String haoyoushu = et_weixin_friends.getText().toString();
					String dantuwen = et_zhifa_price.getText().toString();
					String duotuwen = et_share_price.getText().toString();
					String shejifanwei = et_involve_area.getText().toString();
					String text = "";
					// Tags are joined with a space after each one: ["汽车", "电子"] gives "汽车 电子 ",
					// which splits back into the same two tags in loadData.
					for (String tt : plaf1) {
						text = text + tt + " ";
					}
					String biaoqian = text;

					if (null != user) {
						// The reply comes back in loadData as BIDING_PLAFORM, where only its
						// message and code are shown.
						Api.create().bindingPlaform(BindingPublicNum4.this, user.getUid(), "5", zhanghao,
								yonghuming, fileUrl, haoyoushu, "", "", dantuwen, duotuwen, shejifanwei, biaoqian,
								BIDING_PLAFORM);
					} else {
						IntentUtil.go2login(BindingPublicNum4.this, RegisterAndLoginActivity.class, null);
					}
				}
				break;
			}
		}
	}

	/**
	 * Checks the fields in a fixed order and reports only the first empty one, so one tap shows at
	 * most one message; returns true only when all five hold text.
	 */
	public boolean verification() {
		boolean result = false;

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
			result = true;
		}

		return result;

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

	@Override
	public void finish() {
		// Every finish, including the title bar back arrow, plays the push-left animation.
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 加载皮肤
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
