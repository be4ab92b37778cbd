/*
 * Binds a list of NewDataEntity records to list rows in two layouts: ordinary task rows and
 * advertisement rows, chosen per item by its is_middle flag. getView first inflates or recovers a
 * view and its ViewHolder for the item's type, then fills it from the same list position in a
 * second switch. Normal rows clamp the remaining score at zero and pick a "grabbing" or "sold out"
 * status from it, and both row kinds load a cover image through the shared ImageLoader singleton.
 * The getAid, getName and getImageUrl accessors let callers read fields of a row by position.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.ui.NewsFragment;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.view.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
	/**
	 * Assigned only in the normal-row branch of getView and rebuilt on every such bind;
	 * advertisement rows reuse whatever value the last normal bind left here.
	 */
	private DisplayImageOptions options;
	Context mContext;
	/**
	 * The two type values must stay 0 and 1, because ListView needs each item view type to lie in
	 * the range from 0 to getViewTypeCount() minus one.
	 */
	private static final int TYPE_NORMAL = 0;
	private static final int TYPE_ADV = 1;
	private static final int VIEW_COUNT = 7;
	private LinearLayout newsll;
	GetTimeUtil getTimeUtil;
	List<NewDataEntity> list;
	String categoryId;
	/**
	 * One holder class serves both layouts; only the fields found in the layout that was inflated
	 * are set, and the rest stay null.
	 */
	private static class ViewHolder {
		TextView userName;
		RoundImageView roundImageView;
		TextView title;
		TextView remainScore;
		TextView missionScore;
		TextView rtsNum;
		TextView begindate;
		TextView id;
		ImageView imageView1;
		ImageView imageView2;
		ImageView recommend_img;
		RelativeLayout llayout;
		ImageView ivStatus;
		TextView tvStatus;
		TextView fromFamouser;

		RelativeLayout advise_ll;
		ImageView advise_iv;
		TextView advise_title_tv;
		TextView advise_from_tv;
		TextView advise_time_tv;

		ImageView qiang_img;

	}

	LayoutInflater mInflater;
	NewsFragment newsFragment;

	/**
	 * Click hook that hands over the clicked view together with its list position.
	 */
	public interface Callback {
		void click(View v, int position);
	}

	/**
	 * The list is kept by reference, so getCount and getView always read its current contents.
	 */
	public HomeAdapter(Context c, List<NewDataEntity> list,String categoryId,NewsFragment newsFragment) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
		this.categoryId = categoryId;
		this.newsFragment = newsFragment;
	}

	/**
	 * An item with is_middle equal to 1 becomes an advertisement row; any other value, or a null
	 * list, gives a normal row.
	 */
	@Override
	public int getItemViewType(int position) {
		int viewType;
		if (list != null) {
			viewType = list.get(position).getIs_middle() == 1 ? TYPE_ADV
					: TYPE_NORMAL;
		} else {
			viewType = TYPE_NORMAL;
		}
		return viewType;

	}

	/**
	 * BaseAdapter reports one type by default, so this returns 2, which covers TYPE_NORMAL and
	 * TYPE_ADV.
	 */
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		Log.d("mmc", "----lits:" + list.size());
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Runs in two passes: the first switch gets a view and holder that match the row type, and the
	 * second fills that holder from list.get(position).
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final int type = getItemViewType(position);

		switch (type) {
		case TYPE_NORMAL:

			// ListView hands back only a recycled view of the same type, so the holder cast from
			// the tag matches the layout being bound.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.home_item_new, null);
				viewHolder = new ViewHolder();
				viewHolder.llayout = (RelativeLayout) convertView
						.findViewById(R.id.llayout);
				// The tag holds the position at inflation time only; a recycled view keeps this
				// first value and it is not updated later.
				viewHolder.llayout.setTag(position);

				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title_txt);
				viewHolder.remainScore = (TextView) convertView
						.findViewById(R.id.textview1);

				viewHolder.begindate = (TextView) convertView
						.findViewById(R.id.begin_date_text);
				viewHolder.imageView1 = (ImageView) convertView
						.findViewById(R.id.image_view1);
				viewHolder.recommend_img = (ImageView) convertView
						.findViewById(R.id.recommend_img);
				viewHolder.ivStatus = (ImageView) convertView
						.findViewById(R.id.home_item_iv_status);
				viewHolder.tvStatus = (TextView) convertView
						.findViewById(R.id.home_item_tv_status);
				viewHolder.fromFamouser = (TextView) convertView
						.findViewById(R.id.home_item_fromFamous);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			break;
		case TYPE_ADV:

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_advertisement,
						null);
				viewHolder.advise_ll = (RelativeLayout) convertView
						.findViewById(R.id.advise_ll);
				viewHolder.advise_ll.setTag(position);
				viewHolder.advise_iv = (ImageView) convertView
						.findViewById(R.id.advise_iv);
				viewHolder.advise_title_tv = (TextView) convertView
						.findViewById(R.id.advise_title_tv);
				viewHolder.advise_from_tv = (TextView) convertView
						.findViewById(R.id.advise_from_tv);
				viewHolder.advise_time_tv = (TextView) convertView
						.findViewById(R.id.advise_time_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			break;
		default:
		}

		switch (type) {
		case TYPE_NORMAL:
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(
					R.drawable.yibo_bg) // 设置图片下载期间显示的图片
			.showImageOnFail(R.drawable.yibo_bg) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565).build();

			String price = list.get(position).getRemain_score();
			// Hiding uses INVISIBLE, so the label still takes up space, while the top badge below
			// uses GONE and gives up its space.
			if (list.get(position).getIs_famous() == 1) {
				viewHolder.fromFamouser.setVisibility(View.VISIBLE);
			} else {
				viewHolder.fromFamouser.setVisibility(View.INVISIBLE);
			}

			if (list.get(position).getIs_top() == 1) {
				viewHolder.recommend_img.setVisibility(View.VISIBLE);
			} else {
				viewHolder.recommend_img.setVisibility(View.GONE);
			}

			viewHolder.title.setText(list.get(position).getTitle());

			String Remain_score = list.get(position)
					.getRemain_score();
			// A text of "-0" is turned into "0.0" before parsing. Non-numeric text throws
			// NumberFormatException from parseDouble.
			if (Remain_score.equals("-0")) {
				Remain_score = "0.0";
			}
			double Remain_scoreD = Double.parseDouble(Remain_score);
			// Negative scores are clamped, so for example "-5" becomes 0.0 and the row reads 0.0
			// points, while "12.5" is shown as 12.5.
			if (Remain_scoreD <= 0.0) {
				Remain_scoreD = 0.0;
			}
			viewHolder.remainScore.setText(
					"剩余积分：" + Remain_scoreD + "分");

			// The exact comparison works because the clamp above writes the literal 0.0; any
			// positive value, even 0.01, takes the red "grabbing" branch.
			if (0.0 == Remain_scoreD) {
				viewHolder.ivStatus.setImageResource(R.drawable.sad);
				viewHolder.tvStatus.setText("抢完了");
				viewHolder.tvStatus.setTextColor(Color.parseColor("#333333"));
			} else {
				viewHolder.ivStatus.setImageResource(R.drawable.fire);
				viewHolder.tvStatus.setTextColor(Color.RED);
				viewHolder.tvStatus.setText("疯抢中");
			}


			// begindate must hold an integer string; the parsed int is handed to
			// GetTimeUtil.getTime to make the shown text.
			String time = GetTimeUtil.getTime(Integer.parseInt(list.get(position).getBegindate()));
			viewHolder.begindate.setText(time);
			String path = list.get(position).getPath();
			// path is relative and is added to a fixed host prefix; a null or empty path shows the
			// bundled default image instead.
			if (path != null && !"".equals(path)) {
				ImageLoader.getInstance().displayImage("http://www.app-host.example/" + list.get(position).getPath(),
						viewHolder.imageView1, options);
			} else {
				viewHolder.imageView1.setImageResource(R.drawable.defalut_yibo);
			}

			break;
		case TYPE_ADV:
			// Advertisement rows load their image the same way as normal rows but pass the shared
			// options field.
			String advise_icon = list.get(position).getPath();
			if (advise_icon!=null&&!"".equals(advise_icon)) {
				// 加载图片
				ImageLoader.getInstance().displayImage("http://www.app-host.example/" + advise_icon,
						viewHolder.advise_iv, options);
			} else {
				viewHolder.advise_iv.setImageResource(R.drawable.defalut_yibo);
			}
			
			viewHolder.advise_title_tv.setText(list.get(position).getTitle());
			viewHolder.advise_from_tv.setText(list.get(position).getPublish_name());
			String advise_time = GetTimeUtil.getTime(Integer.parseInt(list.get(position).getBegindate()));
			viewHolder.advise_time_tv.setText(advise_time);
			break;
		}

		return convertView;
	}

	public String getAid(int i) {
		return list.get(i).getId();
	}

	public NewDataEntity getNewDataEntity(int i) {
		return list.get(i);
	}

	public String getName(int i) {
		return list.get(i).getPublish_name();
	}

	/**
	 * Reads the second cover URL, so the item needs at least two entries in its cover list.
	 */
	public String getImageUrl(int i) {
		return list.get(i).getCover_url().get(1);
	}

}
