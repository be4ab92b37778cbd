package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.bitmap.BitmapManager;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.Scene;

import java.util.List;

/**
 * 场景列表（test 页面）：与 MainAdapter 相同的行，图标经 BitmapManager 加载，下面是场景名
 */
public class TestAdapter extends BaseAdapter {

	private BitmapManager manager;
	private List<Scene> list;
	private LayoutInflater mInflater;

	static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}

	public TestAdapter(BitmapManager manager, Context context, List<Scene> list) {
		this.manager = manager;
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
			convertView = mInflater.inflate(R.layout.activitiy_main_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
			holder.textView = (TextView) convertView.findViewById(R.id.textview);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Scene scene = list.get(position);
		holder.textView.setText(scene.getName());
		manager.display(holder.imageView, scene.getIcon());
		return convertView;
	}
}
