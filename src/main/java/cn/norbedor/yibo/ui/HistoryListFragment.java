/*
 * Profit screen that wires up four tabs, stores module "13", requests cached profit for the stored
 * user and shows the task tab at once. When the MY_PROFIT reply arrives, loadData fills the five
 * totals, showing empty values as "0". It also rebuilds an open sign or master tab, because those
 * child fragments get their numbers only when they are created. showTab swaps the child fragment
 * and highlights the chosen tab. current records the tab that is showing, and setting it to -1
 * forces the next showTab to rebuild.
 */
package cn.norbedor.yibo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.MyProfitEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.MyProfitResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益记录：顶部是累计收益和四类收益（任务、优惠券、签到、收徒），点哪一类下面就换成对应的
 * Profit* 页面；右上角“每日明细”进入 HistoryListActivity。
 */
public class HistoryListFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Request code passed to getMyProfitByCache and matched in loadData; it equals TAB_TASK in
	 * value, but the two are unrelated.
	 */
	private static final int MY_PROFIT = 0;
	private static final int TAB_TASK = 0;
	private static final int TAB_COUPON = 1;
	private static final int TAB_SIGN = 2;
	private static final int TAB_MASTER = 3;

	private View parentView;
	private TextView allTxt, taskTxt, couponTxt, signTxt, masterTxt;
	private View[] tabs;
	/**
	 * -1 means no tab yet, so the first showTab always runs.
	 */
	private int current = -1;
	/**
	 * Null until the profit reply arrives; until then showTab passes null to ProfitSign and
	 * ProfitMaster.
	 */
	private MyProfitEntity profit;
	private User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_history_list, container, false);
		allTxt = (TextView) parentView.findViewById(R.id.profit_all_txt);
		taskTxt = (TextView) parentView.findViewById(R.id.profit_task_txt);
		couponTxt = (TextView) parentView.findViewById(R.id.profit_coupon_txt);
		signTxt = (TextView) parentView.findViewById(R.id.profit_sign_txt);
		masterTxt = (TextView) parentView.findViewById(R.id.profit_master_txt);
		// Order must match TAB_TASK through TAB_MASTER, because showTab highlights tabs[index].
		tabs = new View[] { parentView.findViewById(R.id.profit_tab_task),
				parentView.findViewById(R.id.profit_tab_coupon),
				parentView.findViewById(R.id.profit_tab_sign),
				parentView.findViewById(R.id.profit_tab_master) };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(this);
		}
		parentView.findViewById(R.id.title_bar_left_menu).setOnClickListener(this);
		parentView.findViewById(R.id.history_day_txt).setOnClickListener(this);

		// MainActivity 以 "13" 判断当前已是收益记录页
		Storage.save(getActivity(), "module", "13");
		user = DataCenter.getInstance().getUserInfo(getActivity());
		// With no stored user no request is made, and the totals keep whatever the layout shows.
		if (user != null) {
			DataCenter.getInstance().getMyProfitByCache(this, user.getUid(), MY_PROFIT);
		}
		// The fragment is already added during onCreateView, so isAdded passes and the task tab is
		// committed here.
		showTab(TAB_TASK);
		return parentView;
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case MY_PROFIT:
			// The cast assumes every MY_PROFIT reply is a MyProfitResponse; null data leaves the
			// screen unchanged.
			profit = ((MyProfitResponse) o).getData();
			if (profit == null) {
				break;
			}
			allTxt.setText(value(profit.getAllIncome()));
			taskTxt.setText(value(profit.getTaskIncome()));
			couponTxt.setText(value(profit.getCouponIncome()));
			signTxt.setText(value(profit.getSighIncome()));
			masterTxt.setText(value(profit.getApprenticeIncome()));
			// 签到、收徒页面在创建时取数字，已打开的重建一次
			if (current == TAB_SIGN || current == TAB_MASTER) {
				// current is reset so that showTab's same-index guard lets the tab be rebuilt with
				// the new numbers.
				int tab = current;
				current = -1;
				showTab(tab);
			}
			break;
		}
	}

	private void showTab(int index) {
		// Re-selecting the visible tab does nothing, and once the fragment is detached no child
		// transaction is attempted.
		if (index == current || !isAdded()) {
			return;
		}
		current = index;
		Fragment fragment;
		switch (index) {
		case TAB_COUPON:
			fragment = new ProfitCoupon();
			break;
		case TAB_SIGN:
			// Passes [days, income] as strings, e.g. empty days and income "12" give ["0", "12"].
			fragment = new ProfitSign(profit == null ? null : pair(profit.getAll_sigh_day(),
					profit.getSighIncome()));
			break;
		case TAB_MASTER:
			fragment = new ProfitMaster(profit == null ? null : pair(
					profit.getApprentice_Number(), profit.getApprenticeIncome()));
			break;
		default:
			fragment = new ProfitTask();
			break;
		}
		for (int i = 0; i < tabs.length; i++) {
			// The chosen tab gets white and the others get whites.
			tabs[i].setBackgroundColor(getResources().getColor(
					i == index ? R.color.white : R.color.whites));
		}
		// commitAllowingStateLoss lets the replace run even after state is saved; the change may
		// then be lost if that state is restored.
		getChildFragmentManager().beginTransaction().replace(R.id.profit_container, fragment)
				.commitAllowingStateLoss();
	}

	private List<String> pair(String num, String score) {
		List<String> list = new ArrayList<String>();
		list.add(value(num));
		list.add(value(score));
		return list;
	}

	private String value(String s) {
		// Null or empty becomes "0"; any other text, even "null", is kept as is.
		return TextUtils.isEmpty(s) ? "0" : s;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Assumes the host is MainActivity; any other host throws ClassCastException.
		case R.id.title_bar_left_menu:
			((MainActivity) getActivity()).getSlidingMenu().toggle();
			break;
		case R.id.history_day_txt:
			IntentUtil.go2Activity(getActivity(), HistoryListActivity.class, null);
			break;
		case R.id.profit_tab_task:
			showTab(TAB_TASK);
			break;
		case R.id.profit_tab_coupon:
			showTab(TAB_COUPON);
			break;
		case R.id.profit_tab_sign:
			showTab(TAB_SIGN);
			break;
		case R.id.profit_tab_master:
			showTab(TAB_MASTER);
			break;
		}
	}
}
