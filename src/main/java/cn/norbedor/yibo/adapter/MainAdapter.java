/*
 * Shows Scene entries as rows made of an image and a title, with every image stretched to full
 * width and a fixed height of 115 dp. The layout params are computed once in the constructor and
 * shared by all rows, and images are drawn through the BitmapManager passed in. The getAid and
 * getName helpers read scene fields by position.
 */
package cn.norbedor.yibo.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norbedor.bitmap.BitmapManager;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.Scene;
import cn.norbedor.yibo.util.DensityUtil;

import java.util.List;

public class MainAdapter extends BaseAdapter {

	private BitmapManager manager;
	Context context;
	/**
	 * A single params object is shared by all row images, so it is built once and not changed per
	 * row.
	 */
	private LinearLayout.LayoutParams params;
	List<Scene> list;
	LayoutInflater mInflater;
	static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}
	/**
	 * list must not be null, since toString is called on it for logging; context must be an
	 * Activity because setLayoutParams casts it.
	 */
	public MainAdapter(BitmapManager manager, Context context, List<Scene> list) {
		super();
		this.context = context;
		this.manager = manager;
		this.list = list;
		Log.e("aaaaaaaaaaaaaaaaaaaaaa",list.toString());
		mInflater = LayoutInflater.from(context);
		setLayoutParams();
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

	/**
	 * No holder is used, so the image and title views are looked up with findViewById on every
	 * bind.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activitiy_main_item, null);
		}
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageview);
		TextView titleView = (TextView) convertView.findViewById(R.id.textview);

		imageView.setLayoutParams(params);
		// FIT_XY stretches the image to fill the fixed-height box without keeping its aspect
		// ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		titleView.setText(list.get(position).getName());
		// The scene's icon value is passed to the BitmapManager, which shows it in the row's image
		// view.
		manager.display(imageView, list.get(position).getIcon());
		return convertView;
	}

	@SuppressWarnings("deprecation")
	private void setLayoutParams() {
		// Turns 115 dp into pixels for the current screen density, and the cast drops any
		// fraction, so 115 dp at density 1.5 gives 172 px.
		int dp2Px = (int) DensityUtil.dp2Px((Activity) context, 115);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dp2Px);
	}

	public String getAid(int i) {

		return list.get(i).getAid();
	}
	public String getName(int i) {

		return list.get(i).getName();
	}

}
