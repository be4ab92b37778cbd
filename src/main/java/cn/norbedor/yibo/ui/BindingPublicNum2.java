/*
 * Activity that shows the read-only details of one bound account, chosen by the fid in its intent.
 * For a logged-in user it asks Api for the details; otherwise it opens the login screen and sends
 * no request. The reply comes back in loadData under BINDING_DETAILS and fills the text fields. It
 * also loads the voucher image with the cached options and splits the tag string on spaces into up
 * to three labels through getPlaTag. onStart tints the top bar from the stored skin value, as the
 * message list does.
 */
package cn.norbedor.yibo.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.BindingDetailEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.BindingDetailResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BindingPublicNum2 extends BaseActivity {
	private ImageView title_bar_left_menu;
	private TextView et_involve_area;
	private TextView pla_one;
	private TextView pla_two;
	private TextView pla_three;
	private TextView et_weibo_name;
	private TextView et_weibo_link;
	private TextView et_weixin_friends;
	private ImageView iv_voucher;
	private TextView et_zhifa_price;
	private TextView et_share_price;
	public static final int BINDING_DETAILS = 1;
	private String fid = "";
	User user;
	private RelativeLayout top;
	BindingDetailEntity bindEntity;
	DisplayImageOptions options;
	String[] platag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_public_num2);
		init();
	}

	private void init() {
		top = (RelativeLayout) findViewById(R.id.top);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		et_involve_area = (TextView) findViewById(R.id.et_involve_area);
		pla_one = (TextView) findViewById(R.id.pla_one);
		pla_two = (TextView) findViewById(R.id.pla_two);
		pla_three = (TextView) findViewById(R.id.pla_three);
		et_weibo_name = (TextView) findViewById(R.id.et_weibo_name);
		et_weibo_link = (TextView) findViewById(R.id.et_weibo_link);
		et_weixin_friends = (TextView) findViewById(R.id.et_weixin_friends);
		iv_voucher = (ImageView) findViewById(R.id.iv_voucher);
		et_zhifa_price = (TextView) findViewById(R.id.et_zhifa_price);
		et_share_price = (TextView) findViewById(R.id.et_share_price);
		user = DataCenter.getInstance().getUserInfo(this);
		bindEntity = new BindingDetailEntity();
		fid = getIntent().getStringExtra("fid");
		title_bar_left_menu.setOnClickListener(new MyClick());

		getData();
		// Shows the app icon while loading and yibo_bg on failure, caches in memory and on disk,
		// and decodes as RGB_565, which uses two bytes per pixel and has no alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageOnFail(R.drawable.yibo_bg).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void getData() {
		if (user != null) {
			Api.create().getBindingDetials(this, user.getUid(), fid,
					BINDING_DETAILS);
		} else {
			// The activity stays open behind the login screen, with its fields showing their
			// layout text.
			IntentUtil.go2login(this, RegisterAndLoginActivity.class, null);
		}
	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case BINDING_DETAILS:
			// A null response, a null data object or a null field throws, except the voucher image,
			// area and tag, which may be missing.
			BindingDetailResponse bindResponse = (BindingDetailResponse) response;
			bindEntity = bindResponse.getData();
			et_weibo_name.setText(bindEntity.getPlatform_account().toString());
			et_weibo_link.setText(bindEntity.getPlatform_username().toString());
			et_weixin_friends.setText(bindEntity.getPlatform_friends()
					.toString());
			// voucherUrl stays null when no voucher image was given, and the check below skips it.
			String voucherUrl = bindEntity.getPlatform_friends_img();
			et_zhifa_price.setText(bindEntity.getPlatform_signle_price()
					.toString());
			et_share_price.setText(bindEntity.getPlatform_multiple_price()
					.toString());
			et_involve_area.setText(bindEntity.getPlatform_around());
			if (voucherUrl != null) {
				// The stored value is appended as-is to a fixed host prefix to form the full image
				// address.
				ImageLoader.getInstance().displayImage(
						"http://www.app-host.example/" + voucherUrl, iv_voucher,
						options);
			}

			// A null tag becomes "", and "".split(" ") returns one empty string, so getPlaTag
			// shows one blank label rather than the toast. "a b" gives two labels, and "a  b"
			// gives three, because the double space yields an empty middle entry.
			String str = bindEntity.getPlatform_tag() == null ? "" : bindEntity.getPlatform_tag();
			platag = str.split(" ");

			getPlaTag(platag);
			break;
		}
	}

	class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			}
		}

	}

	/**
	 * Only lengths 0 to 3 have a branch; with four or more tags no branch runs, and the labels
	 * keep their earlier visibility and text.
	 */
	private void getPlaTag(String[] tug) {

		// Reached only when the tag is made up of spaces alone, since split drops trailing empty
		// strings, as in " ".split(" ").
		if (tug.length == 0) {
			showToast("请选择平台标签");
		}
		if (tug.length == 1) {
			pla_one.setVisibility(View.VISIBLE);
			pla_one.setText(tug[0]);
			pla_two.setVisibility(View.GONE);
			pla_three.setVisibility(View.GONE);
		}
		if (tug.length == 2) {
			pla_one.setVisibility(View.VISIBLE);
			pla_two.setVisibility(View.VISIBLE);
			pla_three.setVisibility(View.GONE);
			pla_one.setText(tug[0]);
			pla_two.setText(tug[1]);
		}
		if (tug.length == 3) {
			pla_one.setVisibility(View.VISIBLE);
			pla_two.setVisibility(View.VISIBLE);
			pla_three.setVisibility(View.VISIBLE);
			pla_one.setText(tug[0]);
			pla_two.setText(tug[1]);
			pla_three.setText(tug[2]);
		}

	}

	/**
	 * Views are set up in onCreate instead, so this hook does nothing here.
	 */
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
	 * The back button calls this too, so leaving always uses the push-left transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	protected void onStart() {
		super.onStart();
		String type = Storage.get(this, "skin");
		// Only "1", "2" and "0" change the colour; an empty or other value leaves the layout's own
		// background.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {// 橙色
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {// 蓝色
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {// 默认
				top.setBackgroundColor(getResources().getColor(
						R.color.menu_color));
			}
		}
	};
}
