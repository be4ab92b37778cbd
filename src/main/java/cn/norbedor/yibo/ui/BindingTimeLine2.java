/*
 * Shows the detail of one bound social-media platform account, fetched by the fid passed in the
 * launching intent. init wires the views and image options, then getData requests the detail for
 * the logged-in user. The reply arrives in loadData, which fills the text fields, loads the two
 * images and splits the tag string for getPlaTag to lay out. onStart recolours the header bar from
 * the stored skin setting each time the screen becomes visible.
 */
package cn.norbedor.yibo.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

public class BindingTimeLine2 extends BaseActivity {
	BindingDetailEntity bindEntity;
	User user;
	private String fid = "";
	private ImageView title_bar_left_menu,iv_timeline_head,iv_voucher;
	private RelativeLayout top;
	private TextView et_weibo_name,et_weibo_link,et_weixin_friends,et_zhifa_price,et_share_price,et_involve_area,pla_one,pla_two,pla_three;
	DisplayImageOptions options;
	String[] platag;// 存储平台标签信息
	/**
	 * Request code passed to the Api call and matched in loadData to recognise the detail reply.
	 */
	public static final int BINDING_DETAILS = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_timeline2);
		init();
	}
	
	private void init() {
		top=(RelativeLayout)findViewById(R.id.top);
		title_bar_left_menu = (ImageView)findViewById(R.id.title_bar_left_menu);
		iv_timeline_head=(ImageView)findViewById(R.id.iv_timeline_head);
		iv_voucher=(ImageView)findViewById(R.id.iv_voucher);
		et_involve_area=(TextView)findViewById(R.id.et_involve_area);//面向领域
		pla_one=(TextView)findViewById(R.id.pla_one);
		pla_two=(TextView)findViewById(R.id.pla_two);
		pla_three=(TextView)findViewById(R.id.pla_three);

		et_weibo_name=(TextView)findViewById(R.id.et_weibo_name);//平台名称
		et_weibo_link=(TextView)findViewById(R.id.et_weibo_link);//平台链接
		et_weixin_friends=(TextView)findViewById(R.id.et_weixin_friends);//微信好友数
		et_zhifa_price=(TextView)findViewById(R.id.et_zhifa_price);//转发价格
		et_share_price=(TextView)findViewById(R.id.et_share_price);//分享价格
		
		user=DataCenter.getInstance().getUserInfo(this);
		bindEntity=new BindingDetailEntity();
		// This replaces the empty default with the intent extra, which is null when the launcher
		// put no "fid".
		fid = getIntent().getStringExtra("fid");

		title_bar_left_menu.setOnClickListener(new MyClick());
		// The icon is shown while an image loads and person_demo if it fails; RGB_565 stores two
		// bytes per pixel instead of four.
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon)
		.showImageOnFail(R.drawable.person_demo)
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// This runs last so every view and the image options exist before any reply can reach
		// loadData.
		getData();
	}

	private void getData() {
		// Without a stored user no request is sent and the login screen opens instead.
		if (this.user != null) {
			Api.create().getBindingDetials(this, this.user.getUid(), fid, BINDING_DETAILS);
		} else {
			IntentUtil.go2login(BindingTimeLine2.this, RegisterAndLoginActivity.class, null);
		}
	}
	
	@Override
	protected void initView() {
		
					
	}
	
	
	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case BINDING_DETAILS:
			BindingDetailResponse rsp = (BindingDetailResponse) response;
			bindEntity=rsp.getData();
			// Every text field but the area and tag is dereferenced with toString, so the response
			// must carry them non-null for the view to fill.
			et_weibo_name.setText(bindEntity.getPlatform_account().toString());
			et_weibo_link.setText(bindEntity.getPlatform_username().toString());
			et_weixin_friends.setText(bindEntity.getPlatform_friends().toString());
			String so1 = bindEntity.getPlatform_icon();
			String so2 = bindEntity.getPlatform_friends_img();
			et_zhifa_price.setText(bindEntity.getPlatform_signle_price().toString());
			et_share_price.setText(bindEntity.getPlatform_multiple_price().toString());
			et_involve_area.setText(bindEntity.getPlatform_around());
			// Both image paths are relative and get a fixed host prefix; a null path skips the
			// load, leaving the view as the layout defines it.
			if (so2!=null) {
				ImageLoader.getInstance().displayImage("http://www.media-share.example/"+so2, iv_voucher, options);
			}
			if (so1!=null) {
				ImageLoader.getInstance().displayImage("http://www.media-share.example/"+so1, iv_timeline_head, options);
			}
			
			// A null tag becomes an empty string; the split is on single spaces, so "food travel"
			// gives ["food", "travel"] and two adjacent spaces yield an empty tag.
			platag=(bindEntity.getPlatform_tag() == null ? "" : bindEntity.getPlatform_tag()).split(" ");
			getPlaTag(platag);
			break;
		}
	}

	private void getPlaTag(String[] platag) {
		// Each handled count shows exactly that many tag views and hides the rest, e.g. two tags
		// make pla_one and pla_two visible and pla_three gone. A count above three matches no
		// branch, so the tag views keep their previous state.
		if (platag.length==0) {
			showToast("请选择平台标签");
		} else if (platag.length==1) {
			pla_one.setVisibility(View.VISIBLE);
			pla_one.setText(platag[0]);
			pla_two.setVisibility(View.GONE);
			pla_three.setVisibility(View.GONE);
		}if (platag.length==2) {
			pla_one.setVisibility(View.VISIBLE);
			pla_two.setVisibility(View.VISIBLE);
			pla_three.setVisibility(View.GONE);
			pla_one.setText(platag[0]);
			pla_two.setText(platag[1]);
		}if (platag.length==3) {
			pla_one.setVisibility(View.VISIBLE);
			pla_two.setVisibility(View.VISIBLE);
			pla_three.setVisibility(View.VISIBLE);
			pla_one.setText(platag[0]);
			pla_two.setText(platag[1]);
			pla_three.setText(platag[2]);
		}
	}
	
	
	class MyClick implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			// Only the back arrow is handled, and it closes the screen.
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;

			}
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
		// The slide-left animation must follow super.finish to replace the default exit
		// transition, and it also plays when the back arrow calls finish.
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Skin values "1", "2" and "0" choose orange, dark blue or the menu colour; an empty or
		// other value leaves the layout's background.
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
