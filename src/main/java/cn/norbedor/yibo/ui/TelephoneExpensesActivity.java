/*
 * Lets the signed-in user spend their account balance on a phone top-up. The screen shows the
 * balance, a grid of top-up amounts and a phone number field, then passes the chosen number and
 * amount to ExpensesPassActivity. Each Api request carries a request code that comes back as
 * `what` in loadData. The balance reply is what triggers the amount-list request, so the grid is
 * only built after the balance text is set. The current selection is kept twice: in each entity's
 * flag, and in exchangeInitFloat, which the grid click and confirm compare against the balance
 * text.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.ExpensesGirdViewAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.CashApplyEntity;
import cn.norbedor.yibo.entity.ExchangeInitEntity;
import cn.norbedor.yibo.entity.MoneyAbleResponse;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.CashApplyResponse;
import cn.norbedor.yibo.entity.json.ExchangeInitResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TelephoneExpensesActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request codes are passed to the Api calls and matched against `what` in loadData to tell the
	 * replies apart.
	 */
	public final int CASH_APPLY = 5;
	public final int EXCHANGE_INIT = 8;
	public final int GET_ABLE_MONEY = 9;
	protected static final int	PICK_CONTACT   = 0;

	private GridView gridView;
	private EditText phone_et;
	private Button btn_bg;
	private TextView score;
	private ExpensesGirdViewAdapter adapter;
	private MoneyAbleResponse moneyAbleResponse;
	private CashApplyEntity cashApplyEntity;
	private RelativeLayout top;
	/**
	 * residueTxt holds the available balance as text, and confirm and the grid click parse it back
	 * with Float.parseFloat, so it has to hold a plain number.
	 */
	private TextView residueTxt, balance_tv;

	private ImageView telephone_contact_logo, balance_collect, balance_error;
	private User user;
	/**
	 * Starts at 10 so confirm() can pass the balance check before any item is tapped; a tap
	 * replaces it with the tapped denomination, as loading the list does with the default one.
	 */
	float exchangeInitFloat = 10f;
	/**
	 * This is the balance parsed from residueTxt at the last grid click or confirm.
	 */
	float residueFloat = 0f;
	/**
	 * These are the top-up amounts; the entry whose flag is true is the current selection, and
	 * confirm sends its cardnum.
	 */
	private List<ExchangeInitEntity> exchangeInit;

	private RelativeLayout btn7;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_telephone_expenses_new);
		user = DataCenter.getInstance().getUserInfo(this);
		exchangeInit = new ArrayList<ExchangeInitEntity>();
		gridView = (GridView) findViewById(R.id.telephoneGridView);
		gridView.setOnItemClickListener(onItemClickListener);
		residueTxt = (TextView) findViewById(R.id.residueTxt);

		btn_bg = (Button) findViewById(R.id.btn_bg);
		btn_bg.setOnClickListener(this);
		phone_et = (EditText) findViewById(R.id.phone_et);
		balance_tv = (TextView) findViewById(R.id.tv);
		balance_error = (ImageView) findViewById(R.id.balance_error);
		balance_collect = (ImageView) findViewById(R.id.balance_collect);
		// When user info is stored, the number field is pre-filled with the account's own mobile,
		// so the default is to top up one's own phone.
		if (user != null) {
			phone_et.setText(user.getMobile());
		}
		phone_et.clearFocus();
		getData();
		top = (RelativeLayout) findViewById(R.id.top);

		telephone_contact_logo = (ImageView) findViewById(R.id.iv_telephone_contact);
		telephone_contact_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				// Request code 1 is used here, but onActivityResult does not look at the code and
				// handles any result that carries an Intent.
				startActivityForResult(intent, 1);
			}
		});
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	
		super.onActivityResult(requestCode, resultCode, data);
		// Only a returned Intent is handled: the picked contact's URI is queried for the contact
		// ID and its HAS_PHONE_NUMBER flag.
		if (data != null) {

			Uri uri = data.getData();
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			while (cursor.moveToNext()) {

				// 联系人是否有电话的列
				int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
				// 取得联系人ID
				int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
				String contactId = cursor.getString(idColumn);

				cursor.getString(nameFieldColumnIndex);
																		
				int phoneCount = cursor.getInt(cursor
						.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

				// When the contact has numbers, every phone row for that contact ID is read and
				// each one overwrites the field, so the last row returned is the number left
				// shown.
				if (phoneCount > 0) {
					// 查询该联系人的电话号码
					Cursor phones = getContentResolver()
							.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + contactId, null, null);
					// 取得电话号码 Phone.NUMBER
					if (phones.moveToFirst()) {
						do {

							String phoneNum = phones.getString(phones.getColumnIndex(Phone.NUMBER));

							// Spaces are stripped so the number can pass isMobileNO: "138 1234
							// 5678" becomes "13812345678".
							String str = StringUtil.replaceAll(" ", "", phoneNum);

							phone_et.setText(str);
						} while (phones.moveToNext());
						}
				}
			}
		}
	}

	// -----------------------请求数据------------------
	private void getData() {
		// Both requests start together, and the loading dialog is dismissed by whichever response
		// reaches loadData first.
		Api.create().cashApply(this, user.getUid(), CASH_APPLY);
		Api.create().getAbleMoney(this, user.getUid(), GET_ABLE_MONEY);
		this.showLoadingDialog();

	}

	@Override
	public void loadData(int what, Response response) {
		dimissLoadingDialog();
		super.loadData(what, response);
		switch (what) {
		case CASH_APPLY:
			CashApplyResponse cashApplyResponse = (CashApplyResponse) response;
			cashApplyEntity = cashApplyResponse.getData();
			break;
		case EXCHANGE_INIT:
			Log.d("mmc", "---提现--");
			ExchangeInitResponse  exchangeInitResponse = (ExchangeInitResponse) response;
			exchangeInit = exchangeInitResponse.getData();
			// The first amount is preselected and replaces the initial 10 in exchangeInitFloat,
			// and building a new adapter resets any earlier selection. With amounts 10, 30, 50 and
			// balance "20", item 10 is flagged and 10 <= 20, so the sufficient icon and text are
			// shown. If the first amount exceeds the balance, the indicators are left as they
			// were.
			exchangeInit.get(0).setFlag(true);
			exchangeInitFloat = Float.parseFloat(exchangeInit.get(0).getCardnum());
			adapter = new ExpensesGirdViewAdapter(this, exchangeInit);
			gridView.setAdapter(adapter);
			if (Float.parseFloat(exchangeInit.get(0).getCardnum()) <= Float
					.parseFloat(residueTxt.getText().toString())) {
				balance_error.setVisibility(View.GONE);
				balance_collect.setVisibility(View.VISIBLE);
				balance_tv.setText("余额充足");
				balance_tv.setTextColor(getResources().getColor(
						R.color.menu_color));
			}
			break;

		case GET_ABLE_MONEY:

			moneyAbleResponse = (MoneyAbleResponse) response;
			// 给余额数据赋值
			residueTxt.setText(moneyAbleResponse.getData().getBalance());
			// The amount list is requested only after residueTxt is filled, so the comparison in
			// EXCHANGE_INIT reads the balance just received.
			Api.create().exchangeInit(this, user.getUid(), 2, EXCHANGE_INIT);
			break;
		default:
			break;
		}
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests are resent on every resume, with no loading dialog. Because the balance
		// reply re-requests the amount list, the grid is rebuilt and the selection goes back to
		// the first amount.
		Api.create().cashApply(this, user.getUid(), CASH_APPLY);
		Api.create().getAbleMoney(this, user.getUid(), GET_ABLE_MONEY);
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
		case R.id.btn_bg:
			confirm();
			break;

		default:
			break;
		}

	}

	public void confirm() {
		boolean isCollect = true;
		// cashApplyEntity is null until the CASH_APPLY response arrives, so a tap before then
		// does nothing.
		if (cashApplyEntity == null) {
			return;
		}
		// Is_set "0" sends the user to set a payment password first; the balance and number are
		// not checked in that case.
		if (cashApplyEntity.getIs_set().equals("0")) {
			showToast("您还未设置支付密码，请先设置支付密码！");
			IntentUtil.go2Activity(this, SetWithdrawalPassword.class, null);
		} else {
			residueFloat = Float.parseFloat(residueTxt.getText().toString());
			// A non-short-circuit & is used, so both sides are evaluated. With balance 30 and
			// amount 50 the result is false and the insufficient-balance toast shows; an amount of
			// 0 is also refused.
			isCollect = (exchangeInitFloat <= residueFloat)
					& (exchangeInitFloat != 0f);
			if (isCollect) {
				String cardnum = null;
				String mobile = phone_et.getText().toString().trim();
				if (isMobileNO(mobile)) {

					// The cardnum of the flagged entry is taken. If the list is empty, nothing is
					// flagged, cardnum stays null and the user is asked to pick an amount.
					for (int i = 0; i < exchangeInit.size(); i++) {
						if (exchangeInit.get(i).isFlag()) {
							cardnum = exchangeInit.get(i).getCardnum();
						}
					}
					if (cardnum != null) {
						// ExpensesPassActivity receives the extras "flag" (1), "mobile" and
						// "cardnum".
						Bundle bundle = new Bundle();
						int flag = 1;
						bundle.putInt("flag", flag);
						bundle.putString("mobile", mobile);
						bundle.putString("cardnum", cardnum);
						IntentUtil.go2Activity(this, ExpensesPassActivity.class, bundle);
					} else {
						showToast("请选择要充值的数额！");
					}
				} else {
					showToast("您输入的手机号码有误！");
				}
			} else
				showToast("可用余额不足，继续努力吧！");

		}

	}

	/** 验证手机格式 */
	public static boolean isMobileNO(String mobiles) {
		// matches() needs the whole string to fit: "1", one character from the class, then nine
		// digits. So "13812345678" passes, while "1381234567" (ten digits) and "+8613812345678"
		// fail.
		String telRegex = "^1[3|4|5|7|8][0-9]\\d{8}";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		/* 选中点击项，并按所选面额更新余额提示 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// All flags are cleared first so that only the tapped item stays selected, and
			// notifyDataSetChanged redraws the grid.
			for (int i = 0; i < exchangeInit.size(); i++) {
				exchangeInit.get(i).setFlag(false);
			}
			exchangeInit.get(position).setFlag(true);
			adapter.notifyDataSetChanged();

			// If parsing fails, the exception is swallowed and the earlier values of both floats
			// are used in the comparison below.
			try {
				exchangeInitFloat = Float.parseFloat(exchangeInit.get(position)
						.getCardnum());
				residueFloat = Float.parseFloat(residueTxt.getText().toString());
			} catch (Exception e) {
			}

			// Unlike loadData, this branch also switches to the insufficient state: with balance
			// 20, tapping 30 shows the error icon and tapping 10 shows the collect icon.
			if (exchangeInitFloat <= residueFloat) {
				balance_error.setVisibility(View.GONE);
				balance_collect.setVisibility(View.VISIBLE);
				balance_tv.setText("余额充足");
				balance_tv.setTextColor(getResources().getColor(
						R.color.menu_color));
			} else {
				balance_error.setVisibility(View.VISIBLE);
				balance_collect.setVisibility(View.GONE);
				balance_tv.setText("余额不足");
				balance_tv.setTextColor(getResources().getColor(
						R.color.gray_font));
			}

		}
	};

	@Override
	public void finish() {
		super.finish();
		// The slide animation is applied on every finish, including the title-bar back case in
		// onClick.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Skin "1" tints the title bar and button orange, "2" dark blue and "0" the menu colour;
		// an empty or other value keeps the layout colours. This uses top and btn_bg, which
		// initView assigns.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
				btn_bg.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
				btn_bg.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));

			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(
						R.color.menu_color));
				btn_bg.setBackgroundColor(getResources().getColor(
						R.color.menu_color));
			}
		}
	}

}
