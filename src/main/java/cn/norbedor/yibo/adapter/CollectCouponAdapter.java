/*
 * Binds collected coupon entities to list rows, reusing each inflated row through a holder stored
 * in its tag. Each bind fills the name, the title or prices by card type, the remaining count and
 * the expiry, and loads the picture with the image loader. It also wires two taps: the content
 * area opens the coupon detail screen with the item's id and title as a serializable extra, and
 * the delete text passes the position to the listener given to setmListener.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.CollectCouponEntity;
import cn.norbedor.yibo.entity.TwoDateEntity;
import cn.norbedor.yibo.ui.LookCouponDetailActivity;
import cn.norbedor.yibo.util.GetTimeUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectCouponAdapter extends BaseAdapter{
	Context mContext;
	LayoutInflater mInflater;
	
	GetTimeUtil getTimeUtil;
	/**
	 * One entity and one bundle are shared by every row's click handler; each click overwrites
	 * their id, title and extra before starting the activity.
	 */
	TwoDateEntity twoDateEntity = new TwoDateEntity();
	Bundle bundle = new Bundle();
   
	/**
	 * Caches row views; delect and context_layout are looked up again on every bind, the others
	 * once at inflation.
	 */
	private static class ViewHolder {
		TextView delect;
		LinearLayout context_layout;
		TextView free;
		TextView check_coupon;
		
		TextView short_comment;
		ImageView path;
		TextView end_time;
		
		TextView title;//优惠券标题
		TextView name;//标签名
		TextView buy_money;//卖出价格
		TextView worth_money;//原价
		TextView remain_count;//还剩张数
		LinearLayout is_coupon_ll;//是否显示领取优惠券布局
		
	}
	
	public CollectCouponAdapter(Context context, List<CollectCouponEntity> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}
	
	List<CollectCouponEntity> list;
	
	/**
	 * Reports the size of the caller's list, which is held by reference, and logs it each time the
	 * widget asks.
	 */
	public int getCount() {
		Log.e("listCount", list.size()+"");
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position itself serves as the row id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.item_my_coupon_new, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.worth_money = (TextView) convertView.findViewById(R.id.worth_money);
			holder.buy_money = (TextView) convertView.findViewById(R.id.buy_money);
			holder.remain_count = (TextView) convertView.findViewById(R.id.remain_count);
			holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
			holder.is_coupon_ll = (LinearLayout) convertView.findViewById(R.id.is_coupon_ll);
			holder.path = (ImageView) convertView.findViewById(R.id.path);
			convertView.setTag(holder);
		}
		// Options are rebuilt on each bind: the placeholder also shows on failure, and RGB_565
		// uses two bytes per pixel against four for ARGB_8888.
		DisplayImageOptions options= new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.yibo_bg) // 设置图片下载期间显示的图片
		.showImageOnFail(R.drawable.yibo_bg) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		holder.name.setText(list.get(position).getName());
		// Card type "0" hides the price block and titles the row from buy_money, so 10 gives
		// "10元优惠券"; type "1" shows the worth and buy prices with the entity title; any other type
		// changes neither.
		if("0".equals(list.get(position).getCard_type())){
			holder.is_coupon_ll.setVisibility(View.GONE);
			holder.title.setText(list.get(position).getBuy_money()+"元优惠券");
		}
		else if("1".equals(list.get(position).getCard_type())){
			holder.is_coupon_ll.setVisibility(View.VISIBLE);
			holder.worth_money.setText("￥"+list.get(position).getWorth_money());
			holder.buy_money.setText("￥"+list.get(position).getBuy_money());
			holder.title.setText(list.get(position).getTitle());
		}
		
		holder.remain_count.setText("剩余:"+list.get(position).getRemain_count());
		
		holder.context_layout = (LinearLayout) convertView.findViewById(R.id.context_layout);
		holder.context_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.d("mmc", "---click");
				Intent intent = new Intent(mContext,LookCouponDetailActivity.class);
				
				// A failure while filling or starting the intent shows a busy toast instead of
				// propagating.
				try {
					twoDateEntity.setId(list.get(position).getId());
					twoDateEntity.setTitle(list.get(position).getTitle());
					bundle.putSerializable("NewDate", twoDateEntity);  
					intent.putExtras(bundle);    
					mContext.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(mContext, "网络繁忙中，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
		
		holder.delect=(TextView) convertView.findViewById(R.id.route_delete);
		holder.delect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// setmListener must be called before a delete tap, since the call goes through
				// that field.
				mListener.delectItem(position);
			}
		});
		
		

		//到期时间转换
		GetTimeUtil.getTime(Integer.parseInt(list.get(position).getEnd_time()));
		String end_time1=getTimeUtil.stringToDate(list.get(position).getEnd_time());
		holder.end_time.setText("有效期至:"+end_time1);
		// A null picture loads a fixed default image; otherwise the stored path is appended to the
		// site root.
		String img = list.get(position).getPicture();
		
		if (img != null) {
			
			ImageLoader.getInstance().displayImage("http://www.appsite.example/"+ list.get(position).getPicture(),holder.path,options);
		} else {
			ImageLoader.getInstance().displayImage("http://www.appsite.example/Public/Admin/images/share_default.png",holder.path,options);
		}

		return convertView;
	}
	
	/**
	 * These accessors read the list by position, so an out-of-range position throws.
	 */
	public String getAid(int position){
		return list.get(position).getId();
	}
	public CollectCouponEntity getNewDataEntity(int position){
		return list.get(position);
	}
	
	public String getName(int position){
		return list.get(position).getName();
	}
	
	public String getImageUrl(int position){
		return list.get(position).getPicture();
	}
	/**
	 * Implemented by the owner to act on a delete tap; receives the row position.
	 */
	public  interface onDelectListener{
		public abstract void delectItem(int which);
	}
	private onDelectListener mListener;
	public void setmListener(onDelectListener mListener){
		this.mListener=mListener;
	}
	
	
}
