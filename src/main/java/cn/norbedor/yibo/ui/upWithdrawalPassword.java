/*
 * Changes the withdrawal password through a gesture pattern in two stages. While step is false,
 * each pattern is sent to the server as the old password, tagged UP_CASH_PASSWORD1. A reply code
 * of 1 sets step true. After that, the first pattern is kept in passWordTxt and a second, matching
 * pattern is sent as the new password, tagged UP_CASH_PASSWORD2. A mismatch sends the user back to
 * the old-password stage.
 */
package cn.norbedor.yibo.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.LocusPassWordView;

public class upWithdrawalPassword extends BaseActivity implements View.OnClickListener {
	private LocusPassWordView locusPassWordView;
	private TextView titleTxt;
	/**
	 * Request flags let loadData tell which of the two calls a response belongs to.
	 */
	public static final int UP_CASH_PASSWORD1 = 3;// 校验旧密码
	public static final int UP_CASH_PASSWORD2 = 4;// 提交新密码
	User user;

	private TextView hintTxt;
	/**
	 * False while verifying the old password, true once the server has accepted it.
	 */
	private boolean step = false;
	/**
	 * Null until the first new pattern is entered; it then holds that pattern for confirmation.
	 */
	String passWordTxt = null;
	private RelativeLayout top;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_set_withdrawal_password);
		locusPassWordView = (LocusPassWordView) findViewById(R.id.locus_pass_word_view);
		hintTxt = (TextView) findViewById(R.id.hint_txt);
		hintTxt.setText("请输入支付密码");
		user = DataCenter.getInstance().getUserInfo(this);
		locusPassWordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String password) {
				// The pattern arrives comma-separated; commas are dropped, so "1,2,5" becomes
				// "125".
				char[] chars = password.toCharArray();

				String pass = "";
				for (char c : chars) {
					if (c != ',') {
						pass += c;
					}
				}
				if (!step) {
					// The old-password check is left to the server; step only changes in loadData.
					Api.create().updateCashPassword(upWithdrawalPassword.this, user.getUid(), pass, UP_CASH_PASSWORD1);
				} else if (passWordTxt == null) {
					if ("" != password) {
						// First new entry is stored and the hint asks for it again.
						passWordTxt = pass;
						hintTxt.setText("请再次输入支付密码");
						showToast("请再次输入支付密码");
					} else {
						showToast("密码太短,请重新输入!");
					}
				} else {
					if (passWordTxt.equals(pass)) {
						passWordTxt = pass;
						// Sent with the extra "true" argument and the second flag, so loadData
						// treats the reply as the final change.
						Api.create().updateCashPassword(upWithdrawalPassword.this, user.getUid(), passWordTxt, "true", UP_CASH_PASSWORD2);
					} else {
						showToast("两次密码输入不一致！请从新输入！");
						// A mismatch clears passWordTxt and step, so the old password must be
						// verified again.
						hintTxt.setText("请输入旧密码");
						passWordTxt = null;// 将passWordTxt置空使程序回到第一步
						step = false;
					}
				}
				// Runs after every branch, so the drawn pattern never stays on screen.
				locusPassWordView.clearPassword();
			}
		});
		top = (RelativeLayout) findViewById(R.id.top);

	}

	@Override
	public void loadEmptyData(int flag, Response data) {
		super.loadEmptyData(flag, data);
		// The same message is shown for an empty reply to either request.
		showToast("密码输入有误,请重新输入");
	}

	@Override
	public void loadData(int flag, Response data) {
		super.loadData(flag, data);
		Response res = data;
		if (flag == UP_CASH_PASSWORD1) {
			// The step moves forward and the new-password hint is shown only when the code is 1.
			if (res.getCode() == 1) {
				step = true;
				hintTxt.setText("请输入新密码");
			}
		}

		if (flag == UP_CASH_PASSWORD2) {
			// The change is reported as successful and the screen closes only when the code is 1.
			if (res.getCode() == 1) {
				showToast("修改密码成功");
				finish();
			} else {
				showToast("修改密码失败");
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
	protected boolean showGestureDetector() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.forget_withdrawal:
			// Opens VerifyActivity with no extras.
			IntentUtil.go2Activity(this, VerifyActivity.class, null);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		String skin = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(skin)) {
			if (skin.equals("1")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			} else if (skin.equals("2")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}

			else if (skin.equals("0")) {
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
}
