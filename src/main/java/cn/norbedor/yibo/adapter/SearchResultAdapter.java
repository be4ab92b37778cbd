/*
 * Fills search-result rows from a list of TwoDateEntity records: title, short comment, remaining
 * count, distance, shop picture, and either the two prices or a free tag depending on card type.
 * getView reuses rows through the ViewHolder stored as the row tag. The public getters expose a
 * record's id, name, picture path or the record itself by position, all read from the list the
 * caller passed in.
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
import cn.norbedor.yibo.entity.TwoDateEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	private List<TwoDateEntity> list;

	public SearchResultAdapter(Context context, List<TwoDateEntity> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;

	}

	@Override
	public int getCount() {
		System.out.println("||||||---》search Data" + list.size());
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows handed back by the list view keep their ViewHolder in the tag. Only new rows
		// inflate the layout and look up their children.
		if (convertView != null) {
			// 拿到当前的tag。
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(
					R.layout.activity_search_result_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.old_price = (TextView) convertView
					.findViewById(R.id.old_price);
			holder.now_price = (TextView) convertView
					.findViewById(R.id.now_price);
			holder.only = (TextView) convertView.findViewById(R.id.only);
			holder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			holder.shop_head_icon = (ImageView) convertView
					.findViewById(R.id.shop_head_icon);
			holder.is_free = (TextView) convertView.findViewById(R.id.is_free);
			convertView.setTag(holder);
		}

		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.buffer_img) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.buffer_img) // 设置图片加载/解码出现问题时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Only card_type 1 is treated as paid: both price views appear, each built as ¥ plus the
		// amount plus 元, and the free tag is hidden. Every other type reverses that.
		if (list.get(position).getCard_type() == 1) {
			holder.is_free.setVisibility(View.GONE);
			holder.old_price.setVisibility(View.VISIBLE);
			holder.now_price.setVisibility(View.VISIBLE);
			holder.old_price.setText("¥" + list.get(position).getWorth_money()
					+ "元");
			holder.now_price.setText("¥" + list.get(position).getBuy_money()
					+ "元");

		} else {
			holder.is_free.setVisibility(View.VISIBLE);
			holder.old_price.setVisibility(View.GONE);
			holder.now_price.setVisibility(View.GONE);
		}

		holder.title.setText(list.get(position).getTitle());
		holder.desc.setText(list.get(position).getShort_comment());
		holder.only.setText(list.get(position).getSurplus_count());
		// Distance arrives in metres as a string. null skips the update entirely, and a
		// non-numeric value makes parseDouble throw. Values over 1000 become kilometres with one
		// decimal place, so 2468 gives 2.468 and prints 2.5km. Values of 1000 or less are cut to a
		// whole number, so 350.9 prints 350m.
		String dis = list.get(position).getDistance();
		if(dis!=null){
		double m=Double.parseDouble(dis);
		String dFlag="m";
		String distances;
		if(m>1000){
			dFlag="km";
			m=m/1000;
			DecimalFormat df = new DecimalFormat("###.0");  
		    distances = df.format(m);  
		}else{
			distances=(int)m+"";
		}
		holder.distance.setText(distances+ dFlag);
		}
		String picture = list.get(position).getPicture();
		// A null picture throws on length. An empty one falls back to the default share image;
		// otherwise the path is appended to the host base URL.
		if (picture.length() != 0) {
			ImageLoader.getInstance().displayImage(
					"http://www.coupon-host.example/"
							+ list.get(position).getPicture(),
					holder.shop_head_icon, options);

		} else {
			ImageLoader.getInstance().displayImage(
					"http://www.coupon-host.example/Public/Admin/images/share_default.png",
					holder.shop_head_icon, options);
		}
		return convertView;

	}

	class ViewHolder {
		TextView title;
		TextView desc;
		TextView old_price;
		TextView now_price;
		TextView only;
		TextView distance;
		ImageView shop_head_icon;
		TextView is_free;
	}

	/**
	 * Returns the id of the record itself, since getItemId gives 0 for every row.
	 */
	public String getAid(int position) {
		return list.get(position).getId();
	}

	public TwoDateEntity getTwoDateEntity(int position) {
		return list.get(position);
	}

	public String getName(int position) {
		return list.get(position).getName();
	}

	public String getImageUrl(int position) {
		return list.get(position).getPicture();
	}

}
