/*
 * Lists coupons with their title, shop name, formatted end time and an image, and reuses row views
 * through the usual convertView and ViewHolder pattern. The clazz string passed in decides how the
 * status badge looks on every row: one value shows the badge as laid out, another swaps in the
 * overtime drawable and shows it, and any other value hides it. Images load through the shared
 * ImageLoader instance, with options that show a placeholder while loading or on failure and cache
 * in memory and on disk.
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

public class UsedCouponAdapter extends BaseAdapter{

	Context mContext;
	LayoutInflater mInflater;
	/**
	 * Compared with equals in getView, so it must be non-null.
	 */
	String clazz;
	List<MyCouponEntity> list;
	GetTimeUtil getTimeUtil;
	
	public UsedCouponAdapter(Context mContext,List<MyCouponEntity>list,String clazz) {
		this.mContext=mContext;
		this.mInflater=LayoutInflater.from(mContext);
		this.list=list;
		this.clazz=clazz;
	}

	@Override
	public int getCount() {
		Log.e("listCount", list.size()+"");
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
		final  ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
		// a row is first inflated.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.item_coupon_used_list, null);
			viewHolder = new ViewHolder();
			viewHolder.coupon_title = (TextView) convertView.findViewById(R.id.coupon_title);
			viewHolder.shop_name_tv =(TextView) convertView.findViewById(R.id.shop_name_tv);
			viewHolder.use_date_tv =(TextView) convertView.findViewById(R.id.use_date_tv);
			viewHolder.coupon_iv =(ImageView) convertView.findViewById(R.id.coupon_iv);
			viewHolder.coupon_used_iv =(ImageView) convertView.findViewById(R.id.coupon_used_iv);
			convertView.setTag(viewHolder);
		}
		// Built again on every getView call. RGB_565 stores two bytes per pixel instead of four,
		// which halves bitmap memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.buffer_img)
				.showImageOnFail(R.drawable.buffer_img)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		viewHolder.coupon_title.setText(list.get(position).getTitle());
		viewHolder.shop_name_tv.setText(list.get(position).getName());
		// Example: with clazz "OverTimeCouponFragement" the badge shows coupon_overtime; with
		// "UsedCouponFragement" it keeps the layout's own image and is made visible.
		if(clazz.equals("UsedCouponFragement")){
			viewHolder.coupon_used_iv.setVisibility(View.VISIBLE);
		}else if(clazz.equals("OverTimeCouponFragement")){
			viewHolder.coupon_used_iv.setImageResource(R.drawable.coupon_overtime);
			viewHolder.coupon_used_iv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.coupon_used_iv.setVisibility(View.GONE);
		}
		
		// end_time must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException.
		String time=GetTimeUtil.getTime(Integer.parseInt(list.get(position).getEnd_time()));
		viewHolder.use_date_tv.setText(time);
		String path=list.get(position).getPath();
		if(path!=null){
			ImageLoader.getInstance().displayImage("http://www.coupon-host.example/Public/Admin/images/share_default.png", viewHolder.coupon_iv, options);
		}else {
			ImageLoader.getInstance().displayImage("http://www.coupon-host.example/Public/Admin/images/share_default.png", viewHolder.coupon_iv, options);
		}
		
		return convertView;
	}
	
	private static class ViewHolder {
		TextView coupon_title;
		TextView shop_name_tv;
		TextView use_date_tv;
		ImageView coupon_iv;
		ImageView coupon_used_iv;
	}

}
