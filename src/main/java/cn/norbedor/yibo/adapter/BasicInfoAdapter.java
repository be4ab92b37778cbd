/*
 * Single-choice list of strings in which the row at selectPosition uses menu_color and all other
 * rows basic_text_color.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.R;

import java.util.ArrayList;

/**
 * 基本资料弹窗里的单选列表（职业、收入、学历），选中的一项高亮
 */
public class BasicInfoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;
	/**
	 * -1 means nothing is selected, so no row is highlighted.
	 */
	private int selectPosition = -1;

	public BasicInfoAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Does not redraw; the caller must call notifyDataSetChanged for the new highlight to show.
	 */
	public void setSelectPosition(int position) {
		selectPosition = position;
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
		if (convertView == null) {
			// Inflated against the parent without attaching, so the layout's own parameters apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_basic_info, parent, false);
		}
		// Looked up on every bind because no holder is kept. Both text and colour are reset each
		// time, so recycled rows carry nothing over.
		TextView tv = (TextView) convertView.findViewById(R.id.basic_info_txt);
		tv.setText(list.get(position));
		tv.setTextColor(context.getResources().getColor(
				position == selectPosition ? R.color.menu_color : R.color.basic_text_color));
		return convertView;
	}
}
