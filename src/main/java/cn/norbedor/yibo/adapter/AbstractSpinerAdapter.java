/*
 * Adapter for a drop-down list whose rows show each item's text. The row at mSelectItem is
 * coloured menu_color and every other row basic_text_color. refreshData replaces the list and
 * clamps the selection, setSelectItem moves the selection, and both redraw.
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
import java.util.List;

/**
 * Description:下拉选择框的Adapter，选中的一项用主题色显示
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * Callback for a chosen position; nothing in this adapter calls it.
	 */
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private Context mContext;
	private List<T> mObjects = new ArrayList<T>();
	private int mSelectItem = 0;
	private LayoutInflater mInflater;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void refreshData(List<T> objects, int selIndex) {
		// Keeps the caller's list itself, not a copy, so later changes to that list appear after
		// the next notify.
		mObjects = objects;
		if (selIndex < 0) {
			selIndex = 0;
		}
		// Clamps into range: with 3 items, -2 becomes 0 and 5 becomes 2. An empty list ends at -1,
		// which highlights no row.
		if (selIndex >= mObjects.size()) {
			selIndex = mObjects.size() - 1;
		}
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	public void setSelectItem(int selIndex) {
		// No clamping here; an out-of-range index simply highlights no row.
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the item's toString text rather than the item, and getView displays that text.
		return mObjects.get(pos).toString();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spiner_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.textView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mTextView.setText(getItem(pos).toString());
		// The colour is set on every bind, so a recycled row never keeps an old highlight.
		viewHolder.mTextView.setTextColor(mContext.getResources().getColor(
				pos == mSelectItem ? R.color.menu_color
						: R.color.basic_text_color));
		return convertView;
	}

	public static class ViewHolder {
		public TextView mTextView;
	}
}
