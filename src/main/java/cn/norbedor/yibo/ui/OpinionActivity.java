/*
 * Feedback form: the user enters a contact mobile number and some text, and tapping add_layout
 * sends both with the stored user's uid. initView prefills the contact field from the stored user.
 * onClick runs verification before calling Api.create().feedback, and loadData reports the reply,
 * hands both fields back to the caller with result code 1 and closes the screen. onStart tints the
 * top bar from the stored "skin" value.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.util.ValidateTool;

public class OpinionActivity extends BaseActivity implements View.OnClickListener {
	private static final int FEED_BACK = 2;

	RelativeLayout add_layout;
	private EditText contactWayEt; // 联系方式
	private EditText contentEt; // 内容
	User user;
	/**
	 * Stays "0" when no user is stored; initView replaces it with the stored uid.
	 */
	String uid = "0";
	@Override
	protected void initView() {
		setContentView(R.layout.activity_opinion);
		contactWayEt = (EditText) findViewById(R.id.contact_way_et);
		contentEt = (EditText) findViewById(R.id.content_Et);
		user = DataCenter.getInstance().getUserInfo(this);
		if (user!=null && !TextUtils.isEmpty(user.getMobile())) {
			contactWayEt.setText(user.getMobile());
		}
		add_layout = (RelativeLayout) findViewById(R.id.add_layout);
		user = DataCenter.getInstance().getUserInfo(this);
		if (user!=null) {
			uid = user.getUid();
		}
		
		top=(RelativeLayout) findViewById(R.id.top);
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
				finish();
				break;
			case R.id.add_layout:
				// The button is disabled before validation so a second tap cannot send a
				// duplicate. It is re-enabled only when validation fails or no user is stored, and
				// after a send the screen closes in loadData.
				add_layout.setEnabled(false);
				add_layout.setClickable(false);
				if (verification()&&user!=null) {
					Api.create().feedback(this, uid, contactWayEt.getText().toString().trim(),
						contentEt.getText().toString().trim(), FEED_BACK); 
				} else {
					add_layout.setEnabled(true);
					add_layout.setClickable(true);
				}
				break;
		}

	}
	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		Response response=o;
		showToast(response.getMsg());
		Intent intent = new Intent();
		intent.putExtra("contact", contactWayEt.getText().toString().trim());
		intent.putExtra("content", contentEt.getText().toString().trim());
		OpinionActivity.this.setResult(1, intent);
		finish();
	}

	/**
	 * Checks run in order and stop at the first failure, which is the only one toasted. The
	 * emptiness check counts raw characters, so input of only spaces passes it and
	 * checkMobileNumber then gets the trimmed, empty string.
	 */
	public boolean verification() {
		if (contactWayEt.length() < 1) {
			showToast("联系方式不能为空");
		} else if (!ValidateTool.checkMobileNumber(contactWayEt.getText().toString().trim())) {
			showToast("联系方式格式错误");
		} else if (contentEt.length() < 1) {
			showToast("内容不能为空");
		} else {
			return true;
		}
		return false;

	}

	private RelativeLayout top;

	@Override
	protected void onStart() {
		super.onStart();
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
