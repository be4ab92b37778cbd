/*
 * Shows a read-only view of one bound social account. On creation it looks up the logged-in user
 * and asks the server for the binding named by the "fid" intent extra. When loadData receives the
 * BINDING_DETAILS reply, it fills the text views and up to three tag labels. Without a stored user
 * it opens the login screen instead of sending the request. The title bar back icon closes the
 * screen with a slide animation, and each start recolours the top bar from the stored skin
 * setting.
 */
package cn.norbedor.yibo.ui;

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

public class BindingSinaWeibo2 extends BaseActivity {

	private RelativeLayout top;
	private ImageView title_bar_left_menu;

	User user;
	/**
	 * Request code passed to getBindingDetials; loadData matches it to route the reply to the
	 * fill-in branch.
	 */
	public static final int BINDING_DETAILS = 0x001;
	BindingDetailEntity bindEntity;
	private TextView et_involve_area;
	private TextView pla_one;

	private TextView et_weibo_name;
	private TextView et_weibo_link;
	private TextView et_weixin_friends;
	private TextView et_zhifa_price;
	private TextView et_share_price;

	private TextView pla_two;
	private TextView pla_three;
	/**
	 * Overwritten in init by the "fid" extra; getStringExtra returns null when the extra is
	 * absent, so the request may carry null.
	 */
	private String fid = "";

	String[] platag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_sina_weibo2);
		init();
	}

	private void init() {
		this.top = ((RelativeLayout) findViewById(R.id.top));
		this.title_bar_left_menu = ((ImageView) findViewById(R.id.title_bar_left_menu));
		this.et_involve_area = ((TextView) findViewById(R.id.et_involve_area));

		this.pla_one = ((TextView) findViewById(R.id.pla_one));
		this.pla_two = ((TextView) findViewById(R.id.pla_two));
		this.pla_three = ((TextView) findViewById(R.id.pla_three));

		this.et_weibo_name = ((TextView) findViewById(R.id.et_weibo_name));
		this.et_weibo_link = ((TextView) findViewById(R.id.et_weibo_link));
		this.et_weixin_friends = ((TextView) findViewById(R.id.et_weixin_friends));
		this.et_zhifa_price = ((TextView) findViewById(R.id.et_zhifa_price));
		this.et_share_price = ((TextView) findViewById(R.id.et_share_price));

		// Null when nobody is logged in; getData checks this before any request is made.
		this.user = DataCenter.getInstance().getUserInfo(this);
		bindEntity = new BindingDetailEntity();
		this.fid = getIntent().getStringExtra("fid");

		this.title_bar_left_menu.setOnClickListener(new MyClick());

		getData();
	}

	/**
	 * The request is asynchronous; its result arrives later through loadData with BINDING_DETAILS
	 * as the code.
	 */
	private void getData() {
		if (user != null) {
			Api.create().getBindingDetials(BindingSinaWeibo2.this,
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
			// Every platform field but the area and tag is dereferenced with toString(), so each
			// must be non-null in the reply or this branch throws.
			et_weibo_name.setText(bindEntity.getPlatform_account().toString());
			et_weibo_link.setText(bindEntity.getPlatform_link().toString());
			et_weixin_friends.setText(bindEntity.getPlatform_friends()
					.toString());
			et_zhifa_price.setText(bindEntity.getPlatform_signle_price()
					.toString());
			et_share_price.setText(bindEntity.getPlatform_multiple_price()
					.toString());
			// The area is passed without toString, so a null value just leaves the view empty.
			et_involve_area.setText(bindEntity.getPlatform_around());

			// A null tag becomes "" and splitting "" gives one empty element, so pla_one is shown
			// with empty text. Trailing empty parts are dropped, so "时尚 汽车 " splits into two tags.
			platag = (bindEntity.getPlatform_tag() == null ? "" : bindEntity.getPlatform_tag()).split(" ");
			getPlaTag(platag);
			break;

		default:
			break;
		}
	}

	/**
	 * 显示平台标签（最多三个）
	 */
	private void getPlaTag(String[] tags) {
		// The one-, two- and three-tag branches each set all three labels' visibility, so a
		// repeated load hides leftovers. A length above three matches no branch and leaves the
		// labels as they were.
		if (tags.length == 0) {
			showToast("请选择平台标签");
		}
		if (tags.length == 1) {
			pla_one.setVisibility(View.VISIBLE);
			pla_one.setText(tags[0]);
			pla_two.setVisibility(View.GONE);
			pla_three.setVisibility(View.GONE);
		}
		if (tags.length == 2) {
			pla_one.setVisibility(View.VISIBLE);
			pla_two.setVisibility(View.VISIBLE);
			pla_three.setVisibility(View.GONE);
			pla_one.setText(tags[0]);
			pla_two.setText(tags[1]);
		}
		if (tags.length == 3) {
			pla_one.setVisibility(View.VISIBLE);
			pla_two.setVisibility(View.VISIBLE);
			pla_three.setVisibility(View.VISIBLE);
			pla_one.setText(tags[0]);
			pla_two.setText(tags[1]);
			pla_three.setText(tags[2]);
		}
	}

	class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				BindingSinaWeibo2.this.finish();
				break;
			default:
				break;
			}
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

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so the slide-out animation replaces the default transition for
		// every close made through finish().
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read on every start, not only on creation, so a skin changed on another screen shows on
		// return. An empty value or anything other than "0", "1" or "2" keeps the layout's own
		// colour.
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
