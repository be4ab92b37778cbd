/*
 * Lets the user edit and resubmit a bound platform account. It loads the current binding for the
 * "fid" extra into editable fields and a tag grid. On submit it validates the fields and sends
 * them to bindingPlaform, with BIDING_PLAFORM as the reply code. Two popups feed the form: an area
 * picker that reads provinces and cities from a local SQLite database through DBManager, and a tag
 * picker that stages up to three categories. The lists plaf1, plaf2 and plaf3 are shared between
 * the grid, the popup and its OK handler, and plaf1 is what submit joins into the tag string.
 */
package cn.norbedor.yibo.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class BindingSinaWeibo3 extends BaseActivity {

	private RelativeLayout top;
	private ImageView title_bar_left_menu;
	private ImageView right_im;
	private Button btn_submit;

	User user;
	public static final int BINDING_DETAILS = 0x001;
	/**
	 * Reply code for the submit request; loadData answers it with a toast of the server message
	 * followed directly by the code.
	 */
	private final int BIDING_PLAFORM = 0x004;
	BindingDetailEntity bindEntity;
	private TextView pla_one;

	private EditText et_weibo_name;
	private EditText et_weibo_link;
	private EditText et_weixin_friends;
	private EditText et_zhifa_price;
	private EditText et_share_price;
	private GridView gridView_plaf;

	String[] platag;

	PopupWindow pop; // 设置生效范围
	PopupWindow plaPopu; // 选择标签

	private SQLiteDatabase db;
	private DBManager dbm;
	private ListView listview1;
	private ListView listview2;
	private TextView tv_province; // 省份
	private TextView et_involve_area; // 报价区域 显示 （省份+城市）

	private GridView plaGridView1; // 已经选择的标签
	private GridView plaGridView2; // 没有选择的标签

	private TextView tv_ok; // 标签确认

	private List<String> plaf1; // 已经选择的标签集合
	private List<String> plaf2; // 中间过度 作用
	private List<String> plaf3; // 没有选择的标签集合

	SelectPlafGridViewAdapter adapter;
	/**
	 * Bound to gridView_plaf over plaf1. PopClick changes plaf1 in place and then notifies this
	 * adapter, so plaf1 and adapter1 must be replaced together whenever either is.
	 */
	SelectPlafGridViewAdapter adapter1;
	SelectPlafGridViewAdapter adapter2;
	private List<String> temp;

	private String fid = "";

	// 城市选择 参数
	private String province = "广东省";
	/**
	 * Set only by a tap in the city list and used only to build the area text.
	 */
	private String city = null;

	private String[] str2;

	/**
	 * Fixed pool copied into the unselected grid each time the tag popup opens.
	 */
	private String[] categories = { "时尚", "房地产", "互联网", "电子", "健康", "文化娱乐",
			"汽车" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_sina_weibo3);
		init();
	}

	private void init() {

		this.btn_submit = ((Button) findViewById(R.id.btn_submit));
		this.right_im = ((ImageView) findViewById(R.id.right_im));
		this.top = ((RelativeLayout) findViewById(R.id.top));
		this.title_bar_left_menu = ((ImageView) findViewById(R.id.title_bar_left_menu));
		this.et_involve_area = ((TextView) findViewById(R.id.et_involve_area));

		this.et_weibo_name = ((EditText) findViewById(R.id.et_weibo_name));
		this.et_weibo_link = ((EditText) findViewById(R.id.et_weibo_link));
		this.et_weixin_friends = ((EditText) findViewById(R.id.et_weixin_friends));
		this.et_zhifa_price = ((EditText) findViewById(R.id.et_zhifa_price));
		this.et_share_price = ((EditText) findViewById(R.id.et_share_price));

		this.gridView_plaf = ((GridView) findViewById(R.id.gridView_plaf));
		this.pla_one = ((TextView) findViewById(R.id.pla_one));
		// Hidden at start. PopClick shows it again when the user confirms with no tags, which
		// gives a tappable way back into the tag popup while the grid is empty.
		this.pla_one.setVisibility(View.GONE);

		this.user = DataCenter.getInstance().getUserInfo(this);
		bindEntity = new BindingDetailEntity();
		this.plaf1 = new ArrayList<String>();
		this.adapter1 = new SelectPlafGridViewAdapter(this, this.plaf1);
		this.gridView_plaf.setAdapter(this.adapter1);
		this.plaf2 = new ArrayList<String>();
		this.plaf3 = new ArrayList<String>();

		this.fid = getIntent().getStringExtra("fid");

		// Each view gets its own MyClick instance, and so its own Bundle.
		this.btn_submit.setOnClickListener(new MyClick());
		this.right_im.setOnClickListener(new MyClick());
		this.title_bar_left_menu.setOnClickListener(new MyClick());
		this.et_involve_area.setOnClickListener(new MyClick());
		this.pla_one.setOnClickListener(new MyClick());
		this.gridView_plaf.setOnItemClickListener(new GridOneClick());

		getData();
	}

	private void getData() {
		if (user != null) {
			Api.create().getBindingDetials(BindingSinaWeibo3.this,
					user.getUid(), fid, BINDING_DETAILS);

		} else {
			IntentUtil.go2login(this, RegisterAndLoginActivity.class, null);
		}
	};

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case BINDING_DETAILS:
			BindingDetailResponse bindResponse = (BindingDetailResponse) response;
			bindEntity = bindResponse.getData();
			et_weibo_name.setText(bindEntity.getPlatform_account().toString());
			et_weibo_link.setText(bindEntity.getPlatform_link().toString());
			et_weixin_friends.setText(bindEntity.getPlatform_friends()
					.toString());
			et_zhifa_price.setText(bindEntity.getPlatform_signle_price()
					.toString());
			et_share_price.setText(bindEntity.getPlatform_multiple_price()
					.toString());
			et_involve_area.setText(bindEntity.getPlatform_around());

			String tag = bindEntity.getPlatform_tag() == null ? "" : bindEntity.getPlatform_tag();
			platag = tag.split(" ");
			System.out.println("tag::::" + tag + "  platag.length:::"
					+ platag.length);

			// Replaces both plaf1 and adapter1 with new objects. PopClick reads the fields at
			// click time, so it works on these. A tag string such as "时尚 汽车 " becomes [时尚, 汽车],
			// while a missing tag becomes one empty entry.
			plaf1 = array2list(platag);

			adapter1 = new SelectPlafGridViewAdapter(this, plaf1);
			gridView_plaf.setAdapter(adapter1);
			break;
		case BIDING_PLAFORM:
			showToast(String.valueOf(response.getMsg()) + response.getCode());
			break;
		default:
			break;
		}
	}

	class MyClick implements View.OnClickListener {
		Bundle bundle = new Bundle();

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				BindingSinaWeibo3.this.finish();
				break;
			case R.id.right_im:
				Log.d("mmc", "微博通过" + fid);
				// The bundle is reused across taps; putString overwrites the earlier fid value.
				bundle.putString("fid", fid);
				IntentUtil.go2Activity(BindingSinaWeibo3.this,
						BindingMsg.class, bundle);
				break;
			case R.id.et_involve_area:
				showPopu();
				break;
			case R.id.pla_one:
				// Hiding pla_one after opening the popup keeps the prompt off screen while tags
				// are being chosen.
				showPlaPopu();
				pla_one.setVisibility(View.GONE);
				break;
			case R.id.btn_submit:
				if (verification()) {
					String zhanghao = et_weibo_name.getText().toString();// 账号
					String platform_link = et_weibo_link.getText().toString();// 链接
					String cate = "忘了这个 是";// 分类
					String haoyoushu = et_weixin_friends.getText().toString();// 好友数
					String primary = "";// 基础数据
					String zhifa = et_zhifa_price.getText().toString();// 直发
					String zhuanfa = et_share_price.getText().toString();// 转发
					String shejifanwei = et_involve_area.getText().toString();// 涉及范围
					// Each tag is followed by one space, so [时尚, 汽车] becomes "时尚 汽车 ". An empty
					// plaf1 sends an empty string.
					String text = "";
					for (String tt : plaf1) {
						text += tt + " ";
					}
					String biaoqian = text;
					if (user != null) {
						// 新浪
						Api.create().bindingPlaform(BindingSinaWeibo3.this,
								user.getUid(), "1", zhanghao, cate, primary,
								haoyoushu, "", platform_link, zhifa, zhuanfa,
								shejifanwei, biaoqian, BIDING_PLAFORM);
					} else {
						IntentUtil.go2login(BindingSinaWeibo3.this,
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
	 * 点击 gridView_plaf 的 item 显示标签 popup
	 */
	class GridOneClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Any item opens the editor; the tapped position is not used.
			showPlaPopu();
		}

	}

	/**
	 * 显示报价区域
	 */
	private void showPopu() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.select_addr_pop, null);

		// 设置PopupWindow的宽度和高度
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		tv_province = (TextView) view.findViewById(R.id.tv_province);
		listview1 = (ListView) view.findViewById(R.id.listview1);
		listview2 = (ListView) view.findViewById(R.id.listview2);

		// 获取数据
		initSpinner1();
		initSpinner2("440000"); // 广东省
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps the province name for the area text and reloads the city list using the
				// tapped province's code.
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
				city = ((MyListItem) parent.getItemAtPosition(position))
						.getName();
				// Joins the two names with no separator, e.g. 广东省 and 广州市 give "广东省广州市".
				et_involve_area.setText(province + city);
				pop.dismiss();
			}
		});

		// Half the screen wide and two thirds high. height / 3 is divided first in integers, so a
		// 1920-pixel height gives 640 * 2 = 1280.
		pop = new PopupWindow(view, width / 2, height / 3 * 2, false);
		// 设置背景 按下menu键能够自动关闭
		Drawable background = new BitmapDrawable();
		pop.setBackgroundDrawable(background);
		// 设置动画效果
		pop.setAnimationStyle(R.style.PopupAnimation);
		// 点击面板外关闭面板
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		// A quarter-width x offset centres the half-width popup, e.g. a 1080-pixel width gives a
		// 540-pixel popup at x = 270.
		pop.showAtLocation(view, Gravity.NO_GRAVITY, width / 4, height / 8);
	}

	/**
	 * 第一列表 省份
	 */
	public void initSpinner1() {
		// Opens a fresh DBManager for each query and closes it at the end, so no connection is
		// held between lists.
		dbm = new DBManager(BindingSinaWeibo3.this);
		dbm.openDatabase();
		db = dbm.getDatabase();

		List<MyListItem> list = new ArrayList<MyListItem>();
		try {
			// 执行查询命令
			String sql = "select * from province";// 查询所有省份

			Cursor cursor = db.rawQuery(sql, null);

			// 对cursor进行遍历
			cursor.moveToFirst();
			// The loop adds every row except the last, and the block after it adds the last, so
			// each row is read once. The code is found by column name, while the name is read as a
			// blob at column index 2 and decoded as GBK.
			while (!cursor.isLast()) {

				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte b[] = cursor.getBlob(2);
				String name = new String(b, "gbk");

				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);

				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte b[] = cursor.getBlob(2);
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
	 * 第二列表 城市
	 */
	public void initSpinner2(String pcode) {
		dbm = new DBManager(BindingSinaWeibo3.this);
		dbm.openDatabase();
		db = dbm.getDatabase();

		List<MyListItem> list = new ArrayList<MyListItem>();
		try {
			// 执行查询命令
			String sql = "select * from city where pcode=?";
			// Only cities whose pcode equals the given province code. Each item's pcode is filled
			// with the city's own code column.
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });

			// 对cursor进行遍历
			cursor.moveToFirst();
			while (!cursor.isLast()) {

				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte b[] = cursor.getBlob(2);
				String name = new String(b, "gbk");

				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);

				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte b[] = cursor.getBlob(2);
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
	 * 编辑已经选择的标签
	 */
	private void showPlaPopu() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.select_plaf_pop, null);

		// 设置PopupWindow的宽度和高度
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		plaGridView1 = (GridView) view.findViewById(R.id.griview_choose);
		plaGridView2 = (GridView) view.findViewById(R.id.griview_nochoose);

		tv_ok = (TextView) view.findViewById(R.id.tv_ok);

		tv_ok.setOnClickListener(new PopClick());

		// Rebuilt from categories on each open, so tags already in plaf1 or plaf2 are offered
		// again. array2list gives a resizable copy, which the remove below needs.
		plaf3 = array2list(categories);

		adapter2 = new SelectPlafGridViewAdapter(BindingSinaWeibo3.this, plaf3);
		plaGridView2.setAdapter(adapter2);
		plaGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// plaf2 is cleared only by the OK handler, so picks from a popup closed by an
				// outside tap still count toward the limit of three next time.
				if (plaf2.size() == 3) {
					showToast("只能选三个平台标签");
				} else {
					// The item is added before it is removed; reading plaf3.get(position) after
					// the remove would return the next item.
					plaf2.add(plaf3.get(position));
					plaf3.remove(position);
					SelectPlafGridViewAdapter adapter = new SelectPlafGridViewAdapter(
							BindingSinaWeibo3.this, plaf2);
					plaGridView1.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
				}
			}
		});

		// Full screen width and one third of the height, placed at the bottom and lifted 10 pixels
		// by the y offset below.
		plaPopu = new PopupWindow(view, width, height / 3, false);
		// 设置背景 按下menu键能够自动关闭
		Drawable background = new BitmapDrawable();
		plaPopu.setBackgroundDrawable(background);
		// 设置动画效果
		plaPopu.setAnimationStyle(R.style.PopupAnimation);
		// 点击面板外关闭面板
		plaPopu.setOutsideTouchable(true);
		plaPopu.setFocusable(true);
		plaPopu.showAtLocation(view, Gravity.BOTTOM, 0, 10);
	}

	class PopClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Fills the existing plaf1 instead of assigning a new list, because adapter1 holds
			// that list instance.
			plaf1.clear();
			if (plaf2.size() > 0) {
				for (String ss : plaf2) {
					plaf1.add(ss);
				}
				adapter1.notifyDataSetChanged();
				plaf2.clear();
			} else {
				// Confirming with nothing staged leaves plaf1 empty, so the grid shows nothing and
				// pla_one is brought back as the way in.
				adapter1.notifyDataSetChanged();
				pla_one.setVisibility(View.VISIBLE);
			}
			plaPopu.dismiss();
		}
	}

	/**
	 * array转换list
	 */
	private List<String> array2list(String[] items) {
		// A new ArrayList rather than a fixed-size view, so callers may add to and remove from the
		// result.
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < items.length; i++)
			result.add(items[i]);
		return result;
	}

	/**
	 * list转换arr，空列表时提示并返回null
	 */
	private String[] list2arr(List<String> list) {
		// For an empty list it shows the same prompt used for missing tags and returns null, so a
		// caller must check for null before indexing.
		String[] arr = new String[list.size()];
		if (list.size() < 1) {
			showToast("请选择平台标签");
			arr = null;
		} else {
			for (int i = 0; i < list.size(); i++) {
				arr[i] = list.get(i);
			}
		}
		return arr;
	}

	/**
	 * 验证
	 */
	public boolean verification() {
		// Fields are checked in screen order, and only the first empty one is reported. Tags and
		// area are not checked, so they may be empty on submit.
		boolean valid = false;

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
			valid = true;
		}
		return valid;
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
		// Same slide-out transition as the read-only screen, applied after super.finish().
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reapplied on every start so a skin change made elsewhere shows on return; unknown or
		// empty values keep the layout colour.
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
