/*
 * Feeds a ranked list of people to an AdapterView. Each row shows a name, a profession, a rank
 * number derived from the row's position, and a round head image loaded asynchronously through
 * Universal Image Loader. The constructor keeps the caller's list itself, so edits to it appear
 * after the adapter is notified. getView reuses recycled rows through a ViewHolder stored in the
 * view tag, so findViewById runs only when a row is first inflated.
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
import cn.norbedor.yibo.entity.FamouserRangeEntity;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.view.XCRoundImageViewByXfermode;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FamouserRangeAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	List<FamouserRangeEntity> list;
	Bundle bundle = new Bundle();
	GetTimeUtil getTimeUtil;

	public FamouserRangeAdapter(Context context, List<FamouserRangeEntity> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries the ViewHolder set in its tag when it was first inflated,
		// so only new rows pay for inflation and view lookups.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.famouser_range_item, null);
			viewHolder = new ViewHolder();
			viewHolder.famouser_name_tv = (TextView) convertView
					.findViewById(R.id.famouser_name_tv);
			viewHolder.famouser_profession_tv = (TextView) convertView
					.findViewById(R.id.famouser_profession_tv);
			viewHolder.famouser_range_tv = (TextView) convertView
					.findViewById(R.id.famouser_range_tv);
			viewHolder.headImageView = (XCRoundImageViewByXfermode) convertView
					.findViewById(R.id.headImageView);
			convertView.setTag(viewHolder);
		}
		// Options are rebuilt on every bind. The same placeholder shows while loading and on
		// failure, and RGB_565 halves bitmap memory compared with ARGB_8888.
		DisplayImageOptions options;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.buffer_img) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.buffer_img) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 创建配置过得DisplayImageOption对象

		viewHolder.famouser_name_tv.setText(list.get(position).getUsername());
		viewHolder.famouser_profession_tv.setText(list.get(position)
				.getProfession());
		// The rank is one-based: position 0 shows "1" and position 9 shows "10".
		viewHolder.famouser_range_tv.setText(position + 1 + "");
		String aa = list.get(position).getPath();
		System.out.println("picture==============================" + aa);
		// Type and radius are set on every bind, so recycled rows get them as well as new ones.
		viewHolder.headImageView.setType(3);
		viewHolder.headImageView.setRoundBorderRadius(50);
		// A null path falls back to a fixed default image. Otherwise the trimmed relative path is
		// appended to the site's base address.
		if (aa != null) {
			ImageLoader.getInstance().displayImage("http://www.coupon-site.example/"
					+ list.get(position).getPath().trim(),
					viewHolder.headImageView, options);
		} else {
			ImageLoader
					.getInstance()
					.displayImage(
							"http://www.coupon-site.example//Public/Admin/images/share_default.png",
							viewHolder.headImageView, options);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so that rebinding a recycled row skips the lookups.
	 */
	private static class ViewHolder {
		LinearLayout coupon_detail;
		TextView famouser_name_tv;
		TextView famouser_profession_tv;
		TextView famouser_range_tv;
		XCRoundImageViewByXfermode headImageView;

	}
}
