/*
 * Shows a points-for-cash withdrawal screen: the user picks one of five preset amounts from a grid
 * or types an amount, and each unit of amount costs 10 points. getData fires three network
 * requests, and their responses come back through loadData, keyed by the request ids declared
 * here. The score response shows the balance, picks the enough/not-enough indicator and enables
 * the submit button. On submit, onClick checks the input length, whether a payment password is set
 * (from the CASH_APPLY data), that a typed amount is a multiple of 10, and the points balance,
 * then opens ExpensesPassActivity with the amount and point cost.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.ExpensesGirdViewAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.CashApplyEntity;
import cn.norbedor.yibo.entity.ExchangeInitEntity;
import cn.norbedor.yibo.entity.ScoreResponse;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.entity.json.CashApplyResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

import java.util.ArrayList;

public class MoneyExpensesActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request ids passed to Api and matched in loadData; GET_CENTER has no case there, so its
	 * response only reaches super.loadData.
	 */
	public static final int CASH_APPLY = 5;
	public static final int GET_SCORE = 6;
	public static final int GET_CENTER = 7;
	private GridView zfbPhoneGridView;
	private ArrayList<ExchangeInitEntity> list;
	private EditText score_et;
	private TextView sum_txt, money_tv_jifen, zfb_need_coat, tv_question;
	private Button submit_bt;
	private User user;
	private RelativeLayout top;
	/**
	 * Sent as a parameter with the user-center request.
	 */
	private String flag = "center";
	private LinearLayout ll_money_ok_flag, ll_money_cancle_flag;
	private ScoreResponse scoreResponse;
	/**
	 * needCost is the selected amount and needJifen its point cost; initView resets needCost to
	 * "10" so both match the preselected first tier.
	 */
	private String needCost = "0", needJifen = "100";
	public UserCenterEntity userCenterEntity;
	private CashApplyEntity cashApplyEntity;
	private ExpensesGirdViewAdapter adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_money_expensesl);
		user = DataCenter.getInstance().getUserInfo(this);
		cashApplyEntity = new CashApplyEntity();
		sum_txt = (TextView) findViewById(R.id.sum_txt);
		score_et = (EditText) findViewById(R.id.score_et);
		submit_bt = (Button) findViewById(R.id.submit_bt);
		ll_money_ok_flag = (LinearLayout) findViewById(R.id.ll_money_ok_flag1);
		ll_money_cancle_flag = (LinearLayout) findViewById(R.id.ll_money_cancle_flag);
		zfbPhoneGridView = (GridView) findViewById(R.id.zfbPhoneGridView);
		money_tv_jifen = (TextView) findViewById(R.id.money_tv_jifen);
		zfb_need_coat = (TextView) findViewById(R.id.zfb_need_coat);
		tv_question = (TextView) findViewById(R.id.tv_question);
		tv_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoneyExpensesActivity.this, FragmentRuleChild2Activity.class);
				startActivity(intent);
			}
		});
		// Must run before the adapter is built, because the adapter is given this list.
		initData();
		adapter = new ExpensesGirdViewAdapter(this, list);
		zfbPhoneGridView.setAdapter(adapter);
		Intent i = getIntent();
		userCenterEntity = (UserCenterEntity) i.getSerializableExtra("UserCenterEntity");
		// onResume also calls getData, so the requests are issued again each time the screen
		// returns.
		getData();
		top = (RelativeLayout) findViewById(R.id.top);
		// Matches the first tier, so loadData's check needs 10 * 10 = 100 points until another
		// tier is chosen.
		needCost = "10";
		score_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typed text is parsed as a float and times 10, e.g. "25" shows 250.0 points
				// needed.
				if (!TextUtils.isEmpty(score_et.getText().toString())) {
					// 10 points are needed per unit of amount
					zfb_need_coat.setText("需要积分: "
							+ Float.parseFloat(score_et.getText().toString()) * 10);
					// Until the score has loaded, only the needed-points label changes and the
					// indicators keep their state.
					if (scoreResponse != null && scoreResponse.getData() != null
							&& !TextUtils.isEmpty(scoreResponse.getData().getScore())) {
						if (Float.parseFloat(scoreResponse.getData().getScore()) >= Float
								.parseFloat(score_et.getText().toString()) * 10) {
							ll_money_ok_flag.setVisibility(View.VISIBLE);
							ll_money_cancle_flag.setVisibility(View.GONE);
						} else {
							ll_money_ok_flag.setVisibility(View.GONE);
							ll_money_cancle_flag.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		zfbPhoneGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Single selection: clear every flag, then mark only the tapped item before
				// redrawing.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setFlag(false);
				}
				list.get(arg2).setFlag(true);
				adapter.notifyDataSetChanged();
				zfb_need_coat.setText("需要积分: " + list.get(arg2).getCost());
				// E.g. the third tier sets needCost "50" and needJifen "500"; with a 400-point
				// score the not-enough indicator shows.
				needCost = list.get(arg2).getCardnum();
				needJifen = list.get(arg2).getCost();

				float need_cost = Float.parseFloat(needCost);
				float need_Jifen = Float.parseFloat(needJifen);
				// Here the tier's cost is compared directly, rather than the amount times 10.
				if (scoreResponse != null && scoreResponse.getData() != null) {
					float sum_cost = Float.parseFloat(scoreResponse.getData().getScore());
					if (need_Jifen <= sum_cost) {
						ll_money_ok_flag.setVisibility(View.VISIBLE);
						ll_money_cancle_flag.setVisibility(View.GONE);
					} else {
						ll_money_ok_flag.setVisibility(View.GONE);
						ll_money_cancle_flag.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Builds the five preset tiers, each costing 10 points per unit of amount; only the first is
	 * flagged, so the grid opens with it selected.
	 */
	private void initData() {
		list = new ArrayList<ExchangeInitEntity>();
		ExchangeInitEntity exchangeInitEntity1 = new ExchangeInitEntity();
		exchangeInitEntity1.setCardnum("10");
		exchangeInitEntity1.setCost("100");
		exchangeInitEntity1.setFlag(true);

		ExchangeInitEntity exchangeInitEntity2 = new ExchangeInitEntity();
		exchangeInitEntity2.setCardnum("30");
		exchangeInitEntity2.setCost("300");
		exchangeInitEntity2.setFlag(false);

		ExchangeInitEntity exchangeInitEntity3 = new ExchangeInitEntity();
		exchangeInitEntity3.setCardnum("50");
		exchangeInitEntity3.setCost("500");
		exchangeInitEntity3.setFlag(false);

		ExchangeInitEntity exchangeInitEntity4 = new ExchangeInitEntity();
		exchangeInitEntity4.setCardnum("100");
		exchangeInitEntity4.setCost("1000");
		exchangeInitEntity4.setFlag(false);
		ExchangeInitEntity exchangeInitEntity5 = new ExchangeInitEntity();
		exchangeInitEntity5.setCardnum("300");
		exchangeInitEntity5.setCost("3000");
		exchangeInitEntity5.setFlag(false);

		list.add(exchangeInitEntity1);
		list.add(exchangeInitEntity2);
		list.add(exchangeInitEntity3);
		list.add(exchangeInitEntity4);
		list.add(exchangeInitEntity5);

	}

	@Override
	protected void resume() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Submit stays disabled until the GET_SCORE response arrives and enables it again in
		// loadData.
		getData();
		submit_bt.setClickable(false);
		submit_bt.setEnabled(false);
	}

	@Override
	public void destroy() {
	}

	private void getData() {
		// One loading dialog covers all three requests; loadData dismisses it on the first
		// response of any id.
		showLoadingDialog();
		Api.create().getUserCenter(this, user.getUid(), flag, GET_CENTER);
		Api.create().cashApply(this, user.getUid(), CASH_APPLY);
		Api.create().getScore(this, user.getUid(), GET_SCORE);
	}

	@Override
	public void loadData(int id, Response o) {
		super.loadData(id, o);
		dimissLoadingDialog();
		switch (id) {
		case CASH_APPLY:
			CashApplyResponse cashApplyResponse = (CashApplyResponse) o;
			// Holds the is_set value that onClick checks before allowing a withdrawal.
			cashApplyEntity = cashApplyResponse.getData();
			break;
		case GET_SCORE:
			scoreResponse = (ScoreResponse) o;
			sum_txt.setText(scoreResponse.getData().getScore() + "分");
			// Uses the selected amount times 10, e.g. the default "10" needs 100 points against
			// the loaded score.
			float need_cost = Float.parseFloat(needCost) * 10;
			float sum_cost = Float.parseFloat(scoreResponse.getData().getScore());
			if (need_cost <= sum_cost) {
				ll_money_ok_flag.setVisibility(View.VISIBLE);
				ll_money_cancle_flag.setVisibility(View.GONE);
			} else {
				ll_money_ok_flag.setVisibility(View.GONE);
				ll_money_cancle_flag.setVisibility(View.VISIBLE);

			}
			// Submit becomes usable only once a score is known, so onClick has a balance to
			// compare.
			submit_bt.setClickable(true);
			submit_bt.setEnabled(true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.submit_bt:
			// Inputs longer than five characters, e.g. "100000", are rejected before any parsing.
			if (score_et.getText().toString().length() > 5) {
				Toast.makeText(this, "输入金额过大", Toast.LENGTH_SHORT).show();
				break;
			}
			// "0" means no payment password yet; the user is sent to set one and the submit stops.
			if (cashApplyEntity.getIs_set().equals("0")) {
				showToast("您还未设置支付密码，请先设置支付密码！");
				IntentUtil.go2Activity(this, SetWithdrawalPassword.class, null);
				break;
			}

			String cardnum = score_et.getText().toString().trim();
			float cost = 0;
			Bundle bundle = new Bundle();
			// A typed amount overrides the selected tier and must be a whole multiple of 10: "25"
			// is rejected, while "40" gives cost 40.0 and needJifen "400.0".
			if (!TextUtils.isEmpty(cardnum)) {
				int cardNumInt = Integer.parseInt(cardnum);
				if (cardNumInt % 10 != 0) {
					showToast("只能以10为单位提取！");
					break;
				}
				cost = Float.parseFloat(cardnum);
				needJifen = ((10 * cost) + "");
			} else {
				// With empty input the selected tier's amount is used, and needJifen keeps that
				// tier's cost.
				cost = Float.parseFloat(needCost);
			}
			// Stays 0 if the balance text is empty or parsing fails, which then fails the check
			// below.
			float SumFloat = 0;
			try {
				if (!TextUtils.isEmpty(sum_txt.getText().toString())) {
					SumFloat = Float.parseFloat(scoreResponse.getData().getScore());
				}
			} catch (Exception e) {

			}
			// Needs both enough points and a positive balance; the bundle carries flag 4, the
			// amount as a float string such as "40.0", and the point cost.
			if (Float.parseFloat(needJifen) <= SumFloat && SumFloat > 0) {
				int flag = 4;
				bundle.putInt("flag", flag);
				bundle.putString("cardnum", cost + "");
				bundle.putString("cost", needJifen);
				IntentUtil.go2Activity(this, ExpensesPassActivity.class, bundle);
			} else {
				showToast("可用积分不足，继续努力吧！");
			}
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the push-left animation whenever this screen closes through finish.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Skin values "1", "2" and "0" each pick a header colour; an empty or other value leaves
		// the header as it is.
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
