/*
 * Supplies a grid with one text cell per string in the list, and highlights the cell whose index
 * equals the position given to the three-argument constructor. getView builds each cell once,
 * stores it in lmap under its position and hands back that same view on later calls.
 * notifyDataSetChanged empties lmap before notifying, so every cell is rebuilt from the current
 * list.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
* @Description: 故选择注册平台的适配器
*
 */
public class SelectPlafGridViewAdapter extends BaseAdapter {

	private List<String> list = new ArrayList<String>();
	Context context;
	/**
	 * Index of the highlighted cell. It stays -1 with the two-argument constructor, and since -1
	 * matches no position, no cell is highlighted then.
	 */
	private int temp = -1;
	LayoutInflater inflater;
	/**
	 * Caches one inflated view per position until the list changes (notifyDataSetChanged).
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public SelectPlafGridViewAdapter(Context context, List<String> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public SelectPlafGridViewAdapter(Context context, List<String> list, int pos) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		temp = pos;
	}

	@Override
	public int getCount() {
		System.out.println("here----------------" + list.size());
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
	public void notifyDataSetChanged() {
		lmap.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The incoming convertView is overwritten, so a cell comes either from lmap or from a
		// fresh inflation, and each position keeps its own view object.
		if (lmap.get(position) == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pos_gridview_item, null);
			viewHolder = new ViewHolder();

			viewHolder.tv_plaform = (TextView) convertView
					.findViewById(R.id.positon);

			// 将界面与当初数据实体类绑在一起
			lmap.put(position, convertView);
			convertView.setTag(viewHolder);

			viewHolder.tv_plaform.setText(list.get(position));

			System.out.println("positionposition:temp:" + temp);
			// Example: if the adapter was built with pos 2, only position 2 gets the bordered
			// background, the fixed text colour and 5 dp of top and bottom padding converted to
			// pixels. Every other cell gets black text.
			if (position == temp) {
				System.out.println("positionposition:two:" + temp);
				viewHolder.tv_plaform
						.setBackgroundResource(R.drawable.login_et_boder_noconner);
				viewHolder.tv_plaform.setTextColor(Color.parseColor("#02BD88"));

				viewHolder.tv_plaform.setPadding(0,
						(int) DensityUtil.dip2px(context, 5), 0,
						(int) DensityUtil.dip2px(context, 5));

			} else {
				viewHolder.tv_plaform.setTextColor(Color.BLACK);
			}
		} else {

			convertView = lmap.get(position);
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	/*
	 * ViewHolder部局，只可初始化1次，Adapter提高效率工具
	 */
	class ViewHolder {
		TextView tv_plaform;
	}

}
