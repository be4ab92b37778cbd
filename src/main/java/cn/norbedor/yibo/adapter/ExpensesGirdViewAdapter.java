/*
 * Grid of exchange amounts built on a holder pattern. Each cell shows the card value and its cost,
 * and the look follows each entity's flag.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.ExchangeInitEntity;

import java.util.List;

/**
 * 兑换金额格子：面额（元）和所需积分，flag 为 true 的一项显示为选中。
 * 选中项由调用方改 flag 后 notifyDataSetChanged 刷新。
 */
public class ExpensesGirdViewAdapter extends BaseAdapter {
	private Context context;
	private List<ExchangeInitEntity> list;
	private LayoutInflater mInflater;

	public ExpensesGirdViewAdapter(Context context, List<ExchangeInitEntity> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			// Inflated with no parent, and the holder is kept in the tag for reuse.
			convertView = mInflater.inflate(R.layout.expenses_grid_item, null);
			holder = new ViewHolder();
			holder.layout = convertView.findViewById(R.id.expenses_item_layout);
			holder.cardnum = (TextView) convertView.findViewById(R.id.expenses_cardnum_txt);
			holder.cost = (TextView) convertView.findViewById(R.id.expenses_cost_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExchangeInitEntity entity = list.get(position);
		// Example: cardnum 50 and cost 5000 show as 50元 and 5000积分.
		holder.cardnum.setText(entity.getCardnum() + "元");
		holder.cost.setText(entity.getCost() + "积分");
		// Background and text colours are set for both states on every bind, so a recycled cell
		// never keeps the previous entity's look.
		boolean selected = entity.isFlag();
		// setSelected is applied too; the explicit background colour set next replaces whatever
		// background the view had.
		holder.layout.setSelected(selected);
		holder.layout.setBackgroundColor(context.getResources().getColor(
				selected ? R.color.menu_color : R.color.whites));
		int textColor = context.getResources().getColor(selected ? R.color.white : R.color.gray_font);
		holder.cardnum.setTextColor(textColor);
		holder.cost.setTextColor(textColor);
		return convertView;
	}

	static class ViewHolder {
		View layout;
		TextView cardnum;
		TextView cost;
	}
}
