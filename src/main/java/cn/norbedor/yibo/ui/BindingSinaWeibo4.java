/*
 * An Android screen for viewing and editing one platform binding that combines WeChat and Weibo.
 * On create it reads the logged-in user and the "fid" extra, then asks Api for the binding
 * details; the reply comes back through loadData under the request code passed in, and fills the
 * form. The area field opens a province/city popup filled from a local SQLite database, and the
 * tag grid opens a popup where up to three tags are picked and copied into plaf1. Submitting
 * checks the form and sends it through Api under a second request code, whose reply also lands in
 * loadData. With no stored user, both Api calls are replaced by a jump to the login screen.
 */
package cn.norbedor.yibo.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于weixin 加微博平台绑定
 */
public class BindingSinaWeibo4 extends BaseActivity {

	// 页面控件
	private Button btn_submit;
	/**
	 * et_involve_area holds the "province + city" text that is submitted as the area; pla_one is a
	 * placeholder tag that is hidden while the tag popup is open and shown again if no tags were
	 * picked.
	 */
	private TextView et_involve_area, tv_province, pla_one, tv_ok;
	private ImageView title_bar_left_menu, right_im;

	// pop 中控件
	private ListView listview1, listview2;
	private GridView plaGridView1, plaGridView2, gridView_plaf;

	// 省市数据库
	private DBManager dbm;
	private SQLiteDatabase db;

	// Bindi_platform编辑框
	private EditText et_weibo_name, // 微博帐号
			et_weibo_link, // 微博链接
			et_weixin_friends, // 微信好友
			et_zhifa_price, // 直发价
			et_share_price; // 转发价

	// Adapter
	SelectPlafGridViewAdapter adapter, adapter1, adapter2;

	// variable
	private final int BIDING_PLAFORM = 4;
	/**
	 * Overwritten in init() by the "fid" extra, which is null if the starting intent did not carry
	 * one.
	 */
	private String fid = "";
	/**
	 * Default province used in the area text when a city is picked before any province row is
	 * tapped.
	 */
	private String province = "广东省", city = null;
	/**
	 * Fixed pool of tags offered in the tag popup, copied afresh into plaf3 on each opening.
	 */
	private String[] str = { "时尚", "房地产", "互联网", "电子", "健康", "文化娱乐", "汽车" };
	private String[] str2, platag;
	private List<String> plaf1, // 微信加微博 标签列表
			plaf2, // grid_choose
			plaf3; // grid_nochoose
	/**
	 * Assigned a new empty list in showPlaPopu and read nowhere in this class.
	 */
	private List<String> temp;
	PopupWindow pop, plaPopu;

	User user;
	BindingDetailEntity bindEntity;

	// 请求code
	public static final int BINDING_DETAILS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_sina_weibo4);
		// init() must run here, before onStart, because onStart colours the top view that init()
		// looks up.
		init();
	}

	@Override
	protected void initView() {

	}

	private RelativeLayout top;

	private void init() {

		btn_submit = (Button) findViewById(R.id.btn_submit); // 绑定平台提交按钮
		right_im = (ImageView) findViewById(R.id.right_im); // 右边按钮
		top = (RelativeLayout) findViewById(R.id.top);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu); // 左边返回按钮
		et_involve_area = (TextView) findViewById(R.id.et_involve_area); // 涉及范围

		et_weibo_name = (EditText) findViewById(R.id.et_weibo_name); // 微博帐号
		et_weibo_link = (EditText) findViewById(R.id.et_weibo_link); // 微博链接
		et_weixin_friends = (EditText) findViewById(R.id.et_weixin_friends); // 微信好友
		et_zhifa_price = (EditText) findViewById(R.id.et_zhifa_price); // 直发价
		et_share_price = (EditText) findViewById(R.id.et_share_price); // 转发价

		gridView_plaf = (GridView) findViewById(R.id.gridView_plaf); // 可展示的平台标签
		pla_one = (TextView) findViewById(R.id.pla_one); // 第一个平台标签

		user = DataCenter.getInstance().getUserInfo(BindingSinaWeibo4.this);
		bindEntity = new BindingDetailEntity();

		plaf1 = new ArrayList<String>();
		plaf2 = new ArrayList<String>();
		plaf3 = new ArrayList<String>();
		adapter1 = new SelectPlafGridViewAdapter(this, plaf1);
		gridView_plaf.setAdapter(adapter1);

		fid = getIntent().getStringExtra("fid");

		btn_submit.setOnClickListener(new MyClick());
		right_im.setOnClickListener(new MyClick());
		title_bar_left_menu.setOnClickListener(new MyClick());
		et_involve_area.setOnClickListener(new MyClick());
		pla_one.setOnClickListener(new MyClick());

		gridView_plaf.setOnItemClickListener(new GridOneClick());

		// Runs last, so the grid adapter and the listeners exist before the details reply can
		// arrive.
		getData();

	}

	private void getData() {
		if (user != null) {
			// BINDING_DETAILS is passed as the request code, and the reply is routed back into
			// loadData under that value.
			Api.create().getBindingDetials(this, user.getUid(), fid,
					BINDING_DETAILS);
		} else {
			IntentUtil.go2login(BindingSinaWeibo4.this,
					RegisterAndLoginActivity.class, null);
		}
	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		// "what" is the request code given to the Api call: 1 for the details load, 4 for the
		// submit.
		switch (what) {
		case BINDING_DETAILS:
			BindingDetailResponse bindResponse = (BindingDetailResponse) response;
			bindEntity = bindResponse.getData();

			// Every field but the area and tag is read with toString(), so a null one throws here.
			et_weibo_name.setText(bindEntity.getPlatform_account().toString());
			et_weibo_link.setText(bindEntity.getPlatform_link().toString());
			et_weixin_friends.setText(bindEntity.getPlatform_friends()
					.toString());
			et_zhifa_price.setText(bindEntity.getPlatform_signle_price()
					.toString());
			et_share_price.setText(bindEntity.getPlatform_multiple_price()
					.toString());
			et_involve_area.setText(bindEntity.getPlatform_around());

			// A null tag becomes "", which split turns into one empty string, so the grid then
			// shows a single blank tag.
			String tag = bindEntity.getPlatform_tag() == null ? "" : bindEntity.getPlatform_tag();
			// Splitting "时尚 汽车 " (the form submit builds) gives two items, because split drops
			// trailing empty strings.
			platag = tag.split(" ");
			System.out.println("tag::::" + tag + "  platag.length:::"
					+ platag.length);
			// plaf1 is replaced by a new list here, so adapter1 is rebuilt on the next line;
			// otherwise PopClick would change a list the grid no longer shows.
			plaf1 = array2list(platag);
			adapter1 = new SelectPlafGridViewAdapter(BindingSinaWeibo4.this,
					plaf1);
			gridView_plaf.setAdapter(adapter1);

			break;
		case BIDING_PLAFORM:
			// The server message and code are joined with nothing between them, e.g. "ok" and 200
			// show as "ok200".
			showToast(response.getMsg() + "" + response.getCode());
			break;
		}
	}

	class MyClick implements OnClickListener {
		/**
		 * Each view gets its own MyClick, so this bundle belongs to one button and keeps "fid"
		 * between taps.
		 */
		Bundle bundle = new Bundle();

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right_im:
				Log.d("mmc", "微博通过--");
				bundle.putString("fid", fid);
				IntentUtil.go2Activity(BindingSinaWeibo4.this, BindingMsg.class,
						bundle);
				break;
			case R.id.title_bar_left_menu:
				finish();
				break;
			case R.id.et_involve_area:
				showPopu();
				break;
			case R.id.btn_submit:
				if (verification()) {

					String zhanghao = et_weibo_name.getText().toString(); // 帐号
					String platform_link = et_weibo_link.getText().toString(); // 微博链接
					String haoyoushu = et_weixin_friends.getText().toString(); // 好友数
					String zhifa = et_zhifa_price.getText().toString(); // 直发
					String zhuanfa = et_share_price.getText().toString(); // 转发
					// The area is taken as shown, whether it came from the server or from the city
					// popup; verification() does not check it.
					String shejifanwei = et_involve_area.getText().toString(); // 涉及范围
					String biaoqian = ""; // 微博标签
					// Tags are joined with a trailing space, e.g. ["时尚","汽车"] gives "时尚 汽车 ", the
					// same form loadData splits.
					for (String tt : plaf1) {
						biaoqian += tt + " ";
					}
					if (user != null) {
						// The fixed literal and empty-string arguments are sent unchanged;
						// BIDING_PLAFORM routes the reply into loadData.
						Api.create().bindingPlaform(BindingSinaWeibo4.this,
								user.getUid(), "1", zhanghao,
								"忘了这个 是", "", haoyoushu,
								"",
								platform_link, zhifa, zhuanfa, shejifanwei,
								biaoqian, BIDING_PLAFORM);
					} else {
						IntentUtil.go2login(BindingSinaWeibo4.this,
								RegisterAndLoginActivity.class, null);
					}
				}
				break;

			case R.id.pla_one:
				showPlaPopu();
				// PopClick makes pla_one visible again only when the popup is closed with no tags
				// picked.
				pla_one.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * 获取省市数据并显示
	 */
	private void showPopu() {
		// 设置PopupWindow的View
		View view = LayoutInflater.from(this).inflate(R.layout.select_addr_pop,
				null);

		// 关联控件
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Both sizes are in pixels; the popup is width/2 by height/3*2, so a 1080x1920 display
		// gives 540x1280 at offset (270, 240).
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		tv_province = (TextView) view.findViewById(R.id.tv_province);
		listview1 = (ListView) view.findViewById(R.id.listview1);
		listview2 = (ListView) view.findViewById(R.id.listview2);

		initSpinner1();
		// The city list is filled for a fixed code before any province is tapped, so the
		// right-hand list starts non-empty.
		initSpinner2("440000");

		listview1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				province = ((MyListItem) parent.getItemAtPosition(position))
						.getName();
				String pcode = ((MyListItem) parent.getItemAtPosition(position))
						.getPcode();
				tv_province.setText(province);
				// Each province tap reloads the city list for that province's code, opening the
				// database again.
				initSpinner2(pcode);
			}

		});
		listview2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获得选中的城市数据
				city = ((MyListItem) parent.getItemAtPosition(position))
						.getName();
				// Writes only the visible text; the submit reads it back from this view.
				et_involve_area.setText(province + city);
				pop.dismiss();
			}
		});

		// 设置PopupWindow窗体属性
		pop = new PopupWindow(view, width / 2, height / 3 * 2, false);
		// 设置背景，使点击外部可以消失
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置动画
		pop.setAnimationStyle(R.style.PopupAnimation);

		// Outside touches close the popup only because a background drawable was set just above.
		pop.setOutsideTouchable(true);

		// 设置此参数获得焦点，否则无法点击
		pop.setFocusable(true);
		pop.showAtLocation(view, Gravity.NO_GRAVITY, width / 4, height / 8);
	}

	// 读取数据库省份
	public void initSpinner1() {
		// Each call opens its own database connection and closes it at the end, so showPopu makes
		// two connections and each province tap one more.
		dbm = new DBManager(BindingSinaWeibo4.this);
		dbm.openDatabase();
		db = dbm.getDatabase();

		List<MyListItem> list = new ArrayList<MyListItem>();

		try {
			String sql = "select * from province";
			Cursor cursor = db.rawQuery(sql, null);
			// 控制光标在0位置
			cursor.moveToFirst();
			String code;
			byte[] bytes;
			String name;
			// The loop stops on the last row without reading it, so the block after it reads that
			// final row.
			while (!cursor.isLast()) {
				code = cursor.getString(cursor.getColumnIndex("code"));
				// The name is stored as GBK-encoded bytes in the third column and decoded by hand
				// rather than read as text.
				bytes = cursor.getBlob(2); // 先得到字节数组
				name = new String(bytes, "gbk"); // 再进行字节数组-->中文转换
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();// 移到下一条记录
			}
			{
				code = cursor.getString(cursor.getColumnIndex("code"));
				bytes = cursor.getBlob(2); // 先得到字节数组
				name = new String(bytes, "gbk"); // 再进行字节数组-->中文转换
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
			}
		} catch (Exception e) {

		}
		dbm.closeDatabase();
		db.close();
		// 将list列表适配给spinner控件
		MyAdapter myAdapter = new MyAdapter(BindingSinaWeibo4.this, list);
		listview1.setAdapter(myAdapter);
	}

	// 读取数据库城市
	public void initSpinner2(String pcode) {
		dbm = new DBManager(BindingSinaWeibo4.this);
		dbm.openDatabase();
		db = dbm.getDatabase();

		List<MyListItem> list = new ArrayList<MyListItem>();

		try {
			String sql = "select * from city where pcode=?";
			// The code is bound as a query argument instead of being built into the SQL string.
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			// 控制光标在0位置
			cursor.moveToFirst();
			String code;
			byte[] bytes;
			String name;
			while (!cursor.isLast()) {
				code = cursor.getString(cursor.getColumnIndex("code"));
				bytes = cursor.getBlob(2); // 先得到字节数组
				name = new String(bytes, "gbk"); // 再进行字节数组-->中文转换
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();// 移到下一条记录
			}
			{
				code = cursor.getString(cursor.getColumnIndex("code"));
				bytes = cursor.getBlob(2); // 先得到字节数组
				name = new String(bytes, "gbk"); // 再进行字节数组-->中文转换
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
			}
		} catch (Exception e) {

		}
		dbm.closeDatabase();
		db.close();
		// 将list列表适配给spinner控件
		MyAdapter myAdapter = new MyAdapter(BindingSinaWeibo4.this, list);
		listview2.setAdapter(myAdapter);
	}

	/**
	 * 获取平台标签 并显示
	 */
	private void showPlaPopu() {
		// 设置PopupWindow的View
		View view = LayoutInflater.from(this).inflate(
				R.layout.select_plaf_pop, null);

		// 关联控件
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		plaGridView1 = (GridView) view.findViewById(R.id.griview_choose);
		plaGridView2 = (GridView) view.findViewById(R.id.griview_nochoose);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);

		tv_ok.setOnClickListener(new PopClick());

		// plaf3 is refilled from str on each opening, but plaf2 keeps any picks not yet confirmed
		// with tv_ok.
		temp = new ArrayList<String>();

		plaf3 = array2list(str);
		adapter2 = new SelectPlafGridViewAdapter(BindingSinaWeibo4.this, plaf3);
		plaGridView2.setAdapter(adapter2);

		plaGridView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// At most three tags can be picked; a fourth tap only shows a toast and leaves
				// both lists as they are.
				if (plaf2.size() == 3) {
					showToast("只能选三个平台标签");
				} else {
					// The tapped tag moves from the unpicked list to the picked list, e.g. tapping
					// position 1 of the seven moves "房地产" and leaves six.
					plaf2.add(plaf3.get(position));
					plaf3.remove(position);

					// A new adapter is set on the picked grid on each tap, since that grid gets no
					// adapter until the first pick.
					SelectPlafGridViewAdapter adapter = new SelectPlafGridViewAdapter(
							BindingSinaWeibo4.this, plaf2);
					plaGridView1.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
				}

			}
		});

		// 设置PopupWindow窗体属性
		plaPopu = new PopupWindow(view, width, height / 3, false);
		// 设置背景，使点击外部可以消失
		plaPopu.setBackgroundDrawable(new BitmapDrawable());
		// 设置动画
		plaPopu.setAnimationStyle(R.style.PopupAnimation);

		plaPopu.setOutsideTouchable(true);

		// 设置此参数获得焦点，否则无法点击
		plaPopu.setFocusable(true);
		plaPopu.showAtLocation(view, Gravity.BOTTOM, 0, 10);
	}

	class GridOneClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Any tag in the main grid reopens the picker; the tapped position is ignored.
			showPlaPopu();

		}

	}

	class PopClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Clearing and refilling the list in place keeps adapter1, which wraps the same list
			// object, in step with it.
			plaf1.clear();
			if (plaf2.size() > 0) {
				for (String ss : plaf2) {
					plaf1.add(ss);
				}
				// adapter1 is made for plaf1 in initView and again when BINDING_DETAILS arrives.
				adapter1.notifyDataSetChanged();
				// Cleared only after copying, so the next popup starts with no picks.
				plaf2.clear();
			} else {
				adapter1.notifyDataSetChanged();
				pla_one.setVisibility(View.VISIBLE);
			}
			plaPopu.dismiss();
		}
	}
	
	private List<String> array2list(String[] array) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		return list;
	}

	private ArrayAdapter<String> getMenuAdapter(String[] menuNameArray) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.select_plaf_pop_item1,
				R.id.pla_name, menuNameArray);
		return adapter;
	}

	/**
	 * Returns null, not an empty array, when the list is empty, and shows a toast in that case.
	 */
	private String[] list2arr(List<String> str2) {
		String[] s = new String[str2.size()];
		if (str2.size() < 1) {
			showToast("请选择平台标签");
			s = null;
		} else {
			for (int i = 0; i < str2.size(); i++) {
				s[i] = str2.get(i);
			}
		}
		return s;
	}

	/**
	 * Checks the fields in form order and shows a toast for only the first empty one; the area and
	 * tags are not checked.
	 */
	public boolean verification() {
		boolean flg = false;
		if (et_weibo_name.length() < 1) {
			showToast("平台账号不能为空");
		} else if (et_weibo_link.length() < 1) {
			showToast("平台链接不能为空");
		} else if (et_weixin_friends.length() < 1) {
			showToast("好友数量不能为空");
		} else if (et_zhifa_price.length() < 1) {
			showToast("直发价格不能为空");
		} else if (et_share_price.length() < 1) {
			showToast("转发价格不能为空");
		} else {
			flg = true;
		}
		return flg;
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void finish() {
		super.finish();
		// Runs on each finish, including the back arrow, so leaving this screen always plays the
		// slide animation.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The stored "skin" value picks the title bar colour: "1" orange, "2" dark blue, "0" the
		// menu colour, and any other value leaves it unchanged.
		String type = Storage.get(this, "skin");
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
