/*
 * Binds ResManagerEntity records, one per linked social account, to rows showing the platform
 * icon, account username, completed task count, score in yuan and review status. getView recycles
 * rows through a ViewHolder, and getResManagerEntity gives callers the typed record for a
 * position.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.ResManagerEntity;
import cn.norbedor.yibo.util.GetTimeUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ResManagerAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater mInflater;
	List<ResManagerEntity> list;

	GetTimeUtil getTimeUtil;

	public ResManagerAdapter(Context context, List<ResManagerEntity> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;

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
		ViewHolder holder = null;
		// On a recycled row the holder comes from the tag. On a new row the holder is filled here
		// and attached by the setTag call at the end of the method, which runs on both paths.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.activity_res_manager_item,
					null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.tv_ischeck = (TextView) convertView
					.findViewById(R.id.tv_ischeck);
			holder.iv_pla_id = (ImageView) convertView.findViewById(R.id.iv_pla_id);
			
		}
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.yibo_bg)
				.showImageOnFail(R.drawable.yibo_bg).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		/**
		 * 1=新浪微博 2=微信朋友圈 5=微信好友
		 */
		if(list.get(position).getPlatform_id().equals("1")){
			holder.iv_pla_id.setImageResource(R.drawable.sina_weibo);
		}
		if(list.get(position).getPlatform_id().equals("2")){
			holder.iv_pla_id.setImageResource(R.drawable.weixin_firend_logo);
		}
		if(list.get(position).getPlatform_id().equals("5")){
			holder.iv_pla_id.setImageResource(R.drawable.weixin_logo);
		}
		holder.tv_title.setText(list.get(position).getPlatform_username());
		// The text reads as completed N tasks, with N taken from the record's getCount.
		holder.tv_desc.setText("已完成"+list.get(position).getCount()+"个任务");
		holder.tv_money.setText(list.get(position).getScore()+"元");
		// status must be non-null, like platform_id above, because equals is called on it. The
		// values 0, 1 and 2 map to pending review, verified and rejected.
		String status = list.get(position).getStatus();
	    if(status.equals("0")){
	    	holder.tv_ischeck.setText("待审核中");
	    }
	    if(status.equals("1")){
	    	holder.tv_ischeck.setText("已认证");
	    }
	    if(status.equals("2")){
	    	holder.tv_ischeck.setText("审核不通过");
	    }
	    convertView.setTag(holder);
		return convertView;
	}
	/**
	 * Holds the row's views between getView calls, stored as the row tag.
	 */
	static class ViewHolder {
		TextView tv_money;
		TextView tv_title;
		TextView tv_desc;
		TextView tv_ischeck;
		ImageView iv_pla_id;
		
	}
	/**
	 * Returns the backing record at a position, the same object as getItem but already typed.
	 */
	public ResManagerEntity getResManagerEntity(int position){
		return list.get(position);
	}

}
