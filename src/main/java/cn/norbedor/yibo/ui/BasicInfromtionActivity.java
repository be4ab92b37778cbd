/*
 * Shows the signed-in user's basic profile and lets them edit it and change their avatar. initView
 * inflates one reusable content view per picker popup (sex, date, job, address, hobby, income,
 * education), wires their buttons and shows the cached avatar; getData then requests the profile.
 * loadData dispatches on the request code it gets back: BASE fills the fields and builds the
 * picker lists, UPDATA reports the save result and re-fetches the user with INDEX, and INDEX
 * replaces the stored user. The right_text toggle switches between view and edit mode, and leaving
 * edit mode submits the fields through chageData. Avatar changes go from a gallery or camera pick,
 * to a system crop, to a saved file that is uploaded.
 */
package cn.norbedor.yibo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.bitmap.core.BitmapCommonUtils;
import cn.norbedor.bitmap.core.BitmapDecoder;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.BasicInfoAdapter;
import cn.norbedor.yibo.adapter.BasicInfromtionHoddyAdpter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserBase;
import cn.norbedor.yibo.entity.json.LoginResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.UserBaseResponse;
import cn.norbedor.yibo.util.AnimationController;
import cn.norbedor.yibo.util.BitmapUtils;
import cn.norbedor.yibo.util.DateUtils;
import cn.norbedor.yibo.util.FileOperator;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.util.SDCardTools;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.CalendarControllView;
import cn.norbedor.yibo.view.RoundImageView;
import cn.norbedor.yibo.wheel.widget.ArrayWheelAdapter;
import cn.norbedor.yibo.wheel.widget.OnWheelChangedListener;
import cn.norbedor.yibo.wheel.widget.WheelView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own click listener; onClick dispatches on the clicked view's id, while the
 * popups' inner buttons mostly use the click class or anonymous listeners.
 */
public class BasicInfromtionActivity extends BaseActivity implements
		OnClickListener {

	private EditText nameEt, registrationDateEt;
	private TextView dateBt, manTxt, wemanTxt, cancelTxt, saxTxt, dateTxt;
	private TextView selectSexTxt, rightTxt;
	private CalendarControllView dateView;

	private TextView professionEt, incomeEt, hobbyEt, addressEt, educationEt;
	private RelativeLayout layout, dateLayout, saxLayout, selectSaxLayout,
			jobLayout, hobbyLayout, incomeLayout, educationLayout,
			rl_basic_no_edit, ll_basic_edit, addressLayout, rl_pop_address;
	private RoundImageView round_haed_img1, round_haed_img2;
	private LinearLayout ll_hobby, ll_income, ll_date, ll_sax, ll_job,
			ll_education, ll_address;
	private RelativeLayout rl_pop_education, rl_date, rl_pop_hoddy, rl_pop_job,
			rl_pop_income;
	private LinearLayout ll_basic_alert_text;
	/**
	 * Popup content views are inflated once and kept, so each show*Pop call wraps the same view
	 * objects in a fresh PopupWindow and their state carries over between openings.
	 */
	View SaxPopView, datePopView, jobPopView, hoddyView, incomeView, addressPopView;
	View educationView;
	LayoutInflater mInflater;
	/**
	 * Nickname from the last BASE response; chageData puts it back into nameEt when the user
	 * clears the name.
	 */
	private String lastName;
	/**
	 * Passed as the type argument to the Api requests: "base" for the profile fetch, switched to
	 * "index" once an update response arrives.
	 */
	String flag = "base";
	/**
	 * Cached user from DataCenter; its uid goes into every request and its head URL feeds both
	 * avatar views.
	 */
	User user;
	boolean firstFlag = false;
	/**
	 * True while the page is in edit mode; onClick's right_text branch flips it.
	 */
	boolean flag_edit = false;

	ListView lv_pop_select_education;
	/**
	 * Text of the education row last tapped; only copied into educationEt when bt_education_ok is
	 * clicked.
	 */
	String educationSelectContext;
	PopupWindow educationPopupWindow;

	ListView lv_pop_select_job;
	ListView lv_pop_select_income;
	ListView lv_pop_select_hoddy;
	private BasicInfromtionHoddyAdpter adapter;
	private ArrayList<String> user_hobby;
	StringBuffer hoddyContent;
	WheelView wheelView, city;

	PopupWindow saxPopupWindow, hoddyPopupWindow, jobPopupWindow,
			datePopupWindow, incomePopupWindow, addressPopupWindow;
	private TextView bt_hoddy_cancel, bt_hoddy_ok;
	TextView lastPosition;
	private int checkNum;
	/**
	 * Hobby names currently checked in the hobby popup, in the order they were checked; written to
	 * hobbyEt as "a;b;" whenever that popup closes.
	 */
	ArrayList<String> checkTextlist;
	String hoddyAllCon;
	String incomeSelectContext, jobSelectContext;
	/**
	 * Request codes passed to Api and matched in loadData: UPDATA for the save, INDEX for the user
	 * re-fetch, BASE for the profile fetch.
	 */
	int UPDATA = 1;
	int INDEX = 2;

	int BASE = 3;// 获取用户基本资料

	private DisplayImageOptions options;

	int JOB = 4;
	private RelativeLayout top;

	ImageView bt_date_cancel;

	/**
	 * Holds the decoded bitmap of the last cropped avatar file, set in doWithPath.
	 */
	private Bitmap bitmap;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_basic_information);

		// Inflating with a null parent lets each layout become the root of its own PopupWindow
		// later.
		mInflater = LayoutInflater.from(this);
		SaxPopView = mInflater.inflate(R.layout.pop_select_sex, null);
		ll_sax = (LinearLayout) SaxPopView.findViewById(R.id.ll_sax);
		TextView bt_sex_ok = (TextView) SaxPopView
				.findViewById(R.id.bt_sex_ok);
		ImageView bt_sex_cancel = (ImageView) SaxPopView
				.findViewById(R.id.bt_sex_cancel);
		TextView cancel_txt = (TextView) SaxPopView
				.findViewById(R.id.cancel_txt);
		// Every sex-popup control gets its own click instance, but the class keeps no state of its
		// own, so all of them share the activity's saxfalg.
		bt_sex_ok.setOnClickListener(new click());
		bt_sex_cancel.setOnClickListener(new click());
		cancel_txt.setOnClickListener(new click());
		selectSexTxt = (TextView) SaxPopView.findViewById(R.id.select_sex_txt);
		manTxt = (TextView) SaxPopView.findViewById(R.id.man_txt);
		wemanTxt = (TextView) SaxPopView.findViewById(R.id.wemen_txt);
		cancelTxt = (TextView) SaxPopView.findViewById(R.id.cancel_txt);
		selectSaxLayout = (RelativeLayout) SaxPopView
				.findViewById(R.id.select_layout);

		educationEt = (TextView) findViewById(R.id.education_et);

		datePopView = mInflater.inflate(R.layout.pop_select_date, null);
		rl_date = (RelativeLayout) datePopView.findViewById(R.id.rl_date);
		ll_date = (LinearLayout) datePopView.findViewById(R.id.ll_date);
		// 时间
		dateView = (CalendarControllView) datePopView
				.findViewById(R.id.data_view);
		// The date confirm and cancel controls live inside the CalendarControllView, so they are
		// looked up through it rather than through datePopView.
		dateBt = (TextView) dateView.findViewById(R.id.data_ok_bt);
		bt_date_cancel = (ImageView) dateView.findViewById(R.id.bt_date_cancel);

		jobPopView = mInflater.inflate(R.layout.pop_select_job, null);
		ll_job = (LinearLayout) jobPopView.findViewById(R.id.ll_job);
		ImageView bt_job_cancel = (ImageView) jobPopView
				.findViewById(R.id.bt_job_cancel);
		bt_job_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jobPopupWindow.dismiss();
			}
		});
		lv_pop_select_job = (ListView) jobPopView
				.findViewById(R.id.lv_pop_select_job);
		lv_pop_select_job.setSelector(R.drawable.listview_click);
		rl_pop_job = (RelativeLayout) jobPopView.findViewById(R.id.rl_pop_job);

		addressPopView = mInflater.inflate(R.layout.address, null);
		ll_address = (LinearLayout) addressPopView
				.findViewById(R.id.ll_address);

		bt_address_cancel = (ImageView) addressPopView
				.findViewById(R.id.bt_address_cancel);
		bt_address_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bt_address_cancel.setEnabled(true);
				addressPopupWindow.dismiss();
			}
		});
		bt_address_ok = (ImageView) addressPopView
				.findViewById(R.id.bt_address_ok);
		// Writes "province city" joined by one space, the same format bangding builds and
		// chageData splits.
		bt_address_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bt_address_ok.setEnabled(true);
				addressEt.setText(province + " " + province_city);
				addressPopupWindow.dismiss();

			}
		});

		// Must run after addressPopView is inflated because it looks up both wheels inside that
		// view.
		initAddress();
		// 兴趣
		hoddyView = mInflater.inflate(R.layout.pop_select_hoddy, null);
		bt_hoddy_ok = (TextView) hoddyView.findViewById(R.id.bt_hoddy_ok);
		bt_hoddy_cancel = (TextView) hoddyView.findViewById(R.id.bt_hoddy_cancel);
		lv_pop_select_hoddy = (ListView) hoddyView
				.findViewById(R.id.lv_pop_select_hoddy);
		lv_pop_select_hoddy.setSelector(R.drawable.listview_click);
		rl_pop_hoddy = (RelativeLayout) hoddyView
				.findViewById(R.id.rl_pop_hoddy);
		ll_hobby = (LinearLayout) hoddyView.findViewById(R.id.ll_hobby);

		// 月收益
		incomeView = mInflater.inflate(R.layout.pop_select_income, null);
		ImageView bt_income_cancel = (ImageView) incomeView
				.findViewById(R.id.bt_income_cancel);
		bt_income_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				incomePopupWindow.dismiss();
			}
		});
		ll_income = (LinearLayout) incomeView.findViewById(R.id.ll_income);
		lv_pop_select_income = (ListView) incomeView
				.findViewById(R.id.lv_pop_select_income);
		lv_pop_select_income.setSelector(R.drawable.listview_click);
		rl_pop_income = (RelativeLayout) incomeView
				.findViewById(R.id.rl_pop_income);

		// 教育
		educationView = mInflater.inflate(R.layout.pop_select_education, null);
		lv_pop_select_education = (ListView) educationView
				.findViewById(R.id.lv_pop_select_education);
		lv_pop_select_education.setSelector(R.drawable.listview_click);
		rl_pop_education = (RelativeLayout) educationView
				.findViewById(R.id.rl_pop_education);
		ll_education = (LinearLayout) educationView
				.findViewById(R.id.ll_education);

		// Date and sex option controls share the click handler, which dispatches on view id.
		dateBt.setOnClickListener(new click());
		bt_date_cancel.setOnClickListener(new click());
		manTxt.setOnClickListener(new click());
		wemanTxt.setOnClickListener(new click());
		cancelTxt.setOnClickListener(new click());
		selectSaxLayout.setOnClickListener(new click());
		layout = (RelativeLayout) findViewById(R.id.layout);

		rightTxt = (TextView) findViewById(R.id.right_text);
		// The page opens in view mode, so the toggle offers "编辑"; onClick swaps the label to "确定"
		// while editing.
		rightTxt.setText("编辑");
		nameEt = (EditText) findViewById(R.id.name_et);
		saxTxt = (TextView) findViewById(R.id.sax_et);

		// The name stays unfocusable until edit mode makes it focusable and requests focus.
		nameEt.setFocusable(false);

		saxLayout = (RelativeLayout) findViewById(R.id.sax_layout);
		dateLayout = (RelativeLayout) findViewById(R.id.date_layout);
		// Picker rows start unclickable; only the edit branch of onClick makes them clickable, so
		// pickers cannot open in view mode.
		saxLayout.setClickable(false);
		dateLayout.setClickable(false);
		dateTxt = (TextView) findViewById(R.id.date_txt);
		professionEt = (TextView) findViewById(R.id.profession_et);
		incomeEt = (TextView) findViewById(R.id.income_et);
		hobbyEt = (TextView) findViewById(R.id.hobby_et);
		addressEt = (TextView) findViewById(R.id.address_et);
		registrationDateEt = (EditText) findViewById(R.id.registration_date_et);
		rl_basic_no_edit = (RelativeLayout) findViewById(R.id.rl_basic_no_edit);
		ll_basic_edit = (RelativeLayout) findViewById(R.id.ll_basic_edit);

		round_haed_img1 = (RoundImageView) findViewById(R.id.round_haed_img1);
		round_haed_img2 = (RoundImageView) findViewById(R.id.round_haed_img2);
		round_haed_img2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSelectImageDialog("修改头像");

			}
		});

		// getUserInfo must yield a user here: its head URL is read just below and its uid by
		// getData and every later request.
		user = DataCenter.getInstance().getUserInfo(this);
		// 自定义
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageOnFail(R.drawable.person_demo).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Both avatar views get the same URL; only round_haed_img2 opens the change-avatar dialog,
		// and a new crop later overwrites both.
		ImageLoader.getInstance().displayImage(user.getHeard_url(),
				round_haed_img1, options);
		Log.d("mmc", "--aa--user.getHeard_url------" + user.getHeard_url());
		ImageLoader.getInstance().displayImage(user.getHeard_url(),
				round_haed_img2, options);

		jobLayout = (RelativeLayout) findViewById(R.id.set_withdrawal_password);
		jobLayout.setClickable(false);
		addressLayout = (RelativeLayout) findViewById(R.id.lv_address);

		addressLayout.setClickable(false);
		rl_pop_address = (RelativeLayout) addressPopView
				.findViewById(R.id.rl_pop_address);

		hobbyLayout = (RelativeLayout) findViewById(R.id.hobbyLayout);
		hobbyLayout.setClickable(false);
		incomeLayout = (RelativeLayout) findViewById(R.id.incomeLayout);
		incomeLayout.setClickable(false);
		educationLayout = (RelativeLayout) findViewById(R.id.educationLayout);
		educationLayout.setClickable(false);
		ll_basic_alert_text = (LinearLayout) findViewById(R.id.ll_basic_alert_text);

		// Starts the asynchronous profile request; the fields stay empty until loadData handles
		// the BASE reply.
		getData();

		// The header bar whose colour onStart sets from the stored skin value.
		top = (RelativeLayout) findViewById(R.id.top);
	}

	/**
	 * Fills the two address wheels; row i of cities belongs to countries[i] (32 of each), so a
	 * province must be added to both arrays at the same index.
	 */
	private void initAddress() {
		wheelView = (WheelView) addressPopView.findViewById(R.id.country);
		countries = new String[] { "北京市", "天津市", "上海市", "重庆市", "河北", "河南",
				"云南", "辽宁", "黑龙江", "湖南", "安徽", "山东", "新疆", "江苏", "浙江", "江西",
				"湖北", "广西", "甘肃", "山西", "内蒙古", "陕西", "吉林", "福建", "贵州", "广东",
				"青海", "西藏", "四川", "宁夏", "海南", "台湾" };
		// Five rows are visible and the province wheel is cyclic, so scrolling past the last entry
		// wraps back to the first.
		wheelView.setVisibleItems(5);
		wheelView.setCyclic(true);
		wheelView.setAdapter(new ArrayWheelAdapter<String>(countries));
		cities = new String[][] { { "北京" }, { "天津" }, { "上海" }, { "重庆" },
				{ "承德", "张家口", "保定", "石家庄", "邢台", "邯郸", "衡水", "沧州", "廊坊", "唐山", "秦皇岛" },
				{ "郑州", "洛阳", "商丘", "安阳", "开封", "平顶山", "焦作", "新乡", "鹤壁", "濮阳", "许昌",
						"漯河", "三门峡", "信阳", "周口", "驻马店", "济源" },
				{ "昆明", "曲靖", "玉溪" },
				{ "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "盘锦",
						"铁岭", "朝阳", "葫芦岛" },
				{ "哈尔滨", "齐齐哈尔", "鸡西", "鹤岗", "双鸭山", "大庆", "伊春", "佳木斯", "七台河", "牡丹江",
						"黑河", "绥化", "大兴安岭" },
				{ "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "常德", "张家界", "益阳", "郴州", "永州",
						"怀化", "娄底", "湘西" },
				{ "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "黄山", "滁州", "阜阳",
						"宿州", "巢湖", "六安", "亳州", "池州", "宣城" },
				{ "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照",
						"莱芜", "临沂", "德州", "聊城", "滨州", "菏泽" },
				{ "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "昌吉", "博尔塔拉", "库尔勒", "阿克苏", "阿图什",
						"喀什", "和田", "伊犁", "塔城", "阿勒泰", "自治区直辖县级行政单位" },
				{ "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港", "淮安", "盐城", "扬州", "镇江",
						"泰州", "宿迁" },
				{ "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州", "舟山", "台州", "丽水" },
				{ "南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭", "赣州", "吉安", "宜春", "抚州", "上饶" },
				{ "武汉", "黄石", "十堰", "宜昌", "襄樊", "鄂州", "荆门", "孝感", "荆州", "黄冈", "咸宁",
						"随州", "恩施", "直辖县级行政单位" },
				{ "南宁", "柳州", "桂林", "梧州", "北海", "防城港", "钦州", "贵港", "玉林", "百色", "贺州",
						"河池", "来宾", "崇左" },
				{ "兰州", "嘉峪关", "金昌", "白银", "天水", "武威", "张掖", "平凉", "酒泉", "庆阳", "定西",
						"陇南", "临夏", "甘南" },
				{ "太原", "大同", "阳泉", "长治", "晋城", "朔州", "晋中", "运城", "忻州", "临汾", "吕梁" },
				{ "呼和浩特", "包头", "乌海", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔", "巴彦淖尔", "乌兰察布",
						"兴安盟", "锡林郭勒", "阿拉善盟" },
				{ "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林", "安康", "商洛" },
				{ "长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "白城", "延边" },
				{ "福州", "厦门", "莆田", "三明", "泉州", "漳州", "南平", "龙岩", "宁德" },
				{ "贵阳", "六盘水", "遵义", "安顺", "铜仁", "兴义", "毕节", "凯里", "都匀" },
				{ "广州", "韶关", "深圳", "珠海", "汕头", "佛山", "江门", "湛江", "茂名", "肇庆", "惠州",
						"梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮" },
				{ "西宁", "海东", "海北", "黄南", "海南", "果洛", "玉树", "海西" },
				{ "拉萨", "昌都", "山南", "日喀则", "那曲", "阿里", "林芝" },
				{ "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "广元", "遂宁", "内江", "乐山", "南充",
						"眉山", "宜宾", "广安", "达州", "雅安", "巴中", "资阳", "阿坝", "甘孜", "凉山" },
				{ "银川", "石嘴山", "吴忠", "固原", "中卫" }, { "海口", "三亚", "直辖县级行政单位" },
				{ "台北", "高雄", "基隆", "台中", "台南", "新竹", "嘉义" } };

		city = (WheelView) addressPopView.findViewById(R.id.city);
		city.setVisibleItems(5);
		wheelView
				.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(final WheelView wheel, int oldValue,
							int newValue) {
						// Remembers the chosen province index so the city wheel's listener can
						// look up the matching row.
						province_oldValue = newValue;
						city.setAdapter(new ArrayWheelAdapter<String>(
								cities[newValue]));
						// Centres the city wheel on the middle entry: 河北's row has 11 cities, 11 /
						// 2 = 5, giving 邯郸; single-city rows give 1 / 2 = 0.
						city.setCurrentItem(cities[newValue].length / 2);
						province = countries[newValue];
						// Set here too, so province_city matches the newly centred city without
						// relying on the city wheel's own listener.
						province_city = cities[newValue][cities[newValue].length / 2];
					}
				});

		city.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The city index only means something within the row chosen by the province wheel,
				// so the lookup uses province_oldValue.
				province_city = cities[province_oldValue][newValue];
			}
		});
		// The province wheel starts on index 1 (天津市), not on the first entry.
		wheelView.setCurrentItem(1);

	}

	private String province, province_city;
	private ImageView bt_address_ok, bt_address_cancel;
	private String[][] cities;
	private String[] countries;
	/**
	 * Static, so the stored province index is shared by every instance of this activity.
	 */
	static int province_oldValue, province_newValue;

	/**
	 * Handles the sex and date popup controls; saxfalg records the highlighted sex option (1 男, 2
	 * 女, 3 保密) until the sex OK button applies it.
	 */
	class click implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_date_cancel:
				datePopupWindow.dismiss();
				break;
			case R.id.data_ok_bt:
				// Whatever string the calendar view reports goes straight into dateTxt, and
				// chageData later sends that text as the birthday.
				dateTxt.setText(dateView.getInfo());
				datePopupWindow.dismiss();
				break;

			case R.id.cancel_txt:
				// The chosen option is tinted menu_color and the other two basic_text_color, so
				// the colours show what OK will apply.
				saxfalg = 3;

				manTxt.setTextColor(getResources()
						.getColor(R.color.basic_text_color));
				wemanTxt.setTextColor(getResources().getColor(
						R.color.basic_text_color));
				cancelTxt
						.setTextColor(getResources().getColor(R.color.menu_color));

				break;
			case R.id.rl_pop_education:
				educationPopupWindow.dismiss();
				break;
			case R.id.rl_pop_income:
				incomePopupWindow.dismiss();
				break;
			case R.id.rl_pop_job:
				jobPopupWindow.dismiss();
				break;
			case R.id.select_layout:
				saxPopupWindow.dismiss();
				break;
			case R.id.bt_sex_cancel:
				saxPopupWindow.dismiss();
				break;
			case R.id.bt_sex_ok:
				// Any value other than 1 or 2 gives 保密, including the initial -1 when no option
				// was tapped since the activity started.
				if (saxfalg == 1) {
					saxTxt.setText("男");
				} else if (saxfalg == 2) {
					saxTxt.setText("女");
				} else {
					saxTxt.setText("保密");
				}
				saxPopupWindow.dismiss();
				break;
			case R.id.man_txt:
				manTxt.setTextColor(getResources()
						.getColor(R.color.menu_color));
				wemanTxt.setTextColor(getResources().getColor(
						R.color.basic_text_color));
				cancelTxt.setTextColor(getResources().getColor(
						R.color.basic_text_color));
				saxfalg = 1;
				break;
			case R.id.wemen_txt:
				saxfalg = 2;

				manTxt.setTextColor(getResources()
						.getColor(R.color.basic_text_color));
				wemanTxt.setTextColor(getResources().getColor(
						R.color.menu_color));
				cancelTxt.setTextColor(getResources().getColor(
						R.color.basic_text_color));

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each call builds a new window around the shared SaxPopView, full screen in both directions
	 * and filled from the root layout.
	 */
	public void showSaxPop() {
		// 选择性别
		saxPopupWindow = new PopupWindow(SaxPopView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		// A background drawable is set because, on older platform versions, PopupWindow needs one
		// for outside touches and Back to dismiss it.
		saxPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Slides the panel from one full height of itself below its final place up to 0 over 500
		// ms, while the backdrop fades in over the same time.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		AnimationController.fadeIn(selectSaxLayout, 500, 0);
		ll_sax.startAnimation(translateAnimation);
		saxPopupWindow.setOutsideTouchable(true);
		saxPopupWindow.setFocusable(true);
		saxPopupWindow.showAtLocation(layout, Gravity.FILL, 0, 0);
	}

	/**
	 * Same slide-up pattern as the sex popup, but the window only wraps its content height and is
	 * placed at the bottom of the screen.
	 */
	public void showDatePop() {
		// 选择日期
		datePopupWindow = new PopupWindow(datePopView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		datePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		ll_date.startAnimation(translateAnimation);
		AnimationController.fadeIn(rl_date, 500, 0);
		datePopupWindow.setOutsideTouchable(true);
		datePopupWindow.setFocusable(true);
		datePopupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Job picker window; its list rows only record the choice, and bt_job_ok copies it into
	 * professionEt.
	 */
	private void showJobPop() {
		// 选择职业
		jobPopupWindow = new PopupWindow(jobPopView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		jobPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		ll_job.startAnimation(translateAnimation);
		AnimationController.fadeIn(rl_pop_job, 500, 0);
		jobPopupWindow.setOutsideTouchable(true);
		jobPopupWindow.setFocusable(true);
		jobPopupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Address picker; the wheels keep their positions from the last opening because addressPopView
	 * is reused.
	 */
	private void showAddressPop() {
		addressPopupWindow = new PopupWindow(addressPopView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		ll_address.startAnimation(translateAnimation);
		addressPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		AnimationController.fadeIn(rl_pop_address, 500, 0);
		addressPopupWindow.setOutsideTouchable(true);
		addressPopupWindow.setFocusable(true);
		addressPopupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The slide animation is started on ll_hobby before the window exists; it runs once the view
	 * is attached by showAtLocation.
	 */
	private void showHobbyPop() {
		// 选择兴趣
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		ll_hobby.startAnimation(translateAnimation);
		hoddyPopupWindow = new PopupWindow(hoddyView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		AnimationController.fadeIn(rl_pop_hoddy, 500, 0);
		hoddyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		hoddyPopupWindow.setOutsideTouchable(true);
		hoddyPopupWindow.setFocusable(true);
		hoddyPopupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Income picker; a tapped row becomes incomeSelectContext, applied by bt_income_ok.
	 */
	private void showIncomePop() {
		// 选择月收入
		incomePopupWindow = new PopupWindow(incomeView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		incomePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		ll_income.startAnimation(translateAnimation);
		AnimationController.fadeIn(rl_pop_income, 500, 0);
		incomePopupWindow.setOutsideTouchable(true);
		incomePopupWindow.setFocusable(true);
		incomePopupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Unlike the other list pickers, the education window fills the whole screen, like the sex
	 * popup.
	 */
	private void showEducationPop() {
		educationPopupWindow = new PopupWindow(educationView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);

		educationPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		ll_education.startAnimation(translateAnimation);
		educationPopupWindow.setOutsideTouchable(true);
		AnimationController.fadeIn(rl_pop_education, 500, 0);
		educationPopupWindow.setFocusable(true);
		educationPopupWindow.showAtLocation(layout, Gravity.FILL, 0, 0);
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void onClick(View v) {
		// The input manager is looked up on every click but only used when entering edit mode.
		InputMethodManager inputManager = (InputMethodManager) nameEt
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			BasicInfromtionActivity.this.finish();
			break;
		case R.id.back_iv:
			BasicInfromtionActivity.this.finish();
			break;
		case R.id.right_text:
			// "确定"  默认是编辑
			if (!flag_edit) {
				rightTxt.setText("确定");
				rl_basic_no_edit.setVisibility(View.GONE);
				ll_basic_edit.setVisibility(View.VISIBLE);
				flag_edit = true;
				nameEt.setEnabled(true);
				nameEt.setBackgroundResource(R.drawable.round_white_bg_no_corners_stroke);
				nameEt.setFocusable(true);
				nameEt.setFocusableInTouchMode(true);
				nameEt.requestFocus();
				// Called after requestFocus so the keyboard attaches to the name field.
				inputManager.showSoftInput(nameEt,0);
				professionEt.setEnabled(true);
				professionEt
						.setBackgroundResource(R.drawable.round_white_bg_no_corners_stroke);
				dateLayout.setClickable(true);
				dateTxt.setBackgroundResource(R.drawable.round_white_bg_no_corners_stroke);
				saxLayout.setClickable(true);
				saxTxt.setBackgroundResource(R.drawable.round_white_bg_no_corners_stroke);
				incomeEt.setEnabled(true);
				incomeEt.setBackgroundResource(R.drawable.round_white_bg_no_corners_stroke);
				educationEt.setEnabled(true);
				educationEt.setBackgroundResource(R.drawable.round_white_bg_no_corners_stroke);
				hobbyEt.setEnabled(true);
				hobbyEt.setBackgroundResource(R.drawable.round_white_bg_no_corners_stroke);
				addressEt.setEnabled(true);
				addressEt.setBackgroundResource(R.drawable.round_white_bg_no_corners_stroke);

				jobLayout.setEnabled(true);
				jobLayout.setClickable(true);
				addressLayout.setEnabled(true);
				addressLayout.setClickable(true);
				hobbyLayout.setEnabled(true);
				hobbyLayout.setClickable(true);
				incomeLayout.setEnabled(true);
				incomeLayout.setClickable(true);
				educationLayout.setEnabled(true);
				educationLayout.setClickable(true);
			} else {
				// Leaving edit mode reverses the look and clickability, then submits the displayed
				// values.
				Log.d("mmc", "----确定------");
				rightTxt.setText("编辑");
				flag_edit = false;
				rl_basic_no_edit.setVisibility(View.VISIBLE);
				ll_basic_edit.setVisibility(View.GONE);
				nameEt.setEnabled(false);
				nameEt.setBackgroundResource(R.drawable.white_img);

				jobLayout.setClickable(false);
				professionEt.setEnabled(false);
				professionEt.setBackgroundResource(R.drawable.white_img);
				addressLayout.setClickable(false);

				hobbyLayout.setClickable(false);
				incomeLayout.setClickable(false);
				educationLayout.setClickable(false);

				dateLayout.setClickable(false);
				dateTxt.setBackgroundResource(R.drawable.white_img);
				saxLayout.setClickable(false);
				saxTxt.setBackgroundResource(R.drawable.white_img);
				incomeEt.setEnabled(false);
				incomeEt.setBackgroundResource(R.drawable.white_img);
				educationEt.setEnabled(false);
				educationEt.setBackgroundResource(R.drawable.white_img);
				hobbyEt.setEnabled(false);
				hobbyEt.setBackgroundResource(R.drawable.white_img);
				addressEt.setEnabled(false);
				addressEt.setBackgroundResource(R.drawable.white_img);
				// Runs after the controls are locked; if the name is empty it only restores
				// lastName and sends nothing, but the page still returns to view mode.
				chageData();

			}

			break;
		case R.id.sax_layout:// 性别
			showSaxPop();
			break;
		case R.id.date_layout:// 生日时间
			// 选择时间
			showDatePop();
			break;
		case R.id.set_withdrawal_password:
			// 选择职业
			showJobPop();
			break;
		case R.id.incomeLayout:
			// 选择月收入
			showIncomePop();
			break;
		case R.id.educationLayout:
			// 选择文化程度
			showEducationPop();
			break;
		case R.id.lv_address:
			// 选择居住区
			showAddressPop();
			break;
		case R.id.hobbyLayout:
			// 选择兴趣
			showHobbyPop();
			break;
		// Taps on a popup's backdrop dismiss it without applying anything.
		case R.id.rl_pop_address:
			addressPopupWindow.dismiss();
			break;
		case R.id.rl_date:
			datePopupWindow.dismiss();
			break;
		case R.id.rl_pop_education:// 文化程度pupwindow的空白区
			educationPopupWindow.dismiss();
			break;

		case R.id.bt_education_cancel:// 文化程度pupwindow的取消按钮
			educationPopupWindow.dismiss();
			break;

		case R.id.bt_education_ok:// 文化程度pupwindow的确定按钮
			// If no row was tapped during this opening, the selection left from an earlier opening
			// is applied.
			educationEt.setText(educationSelectContext);
			educationPopupWindow.dismiss();
			break;
		// Backdrop, cancel and OK all write the checked list, so toggles are kept however the
		// popup closes. For ["读书", "旅游"] the text becomes "读书;旅游;"; getHoddy's split on ";" drops
		// the trailing empty piece.
		case R.id.rl_pop_hoddy:
			if (checkTextlist.size() > 0) {
				String content = "";
				hobbyEt.setText("");
				for (int i = 0; i < checkTextlist.size(); i++) {
					content = content+checkTextlist.get(i) + ";";
				}
				hobbyEt.setText(content);
			} else {
				hobbyEt.setText("");
			}
			hoddyPopupWindow.dismiss();
			break;
		case R.id.bt_hoddy_cancel:
			if (checkTextlist.size() > 0) {
				String content = "";
				hobbyEt.setText("");
				for (int i = 0; i < checkTextlist.size(); i++) {
					content = content+checkTextlist.get(i) + ";";
				}
				hobbyEt.setText(content);
			} else {
				hobbyEt.setText("");
			}
			hoddyPopupWindow.dismiss();
			break;

		case R.id.bt_hoddy_ok:
			bt_hoddy_ok.setEnabled(true);
			if (checkTextlist.size() > 0) {
				String content = "";
				hobbyEt.setText("");
				for (int i = 0; i < checkTextlist.size(); i++) {
					content = content+checkTextlist.get(i) + ";";
				}
				hobbyEt.setText(content);
			} else {
				hobbyEt.setText("");
			}
			hoddyPopupWindow.dismiss();
			break;

		case R.id.rl_pop_income:
			incomePopupWindow.dismiss();
			break;
		case R.id.bt_income_ok:
			// Applies the income row last tapped in getIncome's list.
			incomeEt.setText(incomeSelectContext);
			incomePopupWindow.dismiss();
			break;

		case R.id.rl_pop_job:
			jobPopupWindow.dismiss();
			break;
		case R.id.bt_job_ok:
			// Applies the job row last tapped in getJob's list.
			professionEt.setText(jobSelectContext);
			jobPopupWindow.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * Sex option highlighted in the popup: -1 before any tap, then 1, 2 or 3 as set by the click
	 * handler.
	 */
	int saxfalg = -1;

	/**
	 * The reply arrives in loadData under BASE, which also dismisses the loading dialog shown
	 * here.
	 */
	private void getData() {
		Api.create().GetUserBase(this, user.getUid(), flag, BASE);
		showLoadingDialog();
	}

	/**
	 * Builds a UserBase from the displayed texts and sends it with code UPDATA. The sex text maps
	 * back to codes as 男 → "1", 女 → "2", anything else → "0", the reverse of bangding.
	 */
	private void chageData() {
		Log.d("mmc", "----uid------" + user.getUid());
		String uid = user.getUid();
		UserBase base = new UserBase();

		// The emptiness check is on the untrimmed text, while the nickname sent is trimmed.
		if (TextUtils.isEmpty(nameEt.getText().toString())) {
			Toast.makeText(this, "不合法的姓名", Toast.LENGTH_LONG).show();
			nameEt.setText(lastName);
		} else {
			base.setNickname(nameEt.getText().toString().trim());
			String sex;
			String sexText = saxTxt.getText().toString().trim();
			if ("男".equals(sexText)) {
				sex = "1";
			} else if ("女".equals(sexText)) {
				sex = "2";
			} else {
				// 保密
				sex = "0";
			}
			base.setSex(sex);
			// Birthday and registration date are sent as displayed, in the format bangding
			// produced through GetTimeUtil or the calendar view returned.
			base.setBirthday(dateTxt.getText().toString().trim());
			base.setProfession(professionEt.getText().toString().trim());
			base.setIncome(incomeEt.getText().toString().trim());
			base.setHobby(hobbyEt.getText().toString().trim());
			base.setReg_time(registrationDateEt.getText().toString().trim());
			base.setDegree(educationEt.getText().toString().trim());
			String address = addressEt.getText().toString();
			// With an empty address, province and city are left unset on the request object.
			if (!TextUtils.isEmpty(address)) {
				// The address is stored as "province city" joined by one space (see bangding and
				// the address OK button); when the city part is empty the split yields only the
				// province, and the city is then sent as "".
				String[] ss = address.split(" ");
				base.setProvince(ss[0]);
				base.setCity(ss.length > 1 ? ss[1] : "");
			}
			// The reply comes back to loadData as UPDATA.
			Api.create().upUserBase(this, uid, base, UPDATA);

		}

	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		if (what == BASE) {
			dimissLoadingDialog();
			UserBaseResponse userBaseResponse = (UserBaseResponse) o;
			// bangding must run before getHoddy, which reads the hobby text bangding writes to
			// mark the checked rows.
			bangding(userBaseResponse);
			lastName = userBaseResponse.getData().getNickname();
			// 获取职业
			getJob(userBaseResponse);

			// 获取兴趣
			getHoddy(userBaseResponse);

			// 获取月收益
			getIncome(userBaseResponse);

			// 获取教育
			getEducation(userBaseResponse);
			// Flag "1" hides the completion reminder; any other value shows it.
			if (userBaseResponse.getData().getFlag().equals("1")) {
				ll_basic_alert_text.setVisibility(View.GONE);
			} else {
				ll_basic_alert_text.setVisibility(View.VISIBLE);
			}
		}

		if (what == UPDATA) {
			final UserBaseResponse userBaseResponse = (UserBaseResponse) o;
			// 自定义dialog
			final Dialog alertDialog = new Dialog(this,
					R.style.dialogfullscreen);
			alertDialog.getWindow().setGravity(Gravity.FILL);
			alertDialog.setCancelable(true);
			alertDialog.setContentView(R.layout.basic_info_dialog);

			RelativeLayout rl_basic_info_dialog = (RelativeLayout) alertDialog
					.findViewById(R.id.rl_basic_info_dialog);
			rl_basic_info_dialog.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (alertDialog.isShowing()) {
						alertDialog.dismiss();
					}
				}
			});
			ImageView iv_basic_info_cancle_dialog = (ImageView) alertDialog
					.findViewById(R.id.iv_basic_info_cancle_dialog);
			iv_basic_info_cancle_dialog.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (alertDialog.isShowing()) {
						alertDialog.dismiss();
					}
				}
			});

			TextView tv_basic_info_dialog = (TextView) alertDialog
					.findViewById(R.id.tv_basic_info_dialog);
			ImageView iv_basic_face_dialog = (ImageView) alertDialog
					.findViewById(R.id.iv_basic_face_dialog);

			// Branches partly on the server's message text: code 0 → "not changed" toast; code 1
			// with the reward text → smiling dialog; otherwise a message containing the "fill in
			// completely" hint → crying dialog, and anything else → a toast of the message.
			if (userBaseResponse.getCode() == 0) {
				Toast.makeText(this, "您的资料没有修改过哦~", Toast.LENGTH_SHORT).show();
			} else if (userBaseResponse.getCode() == 1
					&& userBaseResponse.getMsg().contains("修改成功！获得2个积分~")) {
				tv_basic_info_dialog.setText(userBaseResponse.getMsg());
				iv_basic_face_dialog
						.setImageResource(R.drawable.basic_info_small_face);
				alertDialog.show();
			} else {
				tv_basic_info_dialog.setText(userBaseResponse.getMsg());
				if (userBaseResponse.getMsg().contains("填写完整可以获得2个积分")) {
					iv_basic_face_dialog
							.setImageResource(R.drawable.basic_info_crying);
					alertDialog.show();
				} else {
					Toast.makeText(this, userBaseResponse.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}

			// After any save reply the user is fetched again with INDEX, and flag stays "index"
			// afterwards.
			flag = "index";
			Api.create().getUser(this, user.getUid(), flag, INDEX);
		}
		if (what == INDEX) {

			LoginResponse loginResponse = (LoginResponse) o;
			// 将数据信息保存
			Log.d("mmc", "----index------");

			// The stored user is replaced by deleting it and then saving the fresh copy.
			DataCenter.getInstance().deleteUserInfo(this);
			DataCenter.getInstance().saveUserInfo(this, loginResponse.getData());
		}
		// Replies to the avatar upload, which uses code 4, are only logged.
		if (what == 4) {
			Log.d("mmc", "----o.getCode------" + o.getCode());
		}
	}

	/**
	 * Builds the income list from the server's options; a tap records the text and moves the
	 * adapter's highlight to that row.
	 */
	private void getIncome(final UserBaseResponse userBaseResponse) {
		final ArrayList<String> user_income = (ArrayList<String>) userBaseResponse
				.getData().getUser_income();
		final BasicInfoAdapter basicInfoIncomeAdapter = new BasicInfoAdapter(
				this, user_income);

		lv_pop_select_income.setAdapter(basicInfoIncomeAdapter);
		lv_pop_select_income.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				incomeSelectContext = user_income.get(position);
				basicInfoIncomeAdapter.setSelectPosition(position);
				basicInfoIncomeAdapter.notifyDataSetChanged();

			}
		});

	}

	/**
	 * Same pattern for education: a tap stores the degree text and highlights its row.
	 */
	private void getEducation(final UserBaseResponse userBaseResponse) {
		final ArrayList<String> user_degree = (ArrayList<String>) userBaseResponse
				.getData().getUser_degree();
		final BasicInfoAdapter adapterEducation = new BasicInfoAdapter(this,
				user_degree);

		lv_pop_select_education.setAdapter(adapterEducation);
		lv_pop_select_education.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 将选中的数据保存起来
						educationSelectContext = user_degree.get(position);
						adapterEducation.setSelectPosition(position);
						adapterEducation.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Rebuilds the hobby picker and marks rows already in hobbyEt. Example: text "读书;旅游;" against
	 * options ["音乐", "读书", "旅游"] gives {0: false, 1: true, 2: true} and checkTextlist ["读书",
	 * "旅游"]. With empty text no map is passed on to the adapter.
	 */
	private void getHoddy(final UserBaseResponse userBaseResponse) {
		hoddyContent = new StringBuffer();
		checkTextlist = new ArrayList<String>();
		user_hobby = (ArrayList<String>) userBaseResponse.getData()
				.getUser_hobby();
		HashMap<Integer, Boolean> selct = null;
		if (!TextUtils.isEmpty(hobbyEt.getText())) {
			selct = new HashMap<Integer, Boolean>();
			String[] ss = hobbyEt.getText().toString().trim().split(";");

			// 标记已选中的兴趣
			for (int i = 0; i < user_hobby.size(); i++) {
				selct.put(i, false);
				for (int j = 0; j < ss.length; j++) {
					// Every matching piece is added, so a name repeated in the text is added to
					// checkTextlist once per repetition.
					if (user_hobby.get(i).equals(ss[j])) {
						selct.put(i, true);
						checkTextlist.add(ss[j]);
					}
				}
			}
		}

		adapter = new BasicInfromtionHoddyAdpter(user_hobby,
				BasicInfromtionActivity.this);
		if (selct != null) {
			// setIsSelected is static, so this map is shared by every instance of the hobby
			// adapter.
			BasicInfromtionHoddyAdpter.setIsSelected(selct);
		}

		lv_pop_select_hoddy.setAdapter(adapter);

		lv_pop_select_hoddy
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						// Reads the row's ViewHolder from its tag, flips its checkbox and stores
						// the new state by position, then adds or removes the name.
						BasicInfromtionHoddyAdpter.ViewHolder holder = (BasicInfromtionHoddyAdpter.ViewHolder) view
								.getTag();
						holder.cb.toggle();
						BasicInfromtionHoddyAdpter.getIsSelected().put(position,
								holder.cb.isChecked());
						if (holder.cb.isChecked() == true) {
							checkNum++;
							checkTextlist.add(holder.tv.getText().toString()
									.trim());
						} else {
							checkNum--;
							// remove(Object) drops only the first equal entry.
							checkTextlist.remove(holder.tv.getText().toString()
									.trim());
						}
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Job options follow the same pattern: tapping a row highlights it and stores its text for
	 * bt_job_ok.
	 */
	private void getJob(final UserBaseResponse userBaseResponse) {
		final ArrayList<String> user_profession = (ArrayList<String>) userBaseResponse
				.getData().getUser_profession();
		final BasicInfoAdapter basicInfoJobAdapter = new BasicInfoAdapter(this,
				user_profession);
		lv_pop_select_job.setAdapter(basicInfoJobAdapter);
		lv_pop_select_job.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				basicInfoJobAdapter.setSelectPosition(position);
				basicInfoJobAdapter.notifyDataSetChanged();
				jobSelectContext = user_profession.get(position);
			}
		});
	}

	/**
	 * Copies a UserBase into the fields. Sex "0" shows 保密, "1" 男, and any other value 女. Dates
	 * pass through GetTimeUtil.stringToDate, and the address is shown as "province city", or empty
	 * when the province is empty.
	 */
	public void bangding(UserBaseResponse response) {
		UserBase userBase = response.getData();
		nameEt.setText(userBase.getNickname());
		if (userBase.getSex().equals("0")) {
			saxTxt.setText("保密");
		} else if (userBase.getSex().equals("1")) {
			saxTxt.setText("男");
		} else {
			saxTxt.setText("女");
		}

		dateTxt.setText(GetTimeUtil.stringToDate(userBase.getBirthday()));
		professionEt.setText(userBase.getProfession());
		incomeEt.setText(userBase.getIncome());
		hobbyEt.setText(userBase.getHobby());
		if (TextUtils.isEmpty(userBase.getProvince())) {
			addressEt.setText("");
		} else {
			addressEt.setText(userBase.getProvince() + " " + userBase.getCity());
		}

		registrationDateEt.setText(GetTimeUtil.stringToDate(userBase
				.getReg_time()));
		educationEt.setText(userBase.getDegree());
	}

	/**
	 * Item index 0 opens the gallery and 1 the camera, matching the order of items.
	 */
	public void showSelectImageDialog(String title) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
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
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 从图库选择图片
	 */
	private void selectImage() {

		Intent intent = new Intent();

		// Any image type is asked for in the picker's MIME type.
		intent.setType("image/*");// 选择图片

		// The result arrives in onActivityResult under IMAGE_REQUEST_CODE.
		intent.setAction(Intent.ACTION_GET_CONTENT);

		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	/**
	 * 拍照获取图片
	 */
	private void takePhote() {
		// Names the photo from the current date string; the name is saved in Storage under
		// FILENAME, and onActivityResult reads it back from there rather than from the field.
		fileName = "IMG_" + DateUtils.getNowDateString() + ".jpg";
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (SDCardTools.hasSDCard()) {
			FileOperator file = new FileOperator();
			String path = file.getCameraPath();
			// The result handler rebuilds the path as path + fileName without a separator, so
			// getCameraPath must end with one for both to name the same file.
			i.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(path, fileName)));
			// 保存到本地
			Storage.save(this, FILENAME, fileName);
		} else {
			// Without an SD card the camera is still launched, but with no output file and no
			// stored name, so its result is skipped.
			showToast("内存卡不存在");
		}
		startActivityForResult(i, CAMERA_REQUEST_CODE);
	}

	private Uri uri;

	/**
	 * The three request codes must stay distinct, because onActivityResult dispatches on them.
	 */
	private final int IMAGE_REQUEST_CODE = 0;// 相册照片
	private final int CAMERA_REQUEST_CODE = 1;// 拍照
	private final int RESULT_REQUEST_CODE = 2;// 裁剪后获取图片并显示在相应的控件上

	private String[] items = new String[] { "相册", "拍照" };
	private final String FILENAME = "upload_image";
	private final int UP_LOAD_FILE = 4;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled gallery, camera or crop result is ignored entirely.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				Log.d("mmc", "----data.getData------" + data.getData());
				// The picked image URI goes straight to the crop step.
				uri = data.getData();
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				// 根据文件地址取到图片
				fileName = Storage.get(this, FILENAME);
				FileOperator file = new FileOperator();
				String path = file.getCameraPath();
				if (!TextUtils.isEmpty(fileName)) {
					// The stored name is cleared before cropping, so a later camera result cannot
					// reuse it.
					Storage.save(this, FILENAME, "");
					File fil = new File(path + fileName);
					startPhotoZoom(Uri.fromFile(fil));
				}
				break;

			case RESULT_REQUEST_CODE:
				if (data != null) {
					// With return-data true the crop result carries the bitmap under "data"
					// instead of a URI.
					if (data.getExtras() != null) {
						// 从返回的Bundle中取出裁剪后的图片
						Bitmap roundBitmap = data.getExtras().getParcelable(
								"data");

						// The crop is written to a file first; both avatar views are then decoded
						// from that file and the same file is uploaded.
						File fileHead = saveBimap2File(roundBitmap);

						if (fileHead != null) {
							Log.d("mmc", "----file.getPath()------"
									+ fileHead.getPath());
							image2_newPath = fileHead.getPath();
							round_haed_img2.setImageBitmap(BitmapFactory
									.decodeFile(image2_newPath));
							round_haed_img1.setImageBitmap(BitmapFactory
									.decodeFile(image2_newPath));
							doWithPath(fileHead.getPath());
						} else {
							showToast("获取图片失败");
						}

						// The crop bitmap is recycled only after it has been saved and the views
						// have been given bitmaps decoded from the file.
						if (roundBitmap != null && !roundBitmap.isRecycled()) {
							roundBitmap.recycle();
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

	private String image2_newPath;

	public void doWithPath(String path) {
		// Keeps a decoded copy in the bitmap field, then starts the upload.
		bitmap = BitmapDecoder.decodeFile(path);
		uploadFile(new File(path));
	}

	/**
	 * 上传头像
	 *
	 * @param file
	 */
	private void uploadFile(File file) {
		// Uploads with request code 4, whose reply loadData only logs.
		Api.create().uploadFile2(this, user.getUid(), file, 4);
		dimissLoadingDialog();
	}

	private String fileName;

	/**
	 * 开始剪切这边
	 *
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a square 1:1 crop scaled to 100×100. At 4 bytes per pixel that is about 40 KB,
		// small enough to come back inside the result Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		//设置 true 可直接裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);// true:不返回uri，false：返回uri
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	private File saveBimap2File(Bitmap bitmap) {
		// Builds a path in the disk-cache directory: the cache dir, "/", the current date string,
		// then ".jpg".
		String diskPath = BitmapCommonUtils.getDiskCacheDir(this, "");
		String tempName = new StringBuilder()
				.append(DateUtils.getNowDateString()).append(".jpg").toString();
		String filePath = new StringBuilder().append(diskPath).append("/")
				.append(tempName).toString();
		File file = BitmapUtils.saveBitmap2File(bitmap, filePath);
		return file;
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the push-left animation whenever the activity closes, through either back control
		// or any other finish call.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Skin "1" colours the header light orange, "2" dark blue and "0" menu_color; any other or
		// empty value leaves the layout's own colour.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources()
						.getColor(R.color.menu_color));
			}
		}
	}

}
