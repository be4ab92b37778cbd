/*
 * Binds a list of NewDataEntity items to collected-item rows, and keeps a ViewHolder as each row's
 * tag so recycled rows reuse their views. getView fills in the avatar, name, title, score, share
 * count, start time and first cover image. It also wires two taps: the content area opens
 * WebActivity with the row's entity and type, and the delete text passes the row position to the
 * listener registered through setmListener. The position accessors read the same backing list that
 * getView draws from.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.ui.WebActivity;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.view.RoundImageView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCollectAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	List<NewDataEntity> list;
	GetTimeUtil getTimeUtil;
	/**
	 * Receives delete taps and stays null until setmListener is called.
	 */
	private onDelectListener mListener;

	/**
	 * Callback for the delete button; the int is the adapter position of the tapped row, so it
	 * indexes the same list this adapter holds.
	 */
	public interface onDelectListener {
		public void delectItem(int position);
	}

	public MyCollectAdapter(Context context, List<NewDataEntity> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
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
		ViewHolder viewHolder = null;
		// A recycled row already carries the holder saved by setTag at the end of an earlier call;
		// a fresh row is inflated and its views are looked up once here.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.my_collect_item_new, null);
			viewHolder = new ViewHolder();
			viewHolder.roundImageView = (ImageView) convertView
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
			viewHolder.round_title_iv = (RoundImageView) convertView
					.findViewById(R.id.round_title_iv);
			viewHolder.contextLayout = (RelativeLayout) convertView.findViewById(R.id.contentLayout);

		}
		
		// Listeners are set on every call, not only when the row is created, so a recycled row's
		// click uses its current position rather than the one it was built for.
		viewHolder.contextLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,WebActivity.class);
				try {
					// putExtra accepts the entity itself only if NewDataEntity is Serializable or
					// Parcelable; any exception while building or starting the intent is caught
					// and shown as a short toast (duration 0 is Toast.LENGTH_SHORT).
					intent.putExtra("NewDate", list.get(position));
					intent.putExtra("type", list.get(position).getType());
					mContext.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(mContext, "网络繁忙中，请稍后再试！", 0).show();
				}
			}
		});
		//删除已收藏
		viewHolder.delect = (TextView)convertView.findViewById(R.id.route_delete);
		// If setmListener was never called, the call on the null listener throws, and the catch
		// turns that into the same toast as a failed open.
		viewHolder.delect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					MyCollectAdapter.this.mListener.delectItem(position);
				} catch (Exception e) {
					Toast.makeText(mContext, "网络繁忙中，请稍后再试！", 0).show();
				}
			}
		});
		
		// Options are rebuilt for each row: yibo_bg shows while loading and on failure, images are
		// cached in memory and on disk, and RGB_565 decodes at two bytes per pixel instead of
		// four.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.yibo_bg) // resource or drawable
		.showImageOnFail(R.drawable.yibo_bg)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// The avatar goes through a new BitmapUtils per call, while the cover below uses the
		// shared ImageLoader singleton with the options above.
		BitmapUtils  bmUtils = new BitmapUtils(mContext);
		bmUtils.display(viewHolder.roundImageView, list.get(position).getHeard_url());
		viewHolder.nameTxt.setText(list.get(position).getPublish_name());
		viewHolder.contentTxt.setText(list.get(position).getTitle());
		viewHolder.missionScoreTxt.setText("总积分:"
				+ list.get(position).getMission_score());
		viewHolder.rtsNumTxt.setText(list.get(position).getRts_num() + "人已转发");

		// begindate is held as a string and must parse as a decimal int; otherwise
		// Integer.parseInt throws NumberFormatException out of getView, since nothing here catches
		// it.
		String time = GetTimeUtil.getTime(Integer.parseInt(list.get(position)
				.getBegindate()));
		viewHolder.begindateTxt.setText(time);
		List<String> aa = list.get(position).getCover_url();
		Log.d("mmc", "----cover_url--" + aa);
		// getCover_url must not be null. No covers hides the cover view; one or more shows only
		// the first, so an item with three covers displays cover 0 alone.
		if (aa.size() == 0) {
			viewHolder.round_title_iv.setVisibility(View.GONE);
		} else if (aa.size() == 1) {
			viewHolder.round_title_iv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					list.get(position).getCover_url().get(0),
					viewHolder.round_title_iv, options);
		} else if (aa.size() >= 2) {
			viewHolder.round_title_iv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					list.get(position).getCover_url().get(0),
					viewHolder.round_title_iv, options);
		}
		// Saving the holder as the tag is what lets the recycled branch at the top read it back.
		convertView.setTag(viewHolder);

		return convertView;
	}

	/**
	 * These accessors index the list directly, so they throw IndexOutOfBoundsException for
	 * positions outside 0..getCount()-1.
	 */
	public String getAid(int position) {
		return list.get(position).getId();
	}

	public String getName(int position) {
		return list.get(position).getPublish_name();
	}

	public String getImageUrl(int position) {
		return list.get(position).getHeard_url();
	}

	public NewDataEntity getNewDataEntity(int position) {
		return list.get(position);
	}

	private static class ViewHolder {
		ImageView roundImageView;
		TextView nameTxt;
		TextView contentTxt;
		RoundImageView round_title_iv;
		RelativeLayout contextLayout;
		TextView missionScoreTxt;
		TextView rtsNumTxt;
		TextView begindateTxt;
		TextView delect;
	}

	public void setmListener(onDelectListener mListener) {
		this.mListener = mListener;
	}
}
