/*
 * Two-step points withdrawal screen. Step one takes a gesture pattern from LocusPassWordView,
 * strips its commas and sends it with the uid through Api.cashApply. The response comes back in
 * loadData under CASH_APPLY, which swaps to step two and shows the user's total score. In step two
 * the submit button checks that the amount is a multiple of 100 and sends it through
 * submitCashApply. That response's message is shown in a popup, and code 1 also closes the screen.
 */
package cn.norbedor.yibo.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.CashApplyResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.LocusPassWordView;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {


	private TextView sumTxt,titleTxt,forgetWithdrawalTxt;
	private LinearLayout step1,step2;
	private EditText scoreEt;
	private LocusPassWordView locusPassWordView;
	/**
	 * Raw pattern string as reported by the gesture view, commas included.
	 */
	String passWordTxt =null;
	private PopupWindow warningPop;
	/**
	 * Server message that showWarnPop puts into the popup; it must be set before the popup is
	 * built.
	 */
	private String warningTxt;	
	User user;
	private boolean needverify = false;
	private RelativeLayout top;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_withdrawal);
		locusPassWordView = (LocusPassWordView) findViewById(R.id.locus_pass_word_view);
		step1 = (LinearLayout) findViewById(R.id.step1);
		step2 = (LinearLayout) findViewById(R.id.step2);
		sumTxt = (TextView) findViewById(R.id.sum_txt);
		titleTxt = (TextView) findViewById(R.id.title_txt);
		scoreEt= (EditText) findViewById(R.id.score_et);
		forgetWithdrawalTxt = (TextView) findViewById(R.id.forget_withdrawal_txt);
		// The screen always opens on the pattern step; loadData switches to the amount step.
		step1.setVisibility(View.VISIBLE);
		step2.setVisibility(View.GONE);
		user = DataCenter.getInstance().getUserInfo(WithdrawActivity.this);
		locusPassWordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				// An empty pattern only shows an error toast; otherwise every comma is dropped,
				// e.g. "1,4,7" becomes "147" before it is sent.
				if(!"".equals(mPassword)){
					passWordTxt = mPassword;
					String lockPSD="";
					char[] lockPD =passWordTxt.toCharArray();
					for(int i=0;i<lockPD.length;i++){
						if(lockPD[i]!=','){
							lockPSD=lockPSD+lockPD[i];
						}
					}
					// CASH_APPLY is echoed back as `what` in loadData, which is how the response
					// finds its case.
					Api.create().cashApply(WithdrawActivity.this, user.getUid(), lockPSD, CASH_APPLY);
					
				}else{
					showToast("密码错误！");
				}
				// Cleared in both branches so the user can draw again right away.
				locusPassWordView.clearPassword();
				
			}

		});
		top = (RelativeLayout) findViewById(R.id.top);
	}
	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case CASH_APPLY:
			// Any response arriving under CASH_APPLY moves the screen to step two and hides the
			// forgot-password link.
			CashApplyResponse cashApply = (CashApplyResponse)o;
			sumTxt.setText("拥有总积分："+cashApply.getData().getUser_score());
			titleTxt.setText("积分提现");
			step1.setVisibility(View.GONE);
			step2.setVisibility(View.VISIBLE);
			forgetWithdrawalTxt.setVisibility(View.GONE);
			break;
		case SUBMIT_CASH_APPLY:
			CashApplyResponse cashApply1 = (CashApplyResponse)o;
			// Code 1 closes the screen, but the message popup is built for every code, success
			// included.
			if(cashApply1.getCode()==1){
				finish();
			}
			warningTxt = cashApply1.getMsg();
			showWarnPop();
			break;
		}

	}
	private void showWarnPop() {

		View popupView = LayoutInflater.from(this).inflate(
				R.layout.comment_warning_dialog, null);
		WindowManager manager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// 得到button并且设置监听
		Button bt_yes = (Button) popupView.findViewById(R.id.bt_yes);
		bt_yes.setOnClickListener(new PopClick());
		TextView tv_desc=(TextView) popupView.findViewById(R.id.tv_desc);
		tv_desc.setText(warningTxt);
		// 实例化popupWindow
		warningPop = new PopupWindow(popupView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, false);
		warningPop.setBackgroundDrawable(new BitmapDrawable());
		warningPop.setOutsideTouchable(false);
		warningPop.setFocusable(true);
		// 设置好参数之后再show
		warningPop.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, 0);
	}
	// 监听
	private class PopClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// bt_yes is the only view wired to this listener, so it is the only case.
			switch (v.getId()) {

			case R.id.bt_yes:
				warningPop.dismiss();

				break;
			}
		}

	}

	@Override
	protected boolean showGestureDetector() {
		return false;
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
		case R.id.submit_bt:
			// An empty field gives a toast; otherwise the amount must divide by 100, e.g. "250"
			// leaves 50 and is rejected while "300" is submitted.
			if(scoreEt.length()<1){
				showToast("兑换积分不能为空！");
			}else if(Integer.parseInt(scoreEt.getText().toString())%100!=0){
				showToast("只能以100为单位提取！");
			}else{
				Api.create().submitCashApply(WithdrawActivity.this, user.getUid(), scoreEt.getText().toString(), SUBMIT_CASH_APPLY);
			}
			break;
		case R.id.forget_withdrawal_txt:
			// The forgot-password link opens VerifyActivity with no extras.
			IntentUtil.go2Activity(WithdrawActivity.this, VerifyActivity.class, null);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Skin "1" gives orange, "2" dark blue, "0" the menu colour; any other value leaves the
		// layout default, and `top` must already be set by initView.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				this.top.setBackgroundColor(this.getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				this.top.setBackgroundColor(this.getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				this.top.setBackgroundColor(this.getResources().getColor(
						R.color.menu_color));
			}
		}
		
	}
	/**
	 * Request codes handed to Api and returned as `what` in loadData.
	 */
	public static final int CASH_APPLY = 4;
	public static final int SUBMIT_CASH_APPLY = 5;

}
