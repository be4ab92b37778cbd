/*
 * Reuses the ProfitMaster layout for sign-in results: it relabels the two counters as sign-in days
 * and total sign-in score and fills them from the list's first two entries. The link text is
 * changed to open CalendarActivity.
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

public class ProfitSign extends BaseFragment implements View.OnClickListener {
	private TextView num, score;
	private TextView tv_num;
	private TextView tv_score;
	private TextView check_master_list;
	private View parentView;
	private List<String> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.profit_master_sign, container,
				false);
		num = (TextView) parentView.findViewById(R.id.num);
		tv_num = (TextView) parentView.findViewById(R.id.tv_num);
		score = (TextView) parentView.findViewById(R.id.score);
		tv_score = (TextView) parentView.findViewById(R.id.tv_score);
		check_master_list = (TextView) parentView
				.findViewById(R.id.check_master_list);
		initData();
		return parentView;
	}

	/**
	 * Entry 0 is shown with "天" added and entry 1 as the score; fewer than two entries fails in
	 * initData.
	 */
	public ProfitSign(List<String> list) {
		this.list = list;
	}

	public ProfitSign() {
	}

	private void initData() {
		// Labels are set in code because the shared layout carries the master-invitation wording.
		num.setText("签到天数");
		score.setText("签到获得总分");
		if (list != null) {
			tv_num.setText(list.get(0) + "天");
			tv_score.setText(list.get(1));
		}
		// The same link view is relabelled to open the sign-in record.
		check_master_list.setText("查看签到记录");
		check_master_list.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		gotoSignin();
	}

	/**
	 * 签到界面
	 */
	private void gotoSignin() {
		IntentUtil
				.go2Activity(getActivity(), CalendarActivity.class, null);

	}
}
