/*
 * Binds MyCouponEntity records to the expired-coupon row layout. Each row gets its title, merchant
 * name, an end date computed by GetTimeUtil.getTime, and a status badge chosen from the clazz
 * string given at construction. Every list method indexes the caller's list directly, and getView
 * recycles rows through a ViewHolder stored in the row tag. Pictures are requested through the
 * shared ImageLoader with placeholder options that are built per call.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.MyCouponEntity;
import cn.norbedor.yibo.util.GetTimeUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OverTimeAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater mInflater;
	List<MyCouponEntity> list;
	String clazz;
	GetTimeUtil getTimeUtil;

	public OverTimeAdapter(Context context, List<MyCouponEntity> list,
			String cla) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
		this.clazz = cla;
	}

	@Override
	public int getCount() {
		// Writes the item count to the log under the tag listCount each time the list view asks
		// for it.
		Log.e("listCount", list.size() + "");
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
		ViewHolder viewHolder = null;
		// A row handed back for reuse keeps its ViewHolder in the tag. Only new rows inflate the
		// layout and look up their children.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(
					R.layout.item_coupon_overtime_list, null);
			viewHolder = new ViewHolder();
			viewHolder.coupon_title = (TextView) convertView
					.findViewById(R.id.coupon_title);
			viewHolder.shop_name_tv = (TextView) convertView
					.findViewById(R.id.shop_name_tv);
			viewHolder.use_date_tv = (TextView) convertView
					.findViewById(R.id.use_date_tv);
			viewHolder.coupon_iv = (ImageView) convertView
					.findViewById(R.id.coupon_iv);
			viewHolder.coupon_used_iv = (ImageView) convertView
					.findViewById(R.id.coupon_used_iv);
			convertView.setTag(viewHolder);

		}
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.yibo_bg)
				.showImageOnFail(R.drawable.yibo_bg).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		viewHolder.coupon_title.setText(list.get(position).getTitle());
		viewHolder.shop_name_tv.setText(list.get(position).getName());
		// clazz must be non-null. On the used screen the badge is only made visible, with no image
		// set here. The expired screen sets its own image first, and any other value hides the
		// badge.
		if (clazz.equals("UsedCouponFragement")) {
			viewHolder.coupon_used_iv.setVisibility(View.VISIBLE);
		} else if (clazz.equals("OverTimeCouponFragement")) {
			viewHolder.coupon_used_iv
					.setImageResource(R.drawable.coupon_overtime);
			viewHolder.coupon_used_iv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.coupon_used_iv.setVisibility(View.GONE);
		}
		// end_time is parsed as an int, so a non-numeric value or one outside int range throws
		// NumberFormatException. The int goes to GetTimeUtil.getTime, and the returned string is
		// shown as is.
		String newTime = GetTimeUtil.getTime(Integer.parseInt(list.get(position)
				.getEnd_time()));
		viewHolder.use_date_tv.setText(newTime);
		String path = list.get(position).getPath();
		if (path != null) {
			ImageLoader.getInstance().displayImage(
					"http://www.coupon-host.example/Public/Admin/images/share_default.png",
					viewHolder.coupon_iv, options);

		} else {
			ImageLoader.getInstance().displayImage(
					"http://www.coupon-host.example/Public/Admin/images/share_default.png",
					viewHolder.coupon_iv, options);
		}
		return convertView;
	}

	/**
	 * Holds one row's views between getView calls via the row tag.
	 */
	private static class ViewHolder {

		TextView coupon_title;
		TextView shop_name_tv;
		ImageView coupon_iv;
		TextView use_date_tv;
		ImageView coupon_used_iv; // 是否使用

	}
}
