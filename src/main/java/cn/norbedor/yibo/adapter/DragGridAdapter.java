/*
 * Grid adapter for reorderable category titles. exchange moves an item and marks the drop slot for
 * a one-time highlight, setRemove blanks a slot that remove then deletes, and setVisible can blank
 * the last cell.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.CaregoryEntity;

import java.util.List;

public class DragGridAdapter extends BaseAdapter {
	private List<CaregoryEntity> list = null;
	private Context context;
	private boolean isVisible = true;
	/**
	 * Index shown blank and later removed; -1 means none.
	 */
	private int remove_position = -1;

	/**
	 * Set by exchange and cleared after the held cell is drawn once.
	 */
	private boolean isChange = false;
	private LayoutInflater mInflater;
	private boolean isItemShow = false;
	private int holdPosition;

	public DragGridAdapter(Context context, List<CaregoryEntity> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call, so styling applied below never carries over to other
		// positions.
		View view = mInflater.inflate(R.layout.gridview_item, null);
		
		TextView textView = (TextView) view.findViewById(R.id.text_item);
		textView.setText(list.get(position).getTitle());
		// The drop slot is drawn blank with the diji background only while setShowDropItem(false)
		// holds, and only on its first draw after exchange.
		if (isChange && (position == holdPosition) && !isItemShow) {
			textView.setText("");
			textView.setSelected(true);
			textView.setEnabled(true);
			/** 编辑按钮后面应该加上背景 */
			textView.setBackgroundResource(R.drawable.diji);
			isChange = false;
		}
		if (!isVisible && (position == -1 + list.size())) {
			textView.setText("");			
		}
		if (remove_position == position) {
			textView.setText("");
		}
		return view;
	}

	/**
	 * Moves the dragged item by inserting it, then removing its old copy. With [A,B,C,D],
	 * exchange(1,3) inserts at 4 then removes index 1, giving [A,C,D,B]; exchange(3,1) inserts at
	 * 1 then removes index 4, giving [A,D,B,C].
	 */
	public void exchange(int dragPostion, int dropPostion) {
		holdPosition = dropPostion;
		CaregoryEntity temptCaregoryEntity = list.get(dragPostion);
		if (dragPostion < dropPostion) {
			list.add(dropPostion + 1, temptCaregoryEntity);
			list.remove(dragPostion);
		} else {
			list.add(dropPostion, temptCaregoryEntity);
			list.remove(dragPostion + 1);
		}
		isChange = true;
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/**
	 * Needs setRemove first; with remove_position at -1 the list removal throws.
	 */
	public void remove() {
		list.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	public void add(CaregoryEntity caregoryEntity) {		
		list.add(caregoryEntity);
		notifyDataSetChanged();
	}

	/**
	 * Does not notify the widget, so the change shows on the next redraw.
	 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}

	private class ViewHolder {
		TextView textView;
	}

}
