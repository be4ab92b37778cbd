/*
 * Lets the user top up mobile data for a phone number by spending points. When the number field
 * reaches 11 characters, it requests the matching data packages. The dropdown popup lists them
 * through NumberAdapter, and picking one fills the package field, shows its cost and compares it
 * with the score to relabel the pay button. Score and payment-password status are fetched at
 * startup, and every server reply comes back through loadData, keyed by its request code. The pay
 * button then checks the password status, the label, the number format and the chosen package
 * before handing mobile and package id to ExpensesPassActivity.
 */
package cn.norbedor.yibo.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.CashApplyEntity;
import cn.norbedor.yibo.entity.ExchangeFlowResponse;
import cn.norbedor.yibo.entity.ExchangeFlowsResponse;
import cn.norbedor.yibo.entity.ScoreResponse;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.CashApplyResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowExpensesActivity2 extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout ll_flow_content;
    private ImageButton tv_flow_flag;
    private RelativeLayout btn7;
    private TextView etNumber; // 点击选择流量套餐的textView
    private TextView residueTxt; // 积分
    private TextView payTxt; // 价格
    private PopupWindow pw; // 弹出popupWindow
    private List<String> numberList;
    private EditText phone_et; // 手机号码
    private ImageView imageView;
    private TextView btText;
    private String mobile;
    private User user; // 用户
    /**
     * Packages for the current number. Each EXCHANGE_INIT reply replaces the whole list, and
     * NumberAdapter reads this field on every call, so a reassignment shows up after
     * notifyDataSetChanged.
     */
    private List<ExchangeFlowResponse> lists = new ArrayList<ExchangeFlowResponse>();
    /**
     * True while the package dropdown is showing; the popup's dismiss listener resets it together
     * with the arrow icon.
     */
    private boolean flag = false;

    private ScoreResponse scoreResponse; // 积分response

    /**
     * Request codes passed to the Api calls and matched in loadData to tell the replies apart.
     */
    public static final int EXCHANGE_INIT = 3;
    public final int GET_SCORE = 9;
    public final int CASH_APPLY = 5;

    public FlowExpensesActivity2() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_flow_expenses);
        etNumber = (TextView) findViewById(R.id.et_number);
        tv_flow_flag = (ImageButton) findViewById(R.id.tv_flow_flag);
        ll_flow_content = (LinearLayout) findViewById(R.id.ll_flow_content);
        residueTxt = (TextView) findViewById(R.id.residueTxt);
        payTxt = (TextView) findViewById(R.id.payTxt);
        phone_et = (EditText) findViewById(R.id.phone_et);
        user = DataCenter.getInstance().getUserInfo(this);

        imageView = (ImageView) findViewById(R.id.imageview);
        btText = (TextView) findViewById(R.id.btText);
        btn7 = (RelativeLayout) findViewById(R.id.btn7);
        imageView.setBackgroundResource(R.drawable.smile_img);
        btText.setTextColor(getResources().getColor(R.color.grass_color));
        btn7.setBackgroundResource(R.drawable.telephone_btn_bg);

        // Starts the score and payment-password requests before the text watcher is attached.
        getData();
        // 给EditText添加监听器
        phone_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mobile = phone_et.getText().toString().trim();
                // Any edit invalidates the previously chosen package, so the index is reset before
                // deciding whether to query.
                cutePostion = -1;
                // Only a full-length number triggers a package lookup, so typing the eleventh
                // digit sends one request; shorter input just clears the package field.
                if (mobile.length() == 11) { // 当手机号为11位时
                    showLoadingDialog();
                    Api.create().exchangeInit(FlowExpensesActivity2.this,
                            user.getUid(), mobile, 3,
                            EXCHANGE_INIT);
                } else {
                    if (null != etNumber) {
                        etNumber.setText("");
                    }

                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Both requests are sent together; their replies may arrive in either order and are stored
        // separately in loadData.
        showLoadingDialog();
        // 获取积分数
        Api.create()
                .getScore(FlowExpensesActivity2.this, user.getUid(), GET_SCORE);
        // 接口充值之前首先执行cashapply接口来判断用户是否设置过支付密码。
        Api.create().cashApply(FlowExpensesActivity2.this, user.getUid(),
                CASH_APPLY);
    }

    /**
     * Created each time the dropdown is built, so it is null until the first opening; loadData
     * checks for that before notifying.
     */
    private NumberAdapter mAdapter;
    /**
     * Payment-password status from the cash-apply reply; it stays null until that reply arrives,
     * and the pay button requests it again while null.
     */
    private CashApplyEntity cashApplyEntity;

    @SuppressWarnings("deprecation")
    public void showNumberList(View v) {
        // Uses the raw field length, so the dropdown opens for any 11 characters; the number
        // format is checked only when paying.
        if (phone_et.getText().length() != 11) {
            Toast.makeText(getApp(), "请输入正确的手机号码", Toast.LENGTH_LONG).show();
        } else {
            ListView mListView = new ListView(this);
            // 去掉列表默认的横线
            mListView.setDividerHeight(0);
            // 设置ListView布局背景
            mListView.setBackgroundResource(R.drawable.listview_background);
            mListView.setVerticalScrollBarEnabled(false);
            // 设置ListView的子项目的OnItemClickListener
            mListView.setOnItemClickListener(this);
            mListView.setSelector(R.drawable.listview_click);
            // The adapter reads lists directly, so it shows whatever the last package lookup
            // returned, possibly an empty list.
            mAdapter = new NumberAdapter();
            mListView.setAdapter(mAdapter);
            // 添加popupwindow的底部边框
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setPadding(10, 20, 10, 10);
            linearLayout.setClickable(true);
            // The footer strip with the up arrow closes the popup when tapped.
            linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {// 手指触碰快速收回listviwe
                    if (pw.isShowing()) {
                        pw.dismiss();
                    }
                }
            });
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            ImageView view = new ImageView(this);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.flow_up_flag);
            linearLayout.addView(view);
            mListView.addFooterView(linearLayout);
            // A new popup is built on every call, 4 pixels narrower than the content row and 500
            // pixels tall.
            pw = new PopupWindow(mListView, ll_flow_content.getWidth() - 4, 500);
            // 设置PopupWindow获取焦点
            pw.setFocusable(true);
            // 设置 false 触摸外面不会关闭PopupWindow
            pw.setOutsideTouchable(false);
            // 设置背景 必须有 否则key back无效
            pw.setBackgroundDrawable(new BitmapDrawable());
            // 设置PopupWindow的动画效果
            pw.setAnimationStyle(R.style.popuStyle2);

            // 设置pw的关闭Listewner
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    flag = false;
                    tv_flow_flag.setImageResource(R.drawable.next);
                }
            });

            // Opens the dropdown 2 pixels right of the package field unless the flag says it is
            // already open.
            if (!flag) {
                flag = true;
                tv_flow_flag.setImageResource(R.drawable.flow_down_flag);
                pw.showAsDropDown(etNumber, 2, 0);
            } else {
                flag = false;
                tv_flow_flag.setImageResource(R.drawable.next);
                pw.dismiss();
            }
        }
    }

    @Override
    public void loadData(int what, Response result) {

        // Base handling runs first for every reply, before the reply is cast by request code.
        super.loadData(what, result);
        switch (what) {
        case CASH_APPLY:
            // 接口充值之前首先执行cashapply接口来判断用户是否设置过支付密码。
            CashApplyResponse cashResponse = (CashApplyResponse) result;
            // Kept for the pay button's password check.
            cashApplyEntity = cashResponse.getData();
            break;
        case EXCHANGE_INIT:
            // The package reply re-enables the arrow button and closes the loading dialog opened
            // by the text watcher.
            dimissLoadingDialog();
            tv_flow_flag.setEnabled(true); // 设置按钮可用
            tv_flow_flag.setClickable(true);
            ExchangeFlowsResponse response = (ExchangeFlowsResponse) result;
            // A non-empty reply replaces the list; an empty one clears both the list and the
            // selection, so the pay button cannot submit a stale package id.
            if (response.getData().size() > 0) {
                lists = response.getData();
                // 列表尚未弹出时还没有适配器
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                lists = new ArrayList<ExchangeFlowResponse>();
                cutePostion = -1;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                showToast("没有合适您手机的流量套餐！");
            }

            break;
        case GET_SCORE:
            scoreResponse = (ScoreResponse) result;
            // The score arrives as a string and is shown as-is; parseInt below needs it to be
            // integer text.
            residueTxt.setText(scoreResponse.getData().getScore());
            // A zero or negative score greys out the pay button and labels it 积分不足 before any
            // package is chosen, for example when the score is "0".
            if (Integer.parseInt(scoreResponse.getData().getScore()) <= 0) {
                btn7.setBackgroundResource(R.drawable.telephone_btn_bg_s);
                imageView.setBackgroundResource(R.drawable.smile_img_s);
                btText.setTextColor(getResources().getColor(R.color.gray));
                btText.setText("积分不足");
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        System.out.println("onItemClick: " + position);
        // The chosen index is what the pay button later turns into the package id.
        cutePostion = position;
        String number = lists.get(position).getName();
        etNumber.setText("  " + number);
        pw.dismiss();
        // 这里通过比较积分数与价格，积分足够时支付按钮可用
        float reasNum = Float.parseFloat(residueTxt.getText().toString());
        float cost = Float.parseFloat(lists.get(position).getCost());
        // Shows the parsed float, so a cost of "5" appears as 5.0.
        payTxt.setText(cost + "");
        if (cost > reasNum) {
            btn7.setBackgroundResource(R.drawable.telephone_btn_bg_s);
            imageView.setBackgroundResource(R.drawable.smile_img_s);
            btText.setTextColor(getResources().getColor(R.color.gray));
            btText.setText("积分不足");
        } else {
            btText.setTextColor(getResources().getColor(R.color.grass_color));
            btn7.setBackgroundResource(R.drawable.telephone_btn_bg);
            imageView.setBackgroundResource(R.drawable.smile_img);
            // This label text is what onClick checks before allowing payment.
            btText.setText("积分充足");
        }
    }

    class NumberAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are package names; getView still reads the full entity from lists.
            return lists.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NumberHolder mHolder;
            // Rows are recycled through the view holder stored as the view's tag.
            if (null == convertView) {
                convertView = View.inflate(FlowExpensesActivity2.this,
                        R.layout.listview_item, null);
                mHolder = new NumberHolder();
                mHolder.tvNumber01 = (TextView) convertView
                        .findViewById(R.id.tv_listview_item_number01);
                mHolder.tvNumber02 = (TextView) convertView
                        .findViewById(R.id.tv_listview_item_number02);
                convertView.setTag(mHolder);
            } else {
                mHolder = (NumberHolder) convertView.getTag();
            }
            String name = lists.get(position).getName();
            // Splits the name just after the first M, or after the first G if there is no M, into
            // the two text views; for example "500M全国" becomes "500M" and "全国".
            if (name.contains("M")) {
                int index = name.indexOf("M");
                mHolder.tvNumber01.setText(name.substring(0, index + 1));
                mHolder.tvNumber02.setText(name.substring(index + 1));
            } else if (name.contains("G")) {
                int index = name.indexOf("G");
                mHolder.tvNumber01.setText(name.substring(0, index + 1));
                mHolder.tvNumber02.setText(name.substring(index + 1));
            }
            return convertView;
        }

    }

    class NumberHolder {
        public TextView tvNumber01;
        public TextView tvNumber02;
    }

    /**
     * Index into lists of the selected package, or -1 when none; the text watcher and an empty
     * package reply both reset it.
     */
    private int cutePostion = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_left_menu:
            finish();
            break;
        case R.id.btn7:
            // Without the password status, the tap only re-sends the cash-apply request; the user
            // must tap again after the reply.
            if (cashApplyEntity == null) {
                Api.create().cashApply(FlowExpensesActivity2.this, user.getUid(),
                        CASH_APPLY);
                break;
            }
            // An Is_set value of "0" sends the user to set a payment password first.
            if (cashApplyEntity.getIs_set().equals("0")) {
                showToast("您还未设置支付密码，请先设置支付密码！");
                // 如果没有设置的话跳转到密码设置的界面
                IntentUtil.go2Activity(this, SetWithdrawalPassword.class, null);
            } else {
                // Payment proceeds only when onItemClick has labelled the button 积分充足.
                if ("积分充足".equals(btText.getText().toString().trim())) {
                    int type = 2; // 充值类型标识
                    String mobile = phone_et.getText().toString().trim();
                    String cardnum = null;
                    if (isMobileNO(mobile)) {// 判断是否是手机号码
                        // A package must be chosen; its id becomes cardnum, and type, mobile and
                        // cardnum go in the bundle to ExpensesPassActivity.
                        if (cutePostion != -1) {
                            cardnum = lists.get(cutePostion).getId();
                        }
                        if (cardnum != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("flag", type);
                            bundle.putString("mobile", mobile);
                            bundle.putString("cardnum", cardnum);
                            IntentUtil.go2Activity(this,
                                    ExpensesPassActivity.class, bundle);
                        } else {
                            showToast("请选择要充值的流量包！");
                        }

                    } else {
                        showToast("您输入的手机号码有误！");
                    }
                } else {
                    showToast("可用积分不足，继续努力吧！");
                }
            }
        default:
            break;
        }
    }

    /** 验证手机格式 */
    public static boolean isMobileNO(String mobiles) {
        // String.matches requires the whole string to match: a leading 1, one character from the
        // bracketed set, then nine digits, 11 characters in all.
        String telRegex = "^1[3|4|5|7|8][0-9]\\d{8}";
        return mobiles.matches(telRegex);
    }
}
