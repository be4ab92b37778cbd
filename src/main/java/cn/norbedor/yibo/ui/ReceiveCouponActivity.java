/*
 * Shows a coupon the user has just received: its title, end date, card code and use. The coupon
 * arrives as the "coupon_data" extra, and the "get" extra must also be present. Buttons copy the
 * code to the clipboard, open the coupon detail page, or open the page for using it. On start, the
 * top bar is recoloured from the stored skin setting, and the exit plays a left-push animation.
 */
package cn.norbedor.yibo.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.MyCouponEntity;
import cn.norbedor.yibo.entity.TwoDateEntity;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.util.Storage;

/**
 * @ClassName: ReceiveCouponActivity
 * @Description: 项目::easybo     模块::优惠券     页面::优惠劵成功领取页面
 */
public class ReceiveCouponActivity extends BaseActivity implements View.OnClickListener {

	private TextView coupon_name_tv; 
	private TextView coupon_end_date_tv;//日期截止时间
	private TextView coupon_number_tv;//卡号
	private TextView coupon_use_way;//用途
	private TextView check_coupon,to_use;//查看优惠劵详情和立即使用的按钮
	GetTimeUtil getTimeUtil;
	Intent intent;
	private ImageView title_bar_left_menu;//顶部返回按钮
	private RelativeLayout top;
	/**
	 * A single bundle is shared by both navigation buttons, so after clicking one and then the
	 * other, the second intent carries both extras.
	 */
	Bundle bundle =new Bundle();

	MyCouponEntity myCouponEntity;
	/**
	 * Holds the id and title that the detail page receives under "NewDate".
	 */
	TwoDateEntity twoDateEntity = new TwoDateEntity();

	private ImageView coupon_copy;

	Context mContext;

	@Override
	protected void initView() {
		setContentView(R.layout.activitiy_receive_coupon);
		mContext = ReceiveCouponActivity.this;
		coupon_name_tv = (TextView) findViewById(R.id.coupon_name_tv);
		coupon_end_date_tv = (TextView) findViewById(R.id.coupon_end_date_tv);
		
		coupon_number_tv = (TextView) findViewById(R.id.coupon_number_tv);
		coupon_use_way = (TextView) findViewById(R.id.coupon_use_way);
		check_coupon = (TextView) findViewById(R.id.check_coupon);
		to_use = (TextView) findViewById(R.id.to_use);
		coupon_copy = (ImageView) findViewById(R.id.coupon_copy);
		
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		top = (RelativeLayout) findViewById(R.id.top);
		
		intent = getIntent();
		// Both extras must be present: flag.equals throws NullPointerException when "get" is
		// absent, and a null coupon fails on getTitle.
		String flag = intent.getStringExtra("get");
		myCouponEntity = (MyCouponEntity) intent.getSerializableExtra("coupon_data");
		System.out.println("myCouponEntity======================="+myCouponEntity);
		coupon_name_tv.setText(myCouponEntity.getTitle());
		
		// Both branches format the end time the same way through GetTimeUtil.stringToDate.
		if (flag.equals("get")) {

			String end_time = GetTimeUtil.stringToDate(myCouponEntity.getEnd_time());
			coupon_end_date_tv.setText("有效日期截止:"+end_time);
			
		} else {
			String end_time =GetTimeUtil.stringToDate(myCouponEntity.getEnd_time());
			coupon_end_date_tv.setText("有效日期截止:"+end_time);
			
		}
		coupon_number_tv.setText("卡号:"+myCouponEntity.getCode());
		coupon_use_way.setText(myCouponEntity.getUse_way());
		check_coupon.setOnClickListener(this);
		title_bar_left_menu.setOnClickListener(this);
		to_use.setOnClickListener(this);
		coupon_copy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Puts the card code on the system clipboard and confirms with a toast.
				ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(myCouponEntity.getCode());
				cm.getText();
				Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so that the left-push animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		String type = Storage.get(this, "skin");
		// The skin values map as in the other screens: "1" orange, "2" dark blue, "0" menu colour.
		// Any other value keeps the layout colour.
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

	@Override
	protected void resume() {
		
	}

	@Override
	public void destroy() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			this.finish();
			break;
		case R.id.coupon_copy:
			ClipboardManager cm1 = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			cm1.setText(myCouponEntity.getCode());
			cm1.getText();
			Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();

			break;
		case R.id.check_coupon:
			Intent intent1 = new Intent(mContext, LookCouponDetailActivity.class);
			try {
				// Only the coupon's cid and title are passed to LookCouponDetailActivity. If
				// building the extras or starting the activity throws, a busy-network toast is
				// shown instead.
				twoDateEntity.setId(myCouponEntity.getCid());
				twoDateEntity.setTitle(myCouponEntity.getTitle());
				bundle.putSerializable("NewDate", twoDateEntity);
				intent1.putExtras(bundle);
				mContext.startActivity(intent1);
			} catch (Exception e) {
				Toast.makeText(mContext, "网络繁忙中，请稍后再试！", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.to_use:
			Intent intent2 = new Intent(mContext, CouponFocusActivity.class);
			try {
				// The whole coupon entity is forwarded to CouponFocusActivity. Failures show the
				// same toast as the detail button.
				bundle.putSerializable("myCouponEntity", myCouponEntity);
				intent2.putExtras(bundle);
				mContext.startActivity(intent2);
			} catch (Exception e) {
				Toast.makeText(mContext, "网络繁忙中，请稍后再试！", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

}
