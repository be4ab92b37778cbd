/*
 * Fragment showing two figures from the list given to its constructor: entry 0 as a count with "个"
 * added and entry 1 as a score. Its text view opens InvitationListActivity.
 */
package cn.norbedor.yibo.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.util.IntentUtil;

import java.util.List;

public class ProfitMaster extends BaseFragment implements View.OnClickListener {
	private View parentView;
	private List<String> list;
	private TextView tv_num;
	private TextView tv_score;
	private TextView check_master_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.profit_master_sign, container,
				false);
		tv_num = (TextView) parentView.findViewById(R.id.tv_num);
		tv_score = (TextView) parentView.findViewById(R.id.tv_score);
		check_master_list = (TextView) parentView
				.findViewById(R.id.check_master_list);

		initData();
		return parentView;
	}

	/**
	 * The list needs at least two entries, or initData fails on get(1).
	 */
	public ProfitMaster(List<String> list) {
		this.list = list;
	}

	/**
	 * Leaves list null, so the counters keep their layout text.
	 */
	public ProfitMaster() {
	}

	private void initData() {
		check_master_list.setOnClickListener(this);
		if (list != null) {
			tv_num.setText(list.get(0) + "个");
			tv_score.setText(list.get(1));
		}
	}

	@Override
	public void onClick(View arg0) {
		IntentUtil.go2Activity(getActivity(), InvitationListActivity.class,
				null);
	}
}
