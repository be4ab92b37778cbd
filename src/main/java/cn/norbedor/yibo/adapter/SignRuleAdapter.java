package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.RuleTableEntity;

import java.util.List;

/**
 * 签到规则表：每行 签到天数 / 每天可转发次数，第一行是表头
 */
public class SignRuleAdapter extends BaseAdapter {
	private List<RuleTableEntity> list;
	private LayoutInflater mInflater;

	public SignRuleAdapter(List<RuleTableEntity> list, Context context) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rule_table_item, null);
			holder = new ViewHolder();
			// 签到规则只有两列
			convertView.findViewById(R.id.rule_name_txt).setVisibility(View.GONE);
			holder.post = (TextView) convertView.findViewById(R.id.rule_post_txt);
			holder.percent = (TextView) convertView.findViewById(R.id.rule_percent_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RuleTableEntity entity = list.get(position);
		holder.post.setText(entity.getPost());
		holder.percent.setText(entity.getPercent());
		return convertView;
	}

	static class ViewHolder {
		TextView post;
		TextView percent;
	}
}
