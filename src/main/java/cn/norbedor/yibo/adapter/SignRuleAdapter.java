/*
 * Reuses the rule-table row and holder from RuleTableAdapter, then trims each row to two columns
 * for sign-in rules.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.RuleTableEntity;

import java.util.List;

/**
 * 签到规则表：每行 签到天数 / 每天可转发次数，第一行是表头
 */
public class SignRuleAdapter extends RuleTableAdapter {

	public SignRuleAdapter(List<RuleTableEntity> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// 签到规则只有两列
		view.findViewById(R.id.rule_name_txt).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.rule_percent_txt)).setText(((RuleTableEntity) getItem(position)).getPercent());
		return view;
	}
}
