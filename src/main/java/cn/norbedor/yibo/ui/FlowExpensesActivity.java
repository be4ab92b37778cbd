/*
 * Lets the user spend their available balance on a mobile data package for a phone number.
 * initView wires the views, pre-fills the field with the user's registered mobile and calls
 * getData, which sends two asynchronous requests. Their responses come back through loadData,
 * matched by request code. The balance response stores scoreResponse and only then requests the
 * package list for the current mobile, so every later price comparison has a balance to read. The
 * package list, the adapter, the item click handler and the submit button all share lists and
 * selectId, and submitting opens ExpensesPassActivity with the chosen package.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.CashApplyEntity;
import cn.norbedor.yibo.entity.ExchangeFlowResponse;
import cn.norbedor.yibo.entity.ExchangeFlowsResponse;
import cn.norbedor.yibo.entity.MoneyAbleResponse;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.CashApplyResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//流量充值Activity
public class FlowExpensesActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * The trimmed text of this field is the recharge target, and each edit that leaves exactly 11
	 * characters reloads the balance and the packages.
	 */
	private EditText phone_et;//输入手机号码控件
	private Button bt_flow_ok;//充值Button
	private ListView mListView;
	private ImageView iv_flow_contact,balance_collect,balance_error;
	private LinearLayout ll_flow_visibility;
	private TextView residueTxt, balanceTv;
	private NumberAdapter mAdapter;
	/**
	 * Stays null until the CASH_APPLY response arrives, and onClick requests it again if it is
	 * still null.
	 */
	private CashApplyEntity cashApplyEntity = null;
	/**
	 * Set by the GET_SCORE response; its balance string is parsed as a float for every price
	 * comparison on this screen.
	 */
	private MoneyAbleResponse scoreResponse;
	private RelativeLayout top;//顶部
	private User user;//用户信息类
	/**
	 * Kept in step with the edit field by the TextWatcher, sent with the package request, and
	 * passed on to the next screen.
	 */
	private String mobile;//要充值的手机号
	/**
	 * Request codes tell loadData which response it got, so each Api call and its switch case must
	 * use the same value.
	 */
	public final int GET_SCORE = 9; // 流量余额接口
    public final int CASH_APPLY = 5; // 提现初始化接口
	public static final int EXCHANGE_INIT = 3;//流量初始化信息接口
	
	/**
	 * Backing data for NumberAdapter. An EXCHANGE_INIT response replaces the whole list, and the
	 * adapter reads this field on each call, so it sees the new list.
	 */
	private List<ExchangeFlowResponse> lists = new ArrayList<ExchangeFlowResponse>();
	/**
	 * Index into lists of the one package whose flag is true; both the item click handler and the
	 * submit button read it.
	 */
	private int selectId = 0;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_flow_expenses_new);
		phone_et = (EditText) findViewById(R.id.phone_et);
		user = DataCenter.getInstance().getUserInfo(this);
		mListView = (ListView)findViewById(R.id.lv_flow_expens);
		mListView.setSelector(R.drawable.listview_click);
		residueTxt = (TextView) findViewById(R.id.residueTxt);
		bt_flow_ok = (Button) findViewById(R.id.bt_flow_ok);
		bt_flow_ok.setOnClickListener(this);
		// Stays disabled until a non-empty package list arrives in loadData.
		bt_flow_ok.setEnabled(false);
		iv_flow_contact = (ImageView) findViewById(R.id.iv_flow_contact);
		balance_collect = (ImageView)findViewById(R.id.balance_collect);
		balance_error = (ImageView)findViewById(R.id.balance_error);
		balanceTv = (TextView)findViewById(R.id.tv);
		top = (RelativeLayout) findViewById(R.id.top);
		
		iv_flow_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system contact picker, and the chosen contact comes back in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1);
            }
        });
		
		ll_flow_visibility = (LinearLayout) findViewById(R.id.ll_flow_visibility);
		
		/**
		 * 获取手机号码，并设置当前编辑框默认为当前用户的注册的手机号码
		 */
		if (null != user) {
			// The field is filled before the watcher is attached, so this prefill triggers no
			// fetch; the first load comes from the getData call at the end of initView.
			mobile = user.getMobile();
			phone_et.setText(mobile);
		} 
		phone_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				/**
				 * 判断输入的手机号码是否是11位
				 */
				mobile = phone_et.getText().toString().trim();
				// Only a length of exactly 11 reloads. Typing the 11th digit fetches, while 10 or
				// 12 characters do nothing.
				if (mobile.length() == 11) {
					showLoadingDialog();
					//手机号码为11位时，先把网络请求的到的流量话费信息清空，再重新请求
					lists.clear();
					// The old number's packages are cleared and the button is disabled, so nothing
					// stale can be chosen while the new request runs.
					mAdapter.notifyDataSetChanged();
					bt_flow_ok.setEnabled(false);
					getData();
				}

			}
		});

		// The adapter is created after the watcher is attached, but the watcher only fires on
		// later edits, by which time mAdapter is set.
		mAdapter = new NumberAdapter();
		
		mListView.setAdapter(mAdapter);
		mListView.setSelector(R.drawable.listview_click);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 将点击的位置赋值为选中true，其它为false
				lists.get(selectId).setFlag(false);
				lists.get(position).setFlag(true);
				selectId = position;
				mAdapter.notifyDataSetChanged();
				//判断可用余额与流量套餐的价格比较后图标显示不同
				if(Float.parseFloat(lists.get(position).getCost())<=Float
						.parseFloat(scoreResponse.getData().getBalance())){
					balance_collect.setVisibility(View.VISIBLE);
					balance_error.setVisibility(View.GONE);
					balanceTv.setText("余额充足");
					balanceTv.setTextColor(getResources().getColor(R.color.menu_color));
				}else{
					balance_collect.setVisibility(View.GONE);
					balance_error.setVisibility(View.VISIBLE);
					balanceTv.setText("余额不足");
					balanceTv.setTextColor(getResources().getColor(R.color.gray_font));
				}
			}
		});
		getData();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the user backs out of the picker.
        if (data==null) {
            return;
        }
        // 处理返回的data,获取选择的联系人信息
        Uri uri = data.getData();
        // 创建内容解析者
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        // For each row of the chosen contact with a HAS_PHONE_NUMBER above 0, its phone rows are
        // queried by contact id.
        while (cursor.moveToNext()) {
            int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
            int nameColulmn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);

            String contactId = cursor.getString(nameColulmn);
            cursor.getString(phoneColumn);

            String phoneNumber = "";
            int phoneNum = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            if (phoneNum > 0) {
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                if (phones.moveToFirst()) {
                    // Each phone of the contact is written into the field with spaces removed, so
                    // the last one stays. Each setText fires the watcher, so an 11-character
                    // number starts a reload.
                    do {
                        phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phoneNumber = StringUtil.replaceAll(" ", "", phoneNumber);
                        
                        phone_et.setText(phoneNumber);
                    } while (phones.moveToNext());
                }
            }
        }
    }
	
	/**
	 * 获取流量充值初始化信息
	 */
	private void getData() {
		// Two independent requests are sent, and their responses may come back in either order.
		showLoadingDialog();
		//获取流量余额
		Api.create().getAbleMoney(this, user.getUid(), GET_SCORE);
		//获取用户的提现设置信息
		Api.create().cashApply(this, user.getUid(), CASH_APPLY);
	}

	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		// The loading dialog is dismissed on every response, whichever request it answers.
		dimissLoadingDialog();
		switch (what) {
		case GET_SCORE:
            scoreResponse = (MoneyAbleResponse) result;
            // The balance is shown exactly as the server returned the string.
            residueTxt.setText(scoreResponse.getData().getBalance());
            Float.parseFloat(scoreResponse.getData().getBalance());
            // Packages are requested only after the balance arrives, so the EXCHANGE_INIT case can
            // compare against scoreResponse.
            Api.create().exchangeInit(this, user.getUid(),mobile, EXCHANGE_INIT,3);
            break;
		case CASH_APPLY:
            // Kept for the submit check of whether a payment password has been set.
            CashApplyResponse cashResponse = (CashApplyResponse) result;
            cashApplyEntity = cashResponse.getData();
            break;
		case EXCHANGE_INIT:
			ExchangeFlowsResponse response = (ExchangeFlowsResponse) result;
			//数据获取成功时，设置没有数据布局不显示
			ll_flow_visibility.setVisibility(View.GONE);
			// Only code 1 updates the list. Any other code leaves the list and the button as they
			// were.
			if (result.getCode() == 1) {
				lists.clear();
				if (response.getData().size()>0) {
					ll_flow_visibility.setVisibility(View.GONE);
					//将并将第一条默认选中
					lists = response.getData();
					selectId = 0;
					lists.get(selectId).setFlag(true);
					mAdapter.notifyDataSetChanged();
					
					//判断可用余额与流量套餐的价格比较后图标显示不同
					if(Float.parseFloat(lists.get(0).getCost())<=Float
							.parseFloat(scoreResponse.getData().getBalance())){
						balance_collect.setVisibility(View.VISIBLE);
						balance_error.setVisibility(View.GONE);
						balanceTv.setText("余额充足");
						balanceTv.setTextColor(getResources().getColor(R.color.menu_color));
					}else{
						balance_collect.setVisibility(View.GONE);
						balance_error.setVisibility(View.VISIBLE);
						balanceTv.setText("余额不足");
						balanceTv.setTextColor(getResources().getColor(R.color.gray_font));
					}
					// This is the only place the submit button is enabled.
					bt_flow_ok.setEnabled(true);
				} else {
					showToast("没有合适您手机的流量套餐！");
				}
			}
			break;
		}
	}

	@Override
	public void loadEmptyData(int what, Response o) {
		super.loadEmptyData(what, o);
		switch (what) {
		case EXCHANGE_INIT:
			// An empty package response shows the no-data layout.
			ll_flow_visibility.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	@Override
	public void destroy() {
	}
	
	@Override
	protected void resume() {
		super.onResume();
	}
	
	@Override
    @SuppressLint("InlinedApi")
    protected void onStart() {
        super.onStart();
        // The stored "skin" value picks the header and button colour: "1" is light orange, "2" is
        // dark blue and "0" is the app menu colour. Any other value keeps the layout's colours.
        String type = Storage.get(this, "skin");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                top.setBackgroundColor(getResources().getColor(
                        android.R.color.holo_orange_light));
                bt_flow_ok.setBackgroundColor(getResources().getColor(
                        android.R.color.holo_orange_light));
            } else if (type.equals("2")) {
                top.setBackgroundColor(getResources().getColor(
                        android.R.color.holo_blue_dark));
                bt_flow_ok.setBackgroundColor(getResources().getColor(
                        android.R.color.holo_blue_dark));
            } else if (type.equals("0")) {
                top.setBackgroundColor(getResources().getColor(
                        R.color.menu_color));
                bt_flow_ok.setBackgroundColor(getResources().getColor(
                        R.color.menu_color));
            }
        }
    }
	
	@Override
	public void finish() {
		super.finish();
		// Plays a slide animation on leaving, in place of the default transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	 /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // The whole string must match: a '1', one character from the bracket class, one digit,
        // then eight digits, 11 characters in total. For example, "13812345678" passes and
        // "12812345678" fails.
        String telRegex = "^1[3|4|5|7|8][0-9]\\d{8}";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.bt_flow_ok:
			// If the payment-password info has not loaded yet, it is only requested again, and the
			// user has to tap again.
			if (cashApplyEntity == null) {
				Api.create().cashApply(this, user.getUid(), CASH_APPLY);
				break;
			}
			// An is_set value of "0" means no payment password, so the user is sent to set one
			// before recharging.
			if (cashApplyEntity.getIs_set().equals("0")) {
                showToast("您还未设置支付密码，请先设置支付密码！");
                IntentUtil.go2Activity(FlowExpensesActivity.this,
                        SetWithdrawalPassword.class, null);
            } else {
            	//判断手机号码是否正确
				boolean flag = isMobileNO(mobile);
				if (flag) {
					if(lists.get(selectId).getId() == null){
						showToast("请选择要充值的流量包！");
					}else{
						//判断可用余额与流量套餐的价格比较
						if (Float.parseFloat(lists.get(selectId).getCost()) <= Float
								.parseFloat(scoreResponse.getData().getBalance())&&Float
										.parseFloat(scoreResponse.getData().getBalance())>0) {
							// The next screen receives flag 2, the mobile, the package id, and the
							// package cost under the key "cardnum".
							Bundle bundle = new Bundle();
							bundle.putInt("flag", 2);
							bundle.putString("mobile", mobile);
							bundle.putString("id", lists.get(selectId).getId());
							bundle.putString("cardnum", lists.get(selectId).getCost());
							IntentUtil.go2Activity(FlowExpensesActivity.this,ExpensesPassActivity.class, bundle);
						} else {
							showToast("可用余额不足，继续努力吧！");
						}
					}
				} else {
					showToast("您输入的手机号码有误！");
				}
				break;
            }
		}
	}
	
	/*
	 * 流量套餐列表adapter
	 */
	class NumberAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The count follows whatever list the lists field currently holds.
			return lists.size();
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public View getView(int position, View convertView, ViewGroup parent) {
			NumberHolder mHolder;
			// Rows are recycled, and a NumberHolder stored in the tag avoids repeated findViewById
			// lookups.
			if (convertView == null) {
				convertView = View.inflate(FlowExpensesActivity.this,
						R.layout.flow_expenses_item, null);
				mHolder = new NumberHolder();
				mHolder.tv_flow_content1 = (TextView) convertView
						.findViewById(R.id.tv_flow_content1);
				mHolder.tv_flow_content2 = (TextView) convertView
						.findViewById(R.id.tv_flow_content2);
				mHolder.flow_expenses_log = (ImageView) convertView.findViewById(R.id.flow_expenses_log);
				convertView.setTag(mHolder);
			} else {
				mHolder = (NumberHolder) convertView.getTag();
			}
			
			//按单位M或G拆分套餐名称分两行显示
			String name = lists.get(position).getName();
			// The name is split after the first "M", or after the first "G" if there is no "M".
			// For example, "500M全国" shows "500M" on one line and "全国" on the next. Names with
			// neither letter set no text here.
			if (name.contains("M")) {
				int index = name.indexOf("M");
				mHolder.tv_flow_content1.setText(name.substring(0, index+1));
				mHolder.tv_flow_content2.setText(name.substring(index+1));
			} else if (name.contains("G")) {
				int index = name.indexOf("G");
				mHolder.tv_flow_content1.setText(name.substring(0, index+1));
				mHolder.tv_flow_content2.setText(name.substring(index+1));
			}
			// The item's flag picks the checked or unchecked icon.
			if (lists.get(position).isFlag()) {
				mHolder.flow_expenses_log.setImageResource(R.drawable.true_new);
			} else {
				mHolder.flow_expenses_log.setImageResource(R.drawable.false_new);
			}
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			// Returns the package name rather than the entity.
			return lists.get(position).getName();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Holds one list row's views so that recycled rows can reuse them.
	 */
	class NumberHolder {
		public TextView tv_flow_content1;
		public TextView tv_flow_content2;
		public ImageView flow_expenses_log;
	}
}
