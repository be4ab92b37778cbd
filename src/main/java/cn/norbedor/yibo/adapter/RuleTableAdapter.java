/*
 * Fills a three-column rule table from RuleTableEntity rows. Each row layout is inflated once, and
 * its three TextViews are cached in a ViewHolder stored as the view's tag, so recycled rows skip
 * the lookups.
 */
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
 * 积分规则表：每行 等级 / 积分要求 / 分成比例(%)
 */
public class RuleTableAdapter extends BaseAdapter {
	private List<RuleTableEntity> list;
	private LayoutInflater mInflater;

	public RuleTableAdapter(List<RuleTableEntity> list, Context context) {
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
		// A recycled view already carries its holder in the tag, which is set below on first
		// inflation.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rule_table_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.rule_name_txt);
			holder.post = (TextView) convertView.findViewById(R.id.rule_post_txt);
			holder.percent = (TextView) convertView.findViewById(R.id.rule_percent_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RuleTableEntity entity = list.get(position);
		holder.name.setText(entity.getName());
		holder.post.setText(entity.getPost());
		// The percent is stored without the sign, so a value of "30" shows as "30%".
		holder.percent.setText(entity.getPercent() + "%");
		return convertView;
	}

	/**
	 * Holds the row's views; the field names match the entity getters they display.
	 */
	static class ViewHolder {
		TextView name;
		TextView post;
		TextView percent;
	}
}
