/*
 * Checks a pattern-lock cash password and, when the server accepts it, sends one of four payment
 * requests chosen by the "flag" extra. initView reads mobile, cardnum, cost, id and flag from the
 * launching Intent. It also hooks the pattern view so that each finished pattern sends
 * checkCashPassword tagged CHECK_CASH_PASSWORD. Replies return through loadData keyed by request
 * code, and a check reply with code 1 calls submit, which dispatches on flag. Most successful
 * submits open MoneyGetSuccessAcitivity. A SUBMIT_CHARGE_APPLY reply instead shows a popup with
 * the server message. onStart tints the top bar from the stored "skin" value.
 */
package cn.norbedor.yibo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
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

public class ExpensesPassActivity extends BaseActivity implements
		OnClickListener {

	private LocusPassWordView locusPassWordView;
	private Intent intent;
	private String mobile;
	private String cardnum;
	private User user;
	/**
	 * Selects the request sent by submit: 1 phone charge with cardnum, 2 flow charge with id, 3
	 * cash apply, 4 wallet apply; any other value sends nothing after the password check.
	 */
	private int flag;
	private String id;
	private String cost;
	String passWordTxt = null;
	/**
	 * Request codes are passed as the last argument of each Api call and come back as "what" in
	 * loadData and loadEmptyData.
	 */
	public static final int SUBMIT_PHONE_APPLY = 1;
	public static final int CHECK_CASH_PASSWORD = 2;
	public static final int SUBMIT_CHARGE_APPLY = 3;
	public static final int SUBMIT_CASH_APPLY = 5;
	public static final int SUBMIT_WALLET_APPLY = 6;
	private String msg;
	private RelativeLayout top;
    PopupWindow successPop;

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_expenses_pass);
		user = DataCenter.getInstance().getUserInfo(this);
		locusPassWordView = (LocusPassWordView) findViewById(R.id.locus_pass_word_view);
		intent = getIntent();
		if (intent.getStringExtra("mobile")!=null) {
			mobile = intent.getStringExtra("mobile");
		}
		if (intent.getStringExtra("cardnum")!=null) {
			cardnum = intent.getStringExtra("cardnum");
		}
		
		if (intent.getStringExtra("cost") != null) {
			cost = intent.getStringExtra("cost");
		}
		if (intent.getStringExtra("id") != null) {
			id = intent.getStringExtra("id");
		}
		// Defaults to 0 when the extra is absent, which matches no case in submit.
		flag = intent.getIntExtra("flag", 0);

		locusPassWordView
				.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

					@Override
					public void onComplete(String password) {
						// An empty pattern is rejected locally without any network call.
						if (!"".equals(password)) {
							passWordTxt = password;
							char[] strs = passWordTxt.toCharArray();
							// drop the comma separators between pattern points
							String pass = "";
							// For example "1,4,7" becomes "147" before it is sent.
							for (char str : strs) {
								if(str!=','){
									pass += str; 
								}
							}
							Api.create().checkCashPassword(
									ExpensesPassActivity.this, user.getUid(),
									pass, CHECK_CASH_PASSWORD);

						} else {
							showToast("密码错误！");
						}

						// Runs in both branches, so the pattern resets as soon as it is entered,
						// before any server reply.
						locusPassWordView.clearPassword();

					}
				});
		top = (RelativeLayout) findViewById(R.id.top);
	}

	@Override
	protected boolean showGestureDetector() {
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			this.finish();
			break;
		case R.id.forget_withdrawal_txt:
			IntentUtil.go2Activity(ExpensesPassActivity.this,
					VerifyActivity.class, null);
			break;
		}

	}

	@Override
	public void loadEmptyData(int what, Response o) {
		super.loadEmptyData(what, o);
		// A code of 0 shows the server message in a dialog rather than a toast.
		if (o.getCode() == 0) {
			showTip(o.getMsg());
		}
	}

	private void showTip(String tipMsg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final Dialog dialog = builder.create();
		dialog.show();
		// The content is replaced after show() so dialog_tip is used in place of the builder's
		// default layout, and the lookups below must follow this call.
		dialog.getWindow().setContentView(R.layout.dialog_tip);
		TextView tipMsgTv = (TextView) dialog.findViewById(R.id.dialog_tip_msg);
		Button btn = (Button) dialog.findViewById(R.id.btn_cancle);
		tipMsgTv.setText(tipMsg);

		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		// Phone charge (flag 1) and flow charge (flag 2) both reply under this code.
		case SUBMIT_PHONE_APPLY:
			showToast("充值成功");
			gotoSuccess();
			break;
		case CHECK_CASH_PASSWORD:
			// Only code 1 leads to the real submit; any other code stops here in this branch.
			if (1 == o.getCode()) {
				Log.d("mmc","---------------submit-");
				submit();
			}
			break;
		case SUBMIT_CASH_APPLY:
			showToast("提交成功");
			gotoSuccess();
			break;
		case SUBMIT_WALLET_APPLY:
			showToast("提交成功");
			gotoSuccess();

			break;
		case SUBMIT_CHARGE_APPLY:
			// Kept in a field because showSucPop reads it for the popup text.
			msg = o.getMsg();
			Log.d("mmc", "----show:");
			showSucPop();
			ExpensesPassActivity.this.finish();
			break;
		}

	}

	private void gotoSuccess() {
		Intent inent = new Intent(ExpensesPassActivity.this,
				MoneyGetSuccessAcitivity.class);
		// The amount passed in as cardnum is forwarded under the key "money".
		inent.putExtra("money", cardnum);
		inent.putExtra("cost", cost);
		startActivity(inent);
		finish();
	}

	private void submit() {
		Log.d("mmc", "---------------flag-" + flag);
		switch (flag) {
		case 1:
			Api.create().submitChargeApply(ExpensesPassActivity.this,
					user.getUid(), mobile, cardnum, SUBMIT_PHONE_APPLY);
			break;
		case 2:
			Api.create().submitFlowChargeApply(ExpensesPassActivity.this,
					user.getUid(), mobile, id, SUBMIT_PHONE_APPLY);
			break;
		case 3:
			Api.create().submitCashApply(ExpensesPassActivity.this,
					user.getUid(),
					cardnum, SUBMIT_CASH_APPLY);

			break;
		case 4:
			Api.create().submitMoneyApply(ExpensesPassActivity.this,
					user.getUid(), cardnum, SUBMIT_WALLET_APPLY);
			break;
		}
	}

	private void showSucPop() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.comment_warning_dialog, null);
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_desc.setText(msg);
        Log.d("mmc", "----msg:"+msg);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		bt_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                successPop.dismiss();
			}
		});
        // The popup is assigned to the field before it is shown, and the bt_yes listener reads
        // that field at click time.
        successPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, false);
        successPop.setBackgroundDrawable(new BitmapDrawable());
        successPop.setOutsideTouchable(true);
        successPop.setFocusable(true);

        successPop.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }

	@Override
	public void finish() {
		super.finish();
		// Applies the slide animation to every close, including the one from gotoSuccess.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		 // Skin "1" is orange, "2" is dark blue and "0" is menu_color; an empty or other value
		 // leaves the layout's own colour.
		 String type = Storage.get(this, "skin");
			if (!TextUtils.isEmpty(type)) {
				if (type.equals("1")) {
					top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
				} else if (type.equals("2")) {
					top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
				}else if(type.equals("0")){
					top.setBackgroundColor(getResources().getColor(R.color.menu_color));
				}
			}
	}

}
