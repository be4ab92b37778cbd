/*
 * Multi-choice list of interest names. Each row shows a label and a CheckBox whose state comes
 * from isSelected, keyed by position. isSelected is static, so all instances share it and it
 * outlives them. Each constructor replaces it with a fresh all-false map sized to its own list.
 * Callers read or swap the map through the static accessors, then redraw.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.norbedor.yibo.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 兴趣多选列表，勾选状态按位置存在 isSelected 里
 */
public class BasicInfromtionHoddyAdpter extends BaseAdapter {
	private ArrayList<String> list;
	private Context context;
	private static HashMap<Integer, Boolean> isSelected;

	public BasicInfromtionHoddyAdpter(ArrayList<String> list, Context context) {
		this.list = list;
		this.context = context;
		isSelected = new HashMap<Integer, Boolean>();
		// Example: three items give {0=false, 1=false, 2=false}.
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		BasicInfromtionHoddyAdpter.isSelected = isSelected;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_basic_hoddy, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.hoddy_txt);
			holder.cb = (CheckBox) convertView.findViewById(R.id.hoddy_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(list.get(position));
		// A missing key counts as unchecked, so a map given to setIsSelected may leave positions
		// out. Tapping the box does not write to the map here; each bind rebuilds the checked
		// state from it.
		holder.cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		return convertView;
	}

	public static class ViewHolder {
		public TextView tv;
		public CheckBox cb;
	}
}
