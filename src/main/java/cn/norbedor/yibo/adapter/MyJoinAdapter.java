/*
 * Binds a list of NewDataEntity items to joined-item rows, and keeps a ViewHolder as each row's
 * tag so recycled rows skip the view lookups. getView loads the avatar and up to two cover images
 * through the shared ImageLoader, and fills in the name, title, score, share count and formatted
 * start time. It stores the holder as the tag at the end. The position accessors read the same
 * list, so callers can act on a tapped row.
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
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.view.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyJoinAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	List<NewDataEntity> list;
	GetTimeUtil getTimeUtil;
	/**
	 * The list is not copied; changes the caller makes to it appear in later getView calls.
	 */
	public MyJoinAdapter(Context context, List<NewDataEntity> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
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
		ViewHolder viewHolder = null;
		// A recycled row supplies the holder saved by setTag at the end of an earlier call;
		// otherwise the row is inflated and its views are found once.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.my_join_item, null);
			viewHolder = new ViewHolder();
			viewHolder.roundImageView = (RoundImageView) convertView
					.findViewById(R.id.round_img);
			viewHolder.nameTxt = (TextView) convertView
					.findViewById(R.id.name_txt);
			viewHolder.contentTxt = (TextView) convertView
					.findViewById(R.id.content_txt);
			viewHolder.missionScoreTxt = (TextView) convertView
					.findViewById(R.id.mission_score_txt);
			viewHolder.rtsNumTxt = (TextView) convertView
					.findViewById(R.id.rts_num_txt);
			viewHolder.begindateTxt = (TextView) convertView
					.findViewById(R.id.begindate_txt);
			viewHolder.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageview1);
			viewHolder.imageView2 = (ImageView) convertView
					.findViewById(R.id.imageview2);

		}
		// Rebuilt per row: the yibo_bg drawable shows while loading and on failure, and RGB_565
		// uses half the bitmap memory of four-byte pixels.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.yibo_bg) // resource or drawable
		.showImageOnFail(R.drawable.yibo_bg)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(
				list.get(position).getHeard_url(),
				viewHolder.roundImageView, options);
		viewHolder.nameTxt.setText(list.get(position).getPublish_name());
		viewHolder.contentTxt.setText(list.get(position).getTitle());
		viewHolder.missionScoreTxt.setText("总积分:"
				+ list.get(position).getMission_score());
		viewHolder.rtsNumTxt.setText(list.get(position).getRts_num() + "人已转发");
		
		// begindate must be a decimal integer string; Integer.parseInt throws
		// NumberFormatException otherwise, and nothing here catches it.
		String time= GetTimeUtil.getTime(Integer.parseInt(list.get(position).getBegindate()));	
		viewHolder.begindateTxt.setText(time);

		// getCover_url must not be null. Every branch sets both cover views' visibility, so a
		// recycled row never shows a previous item's second cover. Zero covers hides both, one
		// shows only the first, and two or more show the first two; with three covers, index 2 is
		// not drawn.
		List<String> aa = list.get(position).getCover_url();
		if (aa.size()==0) {
			viewHolder.imageView1.setVisibility(View.GONE);
			viewHolder.imageView2.setVisibility(View.GONE);
		} else if(aa.size()==1) {
			viewHolder.imageView1.setVisibility(View.VISIBLE);
			viewHolder.imageView2.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(
					list.get(position).getCover_url().get(0),
					viewHolder.imageView1, options);
		}else if(aa.size() >= 2){
			viewHolder.imageView1.setVisibility(View.VISIBLE);
			viewHolder.imageView2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					list.get(position).getCover_url().get(0),
					viewHolder.imageView1, options);
			ImageLoader.getInstance().displayImage(
					list.get(position).getCover_url().get(1),
					viewHolder.imageView2, options);
		}

		// The tag is set again on every call; the recycled branch at the top reads it back.
		convertView.setTag(viewHolder);

		return convertView;
	}
	
	/**
	 * These accessors index the same list as getView, so they are valid only for positions
	 * 0..getCount()-1.
	 */
	public String  getAid(int position){
		return list.get(position).getId();
	}
	
	public String getName(int position){
		return list.get(position).getPublish_name();
	}
	
	public String getImageUrl(int position){
		return list.get(position).getHeard_url();
	}
	
	public NewDataEntity getNewDataEntity(int position){
		return list.get(position);
	}
	
	private static class ViewHolder {
		RoundImageView roundImageView;
		TextView nameTxt;
		TextView contentTxt;
		TextView missionScoreTxt;
		TextView rtsNumTxt;
		TextView begindateTxt;
		ImageView imageView1;
		ImageView imageView2;
	}
}
