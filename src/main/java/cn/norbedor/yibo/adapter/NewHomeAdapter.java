/*
 * Renders home-feed rows for a list of NewDataEntity items, choosing for each row between text
 * only, a right thumbnail, a large bottom image and a three-image strip. The choice depends on the
 * number of cover URLs and on where the position falls in a repeating block of 15 rows, which is
 * stored in the current field during each getView call. The categoryId given at construction
 * decides whether the remaining-score block can appear. In category "1" the block shows unless the
 * score is "0", in which case the over badge replaces it. The position accessors read the same
 * list.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import cn.norbedor.yibo.util.GetTimeUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewHomeAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	List<NewDataEntity> list;
	GetTimeUtil getTimeUtil;
	/**
	 * getView calls equals on this value, so it must not be null.
	 */
	String categoryId;
	/**
	 * Index of the 15-row block that holds the row being drawn; it is rewritten in each getView
	 * call before the layout is chosen and read only within that call.
	 */
	int current=0;
	public NewHomeAdapter(Context context, List<NewDataEntity> list,String categoryId) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
		this.categoryId = categoryId;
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
		ViewHolder viewHolder;
		if (convertView != null) {
			// Recycled rows carry the holder set when they were first inflated, so the lookups
			// below run once per row view.
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.home_fragment_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.new_title_txt);
			viewHolder.remainScore = (TextView) convertView.findViewById(R.id.remain_score_txt);
			viewHolder.rtsNum = (TextView) convertView.findViewById(R.id.rts_num_txt);
			viewHolder.begindate = (TextView) convertView.findViewById(R.id.begin_date_txt);
			viewHolder.imageView1 = (ImageView)convertView.findViewById(R.id.image_view1);
			viewHolder.imageView2 = (ImageView)convertView.findViewById(R.id.image_view2);
			viewHolder.imageView3 = (ImageView)convertView.findViewById(R.id.image_view3);
			viewHolder.bottomImage = (ImageView)convertView.findViewById(R.id.bottom_image);
			viewHolder.rightImage = (ImageView)convertView.findViewById(R.id.image_right);
			viewHolder.imagesLayout = (LinearLayout)convertView.findViewById(R.id.images_layout);
			viewHolder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.re_layout);
			viewHolder.recommenBottom = (ImageView)convertView.findViewById(R.id.recommend_bottom);
			viewHolder.txtRelayout = (RelativeLayout)convertView.findViewById(R.id.txt_relayout);
			viewHolder.txtLayout = (LinearLayout)convertView.findViewById(R.id.txt_layout);
			viewHolder.remainScoreLayout = (RelativeLayout)convertView.findViewById(R.id.remain_score_layout);
			viewHolder.beginDateLayout = (RelativeLayout)convertView.findViewById(R.id.begin_date_layout);
			viewHolder.rtsNumRelayout = (RelativeLayout)convertView.findViewById(R.id.rts_num_relayout);
			viewHolder.newOverImg = (ImageView)convertView.findViewById(R.id.new_over_img);
			convertView.setTag(viewHolder);
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.yibo_bg) // resource or drawable
		.showImageOnFail(R.drawable.yibo_bg)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		NewDataEntity dataEntity = list.get(position);
		viewHolder.title.setText(dataEntity.getTitle());
		
		// The score arrives as a string; exactly "0" swaps the score block for the over image,
		// while any other value, including null, keeps the score visible.
		String s = dataEntity.getRemain_score();
		viewHolder.remainScore.setText(s);
		if("0".equals(s)){
			viewHolder.remainScoreLayout.setVisibility(View.GONE);
			viewHolder.newOverImg.setVisibility(View.VISIBLE);
		}else{
			viewHolder.remainScoreLayout.setVisibility(View.VISIBLE);
			viewHolder.newOverImg.setVisibility(View.GONE);
		}
		viewHolder.rtsNum.setText(dataEntity.getRts_num());
		// begindate must parse as a decimal int, or Integer.parseInt throws NumberFormatException
		// out of getView; the formatted text is trimmed before display.
		String time = GetTimeUtil.getTime(Integer.parseInt(dataEntity.getBegindate()));
		viewHolder.begindate.setText(time.trim());
		
		List<String> images = dataEntity.getCover_url();
		//推荐
		viewHolder.recommenBottom.setImageResource(R.drawable.recommend_bottom);
		// Integer division groups rows in 15s, and the checks below match exactly when position
		// mod 15 is 4, 9 or 10. For position 19, (19+1)/15 is 1 and 19 equals 1*15+4. For position
		// 14, current is also 1, but 14 matches none of 19, 24 or 25.
		current = (position+1)/15;
		// Every branch sets all four image containers, so a recycled row does not keep the
		// previous item's layout; with no covers, only the text shows.
		if (images.size() == 0) {
			
			viewHolder.imagesLayout.setVisibility(View.GONE);
			viewHolder.bottomImage.setVisibility(View.GONE);
			viewHolder.rightImage.setVisibility(View.GONE);
			viewHolder.relativeLayout.setVisibility(View.GONE);
			
		}else if(images.size()==1 || images.size()==2){
			// With one or two covers, the featured positions show the first cover large at the
			// bottom and every other position shows it as a right thumbnail; a second cover is
			// never drawn.
			if((current*15+4)==position || (current*15+9)==position || (current*15+10)==position){
				viewHolder.imagesLayout.setVisibility(View.GONE);
				viewHolder.bottomImage.setVisibility(View.VISIBLE);
				viewHolder.rightImage.setVisibility(View.GONE);
				viewHolder.relativeLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						dataEntity.getCover_url().get(0),
						viewHolder.bottomImage, options);
			}else{
				viewHolder.imagesLayout.setVisibility(View.GONE);
				viewHolder.bottomImage.setVisibility(View.GONE);
				viewHolder.rightImage.setVisibility(View.VISIBLE);
				viewHolder.relativeLayout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						dataEntity.getCover_url().get(0),
						viewHolder.rightImage, options);
			}
		}else{
			// With three or more covers, positions 4 and 10 of each block show the first three
			// covers in the strip, and position 9 shows the first cover large at the bottom. The
			// rest fall back to the right thumbnail. The second test is a separate if, but 9 can
			// never equal 4 or 10 in the same block, so only one layout is applied.
			if((current*15+4)==position || (current*15+9)==position || (current*15+10)==position){
				if((current*15+4)==position || (current*15+10)==position){
					viewHolder.imagesLayout.setVisibility(View.VISIBLE);
					viewHolder.bottomImage.setVisibility(View.GONE);
					viewHolder.rightImage.setVisibility(View.GONE);
					viewHolder.relativeLayout.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							dataEntity.getCover_url().get(0),
							viewHolder.imageView1, options);
					ImageLoader.getInstance().displayImage(
							dataEntity.getCover_url().get(1),
							viewHolder.imageView2, options);
					ImageLoader.getInstance().displayImage(
							dataEntity.getCover_url().get(2),
							viewHolder.imageView3, options);
				}if((current*15+9)==position ){
					viewHolder.imagesLayout.setVisibility(View.GONE);
					viewHolder.bottomImage.setVisibility(View.VISIBLE);
					viewHolder.rightImage.setVisibility(View.GONE);
					viewHolder.relativeLayout.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							dataEntity.getCover_url().get(0),
							viewHolder.bottomImage, options);
				}
				
			}else{
				viewHolder.imagesLayout.setVisibility(View.GONE);
				viewHolder.bottomImage.setVisibility(View.GONE);
				viewHolder.rightImage.setVisibility(View.VISIBLE);
				viewHolder.relativeLayout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						dataEntity.getCover_url().get(0),
						viewHolder.rightImage, options);
			}
		}
		// This reads rightImage's visibility after the branch above has set it for this row, so it
		// must stay below that branch. Both categories reach the same result for the marker: it is
		// hidden beside a thumbnail and shown with white_img for text-only, bottom-image and strip
		// rows.
		if(categoryId.equals("1")){
			if(viewHolder.rightImage.getVisibility()==View.VISIBLE || images.size()==0){
				viewHolder.recommenBottom.setVisibility(View.GONE);
			}else{
				viewHolder.recommenBottom.setVisibility(View.VISIBLE);
				viewHolder.recommenBottom.setImageResource(R.drawable.white_img);
			}
			if(images.size()==0){
				viewHolder.recommenBottom.setVisibility(View.VISIBLE);
				viewHolder.recommenBottom.setImageResource(R.drawable.white_img);
			}
		}else{
			// Outside category "1", the score block and over badge are hidden regardless of what
			// the score check above decided.
			viewHolder.newOverImg.setVisibility(View.GONE);
			viewHolder.remainScoreLayout.setVisibility(View.GONE);
			if(viewHolder.rightImage.getVisibility()==View.VISIBLE || images.size()==0){
				viewHolder.recommenBottom.setVisibility(View.GONE);
			}else{
				viewHolder.recommenBottom.setVisibility(View.VISIBLE);
				viewHolder.recommenBottom.setImageResource(R.drawable.white_img);
			}
			if(images.size()==0){
				viewHolder.recommenBottom.setVisibility(View.VISIBLE);
				viewHolder.recommenBottom.setImageResource(R.drawable.white_img);
			}
		}

		return convertView;
	}
	
	/**
	 * getAid, getNewDataEntity and getName index the list directly, so positions must lie in
	 * 0..getCount()-1.
	 */
	public String  getAid(int position){
		return list.get(position).getId();
	}
	
	public NewDataEntity getNewDataEntity(int position){
		return list.get(position);
	}
	
	public String getName(int position){
		return list.get(position).getPublish_name();
	}
	
	/**
	 * Returns the second cover URL, not the first, so the item needs at least two covers or get(1)
	 * throws IndexOutOfBoundsException.
	 */
	public String getImageUrl(int position){
		return list.get(position).getCover_url().get(1);
	}
	
	private static class ViewHolder {
		ImageView rightImage;
		ImageView bottomImage;
		ImageView newOverImg;
		ImageView recommenBottom;
		TextView id;
		TextView missionScore;
		TextView begindate;
		TextView userName;
		TextView title;
		TextView remainScore;
		TextView rtsNum;
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		LinearLayout imagesLayout;
		RelativeLayout beginDateLayout;
		RelativeLayout rtsNumRelayout;
		RelativeLayout remainScoreLayout;
		RelativeLayout relativeLayout;
		RelativeLayout txtRelayout;
		LinearLayout txtLayout;
	}

}
