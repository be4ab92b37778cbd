/*
 * Backs a grid of category titles and supports a two-step move. An item can be appended while
 * hidden, and an item can be blanked before it is removed, so an animation can run over an empty
 * cell. Callers pair setRemove with remove, and setVisible with add and a later refresh.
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

/**
 * 未订阅栏目的格子，与 DragGridAdapter 配对：移入的一项先隐藏着加到最后，动画结束后再显示；
 * 移出的一项先清空文字，动画结束后 remove。
 */
public class OtherGridViewAdapter extends BaseAdapter {
	private List<CaregoryEntity> list = null;
	/**
	 * When false, the last cell shows no text. setVisible does not refresh the grid by itself.
	 */
	private boolean isVisible = true;
	/**
	 * Index of the cell blanked by setRemove; -1 means none.
	 */
	private int remove_position = -1;
	private LayoutInflater mInflater;

	public OtherGridViewAdapter(Context context, List<CaregoryEntity> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.gridview_item, null);
		TextView textView = (TextView) view.findViewById(R.id.text_item);
		textView.setText(list.get(position).getTitle());
		// 隐藏时最后一格（刚加入的一项）留空
		if (!isVisible && (position == -1 + list.size())) {
			textView.setText("");
		}
		if (remove_position == position) {
			textView.setText("");
		}
		return view;
	}

	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/** setRemove 之后调用 */
	public void remove() {
		// Must follow setRemove: with the index at -1, this call throws IndexOutOfBoundsException.
		list.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	public void add(CaregoryEntity caregoryEntity) {
		list.add(caregoryEntity);
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}
}
