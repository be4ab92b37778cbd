/*
 * Lists MyListItem names in an AdapterView. Each row is one TextView built in code and reused when
 * the framework passes it back, and only its text changes per position.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.entity.MyListItem;

import java.util.List;

/** 省、市、区选择列表 */
public class MyAdapter extends BaseAdapter {

	private Context context;
	private List<MyListItem> list;

	public MyAdapter(Context context, List<MyListItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show. getItem still needs a list to be set.
		return list == null ? 0 : list.size();
	}

	@Override
	public MyListItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			// Converts 10 dp to pixels: at density 2.0 the padding is 20 px on each side.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			textView = new TextView(context);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(16);
		}
		textView.setText(getItem(position).getName());
		return textView;
	}
}
