/*
 * Binds a list of MyCouponEntity records to coupon rows, showing the title, merchant, expiry date,
 * picture and a status badge. The constructor keeps the caller's list and a clazz string that
 * names the hosting screen. getCount, getItem and getView all index that same list by position, so
 * it must not shrink between a count and the views built from it. getView reuses rows through a
 * ViewHolder kept in each row's tag, and it picks the badge from clazz on every call.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.MyCouponEntity;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.view.RoundRectImage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NoUsingAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater mInflater;
	List<MyCouponEntity> list;
	String clazz;
	int width;
	int height;
	GetTimeUtil getTimeUtil;

	/**
	 * Keeps the list reference as given, so later edits to it reach the rows only once the list
	 * view is told the data changed.
	 */
	public NoUsingAdapter(Context context, List<MyCouponEntity> list,
			String cla, int width, int height) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
		this.clazz = cla;
		this.width = width;
		this.height = height;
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
		ViewHolder viewHolder = null;
		// A recycled row already carries its ViewHolder in its tag. Only a freshly inflated row
		// does the findViewById lookups and stores its holder.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.item_coupon_collect_list,
					null);
			viewHolder = new ViewHolder();
			viewHolder.root_coupon = (RelativeLayout) convertView
					.findViewById(R.id.root_coupon);
			viewHolder.coupon_title = (TextView) convertView
					.findViewById(R.id.coupon_title);
			viewHolder.shop_name_tv = (TextView) convertView
					.findViewById(R.id.shop_name_tv);
			viewHolder.use_date_tv = (TextView) convertView
					.findViewById(R.id.use_date_tv);
			viewHolder.coupon_iv = (RoundRectImage) convertView
					.findViewById(R.id.coupon_iv);
			viewHolder.coupon_used_iv = (ImageView) convertView
					.findViewById(R.id.coupon_used_iv);
			convertView.setTag(viewHolder);

		}
		// Built anew for every row: the placeholder shows while loading and on failure, images are
		// cached in memory and on disk, and RGB_565 decoding uses two bytes per pixel with no
		// alpha.
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.yibo_bg)
				.showImageOnFail(R.drawable.yibo_bg).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		viewHolder.coupon_title.setText(list.get(position).getTitle());
		viewHolder.shop_name_tv.setText("商家:" + list.get(position).getName());

		// clazz must be non-null because equals is called on it. The used and expired screens show
		// the badge with their own logo, and the not-yet-used screen hides it.
		if (clazz.equals("UsedCouponFragement")) {
			viewHolder.coupon_used_iv.setVisibility(View.VISIBLE);
			viewHolder.coupon_used_iv.setImageResource(R.drawable.used_logo);
		} else if (clazz.equals("OverTimeCouponFragement")) {
			viewHolder.coupon_used_iv.setImageResource(R.drawable.over_logo);
			viewHolder.coupon_used_iv.setVisibility(View.VISIBLE);
		} else if (clazz.equals("NoUsingFragement")) {
			viewHolder.coupon_used_iv.setVisibility(View.GONE);
		}
		GetTimeUtil.getTime(Integer.parseInt(list.get(position)
				.getEnd_time()));

		// end_time must be a numeric string, because the Integer.parseInt call just above throws
		// NumberFormatException otherwise and aborts the row.
		String time1 = GetTimeUtil.stringToDate(list.get(position)
				.getEnd_time());
		viewHolder.use_date_tv.setText("有效期至:" + time1);
		String path = list.get(position).getPath();
		// A null path falls back to the fixed default share image. Any other path, even an empty
		// one, is appended to the host base URL.
		if (path != null) {
			ImageLoader.getInstance().displayImage(
					"http://www.coupon-host.example/"
							+ list.get(position).getPath(),
					viewHolder.coupon_iv, options);

		} else {
			ImageLoader.getInstance().displayImage(
					"http://www.coupon-host.example/Public/Admin/images/share_default.png",
					viewHolder.coupon_iv, options);
		}
		return convertView;
	}

	/**
	 * Caches one row's child views so that rebinding a recycled row skips findViewById.
	 */
	private static class ViewHolder {

		TextView coupon_title;
		TextView shop_name_tv;
		RoundRectImage coupon_iv;
		TextView use_date_tv;
		ImageView coupon_used_iv; // 是否使用
		RelativeLayout root_coupon;

	}
}
