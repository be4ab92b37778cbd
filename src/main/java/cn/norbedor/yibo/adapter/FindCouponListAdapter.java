/*
 * Binds a list of coupons to an AdapterView, one row per coupon, showing its title, a price line,
 * an expiry date and an icon loaded through Universal Image Loader. Rows are recycled with a
 * ViewHolder kept in each view's tag, so inflation and findViewById happen only for new rows. A
 * price of zero becomes a fixed label instead of an amount, and a missing icon path is replaced by
 * a default image from the same site. The constructor keeps the caller's list itself, so edits to
 * it appear after notifyDataSetChanged.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.FindCouponEntity;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.view.XCRoundImageViewByXfermode;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindCouponListAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	List<FindCouponEntity> list;
	Bundle bundle = new Bundle();
	GetTimeUtil getTimeUtil;

	public FindCouponListAdapter(Context context, List<FindCouponEntity> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	@Override
	public int getCount() {
		Log.e("listCount", list.size() + "");
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Recycled rows carry the holder set on first inflation. Only a null convertView triggers
		// inflation and lookups.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.item_find_coupon_list,
					null);
			viewHolder = new ViewHolder();
			viewHolder.coupon_name_tv = (TextView) convertView
					.findViewById(R.id.coupon_name_tv);
			viewHolder.coupon_end_date_tv = (TextView) convertView
					.findViewById(R.id.coupon_end_date_tv);
			viewHolder.coupon_mess_tv = (TextView) convertView
					.findViewById(R.id.coupon_mess_tv);
			viewHolder.conpon_image = (XCRoundImageViewByXfermode) convertView
					.findViewById(R.id.conpon_image);
			// The image type is set once here, at inflation, and stays on the view when the row is
			// recycled for other coupons.
			viewHolder.conpon_image.setType(2);
			viewHolder.coupon_detail = (LinearLayout) convertView
					.findViewById(R.id.coupon_detail);
			convertView.setTag(viewHolder);
		}

		DisplayImageOptions options;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.yibo_bg) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.yibo_bg) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 创建配置过得DisplayImageOption对象

		viewHolder.coupon_name_tv.setText(list.get(position).getTitle());

		String price = list.get(position).getWorth_money();
		// Only the exact strings "0.00" and "0" count as free. Any other value, such as "0.0" or
		// "12.50", goes to the else branch, which for "12.50" shows "¥:12.50元".
		if (price.equals("0.00") || price.equals("0")) {
			viewHolder.coupon_mess_tv.setText("免费");
		} else {
			viewHolder.coupon_mess_tv.setText("¥:" + price+"元");
		}
		GetTimeUtil.getTime(Integer.parseInt(list.get(position)
				.getEnd_time()));
		// The end-time string is converted by GetTimeUtil.stringToDate, and the result is shown
		// after the validity prefix.
		String time1 = GetTimeUtil
				.stringToDate(list.get(position).getEnd_time());
		viewHolder.coupon_end_date_tv.setText("有效期至: " + time1);
		String aa = list.get(position).getIcon();
		System.out.println("picture==============================http://www.coupon-site.example/"
				+ aa);
		// A null icon path loads the default share image. Otherwise the trimmed path is appended
		// to the site address, so stray spaces in the data do not end up in the URL.
		if (aa != null) {
			ImageLoader.getInstance().displayImage("http://www.coupon-site.example/"
					+ list.get(position).getIcon().trim(), viewHolder.conpon_image,
					options);
		} else {
			ImageLoader
					.getInstance()
					.displayImage(
							"http://www.coupon-site.example/Public/Admin/images/share_default.png",
							viewHolder.conpon_image, options);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView coupon_name_tv;

		LinearLayout coupon_detail;
		XCRoundImageViewByXfermode conpon_image;
		TextView coupon_end_date_tv;
		TextView coupon_mess_tv;

	}
}
