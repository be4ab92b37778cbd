/*
 * Activity screen that loads the binding details of one social-platform account, identified by the
 * "fid" intent extra, lets a signed-in user edit them and resubmits them. On creation it wires the
 * click handlers, reads the user from DataCenter and requests the details. Replies to each request
 * arrive in loadData keyed by request code. Images are picked, passed through the system crop
 * activity, saved to the disk cache and uploaded, and pFlag decides whether the returned path
 * becomes the head image (fileUrl2) or the voucher (fileUrl). The area comes from two
 * database-backed popup lists, and tags from a popup that moves up to three choices into plaf2
 * before copying them to plaf1.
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

public class BindingTimeLine4 extends BaseActivity {
	/**
	 * Request code passed to getBindingDetials and echoed back as the what argument of loadData.
	 */
	final static public int BINDING_DETAILS = 1;

	BindingDetailEntity bindEntity;// 绑定详情以实体方式存取


	private EditText et_weibo_name, et_weibo_link, et_weixin_friends,
			et_zhifa_price, et_share_price;
	private TextView et_involve_area,pla_one;
	private Button btn_submit;
	private ImageView right_im, iv_timeline_head, iv_voucher;
	private ImageView title_bar_left_menu;
	private GridView gridView_plaf,plaGridView1,plaGridView2;
	private RelativeLayout top;

	private String province = "广东省";
	private String city = null;

	/**
	 * Server path of the uploaded voucher image. It starts empty, so verification refuses to
	 * submit until an upload has stored a path here.
	 */
	private String fileUrl = "";
	/**
	 * Server path of the uploaded head image, filled in the same way as fileUrl.
	 */
	private String fileUrl2 = "";
	/**
	 * True while the head image is being picked, which routes the next upload reply to fileUrl2
	 * instead of fileUrl.
	 */
	private boolean pFlag = false;
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick, a camera shot and a crop
	 * result apart.
	 */
	private final int IMAGE_REQUEST_CODE = 0;
	private final int CAMERA_REQUEST_CODE = 1;
	private final int RESULT_REQUEST_CODE = 2;
	private Bitmap bitmap;
	/**
	 * Storage key for a camera file name; onActivityResult reads it and then clears it.
	 */
	private final String FILENAME = "upload_image";
	private String fileName;
	/**
	 * Request codes for the submit and upload replies. They must stay distinct from
	 * BINDING_DETAILS (1) because loadData switches on them.
	 */
	private final int BIDING_PLAFORM = 4;
	private final int UP_LOAD_FILE = 5;
	/**
	 * Sent with the details request and forwarded to BindingMsg from the right-hand title icon.
	 */
	private String fid = "";
	
	User user;
	DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_timeline4);
		init();
	}

	private void init() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
		right_im = (ImageView) findViewById(R.id.right_im);				
		top= (RelativeLayout) findViewById(R.id.top);
		title_bar_left_menu=(ImageView) findViewById(R.id.title_bar_left_menu);
		
		iv_timeline_head = (ImageView) findViewById(R.id.iv_timeline_head);
		iv_voucher = (ImageView) findViewById(R.id.iv_voucher);
		et_involve_area = (TextView) findViewById(R.id.et_involve_area);
		pla_one=(TextView) findViewById(R.id.pla_one);
		pla_one.setVisibility(View.GONE);
		gridView_plaf=(GridView) findViewById(R.id.gridView_plaf);
		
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
		if(gridView_plaf!=null){
			gridView_plaf.setOnItemClickListener(new GridOneClick());
		}

		// May be null; getData then sends the user to login instead of requesting details.
		user = DataCenter.getInstance().getUserInfo(this);///用户信息
		bindEntity = new BindingDetailEntity();
		fid = getIntent().getStringExtra("fid");

		// The lists are created before any adapter or popup uses them: plaf1 holds the tags shown
		// on the main grid, plaf2 the tags chosen in the popup, and plaf3 the remaining choices.
		plaf1 = new ArrayList<String>();
		plaf2 = new ArrayList<String>();
		plaf3 = new ArrayList<String>();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon) // resource or drawable
				.showImageOnFail(R.drawable.person_demo) // resource or drawable
				.cacheInMemory(true) // default is false
				.cacheOnDisk(true) // default is false
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Binds the still-empty tag list; loadData replaces this adapter once the details arrive.
		adapter1 = new SelectPlafGridViewAdapter(this, plaf1);
		gridView_plaf.setAdapter(adapter1);
		getData();
	}
	/**
	 * Requests the details for fid when a user is known; the reply arrives asynchronously in
	 * loadData under BINDING_DETAILS.
	 */
	private void getData() {
		if (user != null) {
			Api.create().getBindingDetials(this, user.getUid(), fid, BINDING_DETAILS);
		} else {
			IntentUtil.go2login(this, RegisterAndLoginActivity.class, null);
		}

	}
	/**
	 * Dispatches server replies by their request code, after the base class has handled them.
	 */
	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case BINDING_DETAILS:

			BindingDetailResponse bindResponse = (BindingDetailResponse) o;
			bindEntity = bindResponse.getData();
			et_weibo_name.setText(bindEntity.getPlatform_account().toString());
			et_weibo_link
					.setText(bindEntity.getPlatform_username().toString());
			et_weixin_friends.setText(bindEntity.getPlatform_friends()
					.toString());
			String headUrl = bindEntity.getPlatform_icon();
			String voucherUrl = bindEntity.getPlatform_friends_img();
			et_zhifa_price.setText(bindEntity.getPlatform_signle_price()
					.toString());
			et_share_price.setText(bindEntity.getPlatform_multiple_price()
					.toString());
			et_involve_area.setText(bindEntity.getPlatform_around());

			// The server sends relative image paths, so each one is prefixed with the media host
			// before loading.
			if (voucherUrl != null) {
				ImageLoader.getInstance()
						.displayImage("http://www.media-host.example/" + voucherUrl,
								iv_voucher, options);
			}
			if (headUrl != null) {
				ImageLoader.getInstance().displayImage("http://www.media-host.example/" + headUrl,
						iv_timeline_head, options);
			}

			// Tags are stored space-separated: "a b" splits into ["a","b"], while a null tag
			// becomes "", which splits into an array of length 1.
			String tag = bindEntity.getPlatform_tag() == null ? "" : bindEntity.getPlatform_tag();
			platag = tag.split(" ");
			System.out.println("tag::::" + tag + "  platag.length:::" + platag.length);
			plaf1 = array2list(platag);

			// The adapter is rebuilt on the new plaf1 list so that later edits by PopClick and
			// their notifyDataSetChanged reach this list.
			adapter1 = new SelectPlafGridViewAdapter(this, plaf1);
			gridView_plaf.setAdapter(adapter1);

			break;

		case BIDING_PLAFORM:
			showToast(o.getMsg() + o.getCode());

			break;
			
		// The upload reply is routed by pFlag, which was set when the user tapped the head image
		// or the voucher.
		case UP_LOAD_FILE:
			UploadImageResponse uploadResponse = (UploadImageResponse) o;
			showToast(uploadResponse.getMsg() + uploadResponse.getCode());
			System.out.println("fileUrl+++++++++:::::::" + fileUrl);
			if(pFlag){
				fileUrl2 = uploadResponse.getData().getPath();
				// The head preview is updated, and pFlag reset, only when the returned path is
				// longer than one character.
				if(fileUrl2.trim().length()>1){
					ImageLoader.getInstance().displayImage("http://www.media-host.example/" + fileUrl2,
							iv_timeline_head, options);
					pFlag=false;
				}
			}else {
				fileUrl = uploadResponse.getData().getPath();
				if (fileUrl.trim().length() > 1) {
					ImageLoader.getInstance().displayImage("http://www.media-host.example/" + fileUrl,
							iv_voucher, options);
				}
			}
			

			break;
		}
	}
	
	



	// 选择图片
	private void selectImage() {

		// Lets any app that serves images return one; the result comes back under
		// IMAGE_REQUEST_CODE.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	// 处理选图、拍照与裁剪的返回结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断是否有数据返回
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case IMAGE_REQUEST_CODE:
				// A gallery pick is sent to the crop activity rather than uploaded directly.
				startPhotoZoom(data.getData());
				break;
			// 如果是调用相机拍照时
			case CAMERA_REQUEST_CODE:

				// The stored name is cleared before use so that a later result cannot reuse a
				// stale file.
				fileName = Storage.get(this, FILENAME);
				String path = new FileOperator().getCameraPath();
				if (!TextUtils.isEmpty(fileName)) {
					Storage.save(this, FILENAME, "");
					File file = new File(path + fileName);
					startPhotoZoom(Uri.fromFile(file));
				}

				break;
			// 取得裁剪后的图片
			case RESULT_REQUEST_CODE:
				// With return-data set, the crop activity puts the cropped bitmap into the "data"
				// extra.
				if (data != null && data.getExtras() != null) {
					Bitmap bitmap = data.getExtras().getParcelable("data");
					File file = saveBimap2File(bitmap);
					if (file != null) {
						doWithPath(file.getPath());
					} else {
						showToast("获取图片失败");
					}
					// The bitmap can be freed here because doWithPath decodes its own copy from
					// the saved file.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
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
	 * 处理得到的文件
	 * 
	 * @param path
	 *            文件路径
	 */
	public void doWithPath(String path) {
		// Decodes the saved file, shows it as a preview in iv_voucher, then uploads it; the server
		// path returns in loadData under UP_LOAD_FILE.
		bitmap = BitmapDecoder.decodeFile(path);

		iv_voucher.setImageBitmap(bitmap);
		File file = new File(path);
		uploadFile(file);
	}

	/**
	 * 上传图片
	 */
	private void uploadFile(File file) {
		// The upload reply is delivered to loadData tagged with UP_LOAD_FILE.
		Api.create().uploadImage(this, file, UP_LOAD_FILE);
		dimissLoadingDialog();
	}

	/**
	 * 保存bitmap到cacheDir下
	 * 
	 * @param bitmap
	 */
	private File saveBimap2File(Bitmap bitmap) {
		String path = BitmapCommonUtils.getDiskCacheDir(this, "");
		// The file name is the current date string plus ".jpg", giving "<cacheDir>/<date>.jpg".
		String tempName = new StringBuilder(String.valueOf(DateUtils.getNowDateString())).append(".jpg").toString();
		path = new StringBuilder(String.valueOf(path)).append("/").append(tempName).toString();

		return BitmapUtils.saveBitmap2File(bitmap, path);
	}

	/**
	 * 调用系统裁剪图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// Asks the system crop activity for the image and requests the result bitmap inline, which
		// is handled under RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	PopupWindow pop;
	private TextView tv_province;
	private ListView listview1;
	private ListView listview2;
	private SQLiteDatabase db;
	private DBManager dbm;
	
	/**
	 * Shows the area picker: provinces on the left, cities on the right, with the city list
	 * prefilled for the code "440000".
	 */
	private void showPopu() {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.select_addr_pop, null);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The popup is half the screen wide and two thirds as tall, offset by a quarter of the
		// width so it sits centred horizontally. On a 1080x1920 screen it is 540x1280 at
		// (270,240).
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		tv_province = (TextView) view.findViewById(R.id.tv_province);
		listview1 = (ListView) view.findViewById(R.id.listview1);
		listview2 = (ListView) view.findViewById(R.id.listview2);
		initSpinner1();
		initSpinner2("440000");

		listview1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a province remembers its name and reloads the cities by its code, which
				// initSpinner1 stored as the item's pcode.
				province = ((MyListItem) parent.getItemAtPosition(position))
						.getName();
				String pcode = ((MyListItem) parent.getItemAtPosition(position))
						.getPcode();
				tv_province.setText(province);
				initSpinner2(pcode);
			}
		});

		listview2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The area text is the province and city joined with no separator; choosing a city
				// closes the popup.
				city = ((MyListItem) parent.getItemAtPosition(position)).getName();
				et_involve_area.setText(province + city);
				pop.dismiss();
			}
		});

		pop = new PopupWindow(view, width / 2, height / 3 * 2, false);
		// PopupWindow only dismisses on an outside touch when it has a background, so an empty
		// drawable is set.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(view, Gravity.NO_GRAVITY, width / 4, height / 8);
	}


	/**
	 * Opens the bundled database on each call, builds one item per province row and then closes
	 * the database. Any exception is swallowed, leaving whatever items were read so far.
	 */
	public void initSpinner1() {
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		// 筛选省份
		List<MyListItem> list = new ArrayList<MyListItem>();
		try {
			String sql = "select * from province";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				// Column 2 holds the name as GBK-encoded bytes, which are decoded with that
				// charset.
				String name = new String(bytes, "gbk");
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			// The loop stops once the cursor reaches the last row without adding it, so this block
			// adds that row.
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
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
	 * Same scheme as initSpinner1, but for the cities whose pcode matches the chosen province;
	 * each item's pcode is set to the city's own code.
	 */
	public void initSpinner2(String pcode) {
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		// 筛选城市
		List<MyListItem> list = new ArrayList<MyListItem>();
		try {
			String sql = "select * from city where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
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
	
	PopupWindow plaPopu;
	private TextView  tv_ok;
	/**
	 * The fixed set of tags offered in the tag popup.
	 */
	private String[] str = { "时尚", "房地产", "互联网", "电子", "健康", "文化娱乐", "汽车" };
	String[] platag;
	private List<String> plaf1;
	private List<String> plaf2;
	private List<String> plaf3;
	SelectPlafGridViewAdapter adapter,adapter1,adapter2;
	/**
	 * Shows the tag chooser as a full-width panel, one third of the screen tall, at the bottom.
	 * plaf3 is rebuilt from str each time the panel opens.
	 */
	private void showPlaPopu() {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.select_plaf_pop, null);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		
		plaGridView1 = (GridView) view.findViewById(R.id.griview_choose);
		plaGridView2 = (GridView) view.findViewById(R.id.griview_nochoose);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);		
		tv_ok.setOnClickListener(new PopClick());
		
		plaf3 = array2list(str);//数据
		adapter2 = new SelectPlafGridViewAdapter(this, plaf3);//未选的
		plaGridView2.setAdapter(adapter2);

		plaGridView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// At most three tags may be chosen.
				if(plaf2.size()==3){
					showToast("只能选三个平台标签");
				}else{
					// The tag is added before it is removed, because removing it first would shift
					// position onto the next tag.
					plaf2.add(plaf3.get(position));//把选中的数据加到本地
					plaf3.remove(position);			//从数据中移除
					SelectPlafGridViewAdapter adapter = new SelectPlafGridViewAdapter(BindingTimeLine4.this, plaf2);
					plaGridView1.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
				}
				
				
			}
		});

		plaPopu = new PopupWindow(view, width, height/3, false);
		plaPopu.setBackgroundDrawable(new BitmapDrawable());
		plaPopu.setAnimationStyle(R.style.PopupAnimation);
		plaPopu.setOutsideTouchable(true);
		plaPopu.setFocusable(true);
		plaPopu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Confirming copies the chosen tags into plaf1 and clears plaf2 for the next opening. With no
	 * choice, plaf1 is emptied and pla_one is shown so the chooser can be reopened.
	 */
	class PopClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			plaf1.clear();
			if(plaf2.size()>0){
				for(String ss:plaf2){
					plaf1.add(ss);
				}
				adapter1.notifyDataSetChanged();
				plaf2.clear();
			}else{
				pla_one.setVisibility(View.VISIBLE);
			}
			plaPopu.dismiss();
		}
	}

	/**
	 * Copies the array into a growable ArrayList, since the popup lists are later added to and
	 * removed from.
	 */
	private List<String> array2list(String[] a) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.length; i++) {
			l.add(a[i]);
		}
		return l;
	}
	
		
	/**
	 * Tapping any tag on the main grid reopens the tag chooser.
	 */
	class GridOneClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			showPlaPopu();

		}
	}
	
	/**
	 * Shared click dispatcher keyed on the view id. Each view gets its own instance, so each has
	 * its own bundle.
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
				Log.d("mmc", "朋友圈不通过");	
				bundle.putString("fid", fid);
				IntentUtil.go2Activity(BindingTimeLine4.this, BindingMsg.class,
						bundle);
				break;

			case R.id.iv_voucher:
				// Cleared before picking so the upload reply is stored as the voucher path.
				pFlag = false;
				selectImage();
				break;

			case R.id.et_involve_area:
				showPopu();
				break;
				
			case R.id.pla_one:
				showPlaPopu();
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
					// Each tag is followed by a space, so ["a","b"] gives "a b ", matching the
					// split on spaces in loadData.
					String biaoqian = "";
					for(String tt:plaf1){
						biaoqian+=tt+" ";						
					}
					if (user != null) {
						// Sends the edited fields and both uploaded paths; the reply comes back as
						// BIDING_PLAFORM and is only shown as a toast.
						Api.create().bindingPlaform(BindingTimeLine4.this,
								user.getUid(), "2", zhanghao, yonghuming,
								fileUrl, haoyoushu, fileUrl2, "",
								zhifa, zhuanfa, shejifanwei, biaoqian,
								BIDING_PLAFORM);
					} else {
						IntentUtil.go2login(BindingTimeLine4.this, RegisterAndLoginActivity.class, null);
					}
				}

				break;

			case R.id.iv_timeline_head:
				pFlag = true;
				selectImage();

				break;

			default:
				break;
			}
		}
	}
	
	// 提交之前进行验证
	public boolean verification() {
		boolean flag = false;
		
		if (et_weibo_name.getText().length() < 1) {
			showToast("平台账号不能为空");
		} else if (et_weibo_link.getText().length() < 1) {
			showToast("平台用户名不能为空");
		} else if (et_weixin_friends.getText().length() < 1) {
			showToast("好友数量不能为空");
		} else if (fileUrl.trim().length() < 1 || fileUrl2.trim().length() < 1) {
			showToast("头像凭证或图片凭证不能为空");
		}  
		else if (et_zhifa_price.getText().length() < 1) {
			showToast("直发价格不能为空");
		} else if (et_share_price.getText().length() < 1) {
			showToast("转发价格不能为空");
		}else{
			flag = true;
		}
		return flag;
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
	 * Adds a slide animation to every close of this screen, including the back arrow.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	/**
	 * The stored "skin" value chooses the title bar color; an empty or unknown value keeps the
	 * color from the layout.
	 */
	@Override
	protected void onStart() {
		super.onStart();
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
	
}
