/*
 * Builds the home screen's coupon list, where position 0 uses a larger layout and every other row
 * uses a normal one. Instead of recycling convertView, getView caches one fully bound View per
 * position in lmap, so each row is inflated and filled once. notifyDataSetChanged is overridden to
 * empty that cache so the next layout pass rebinds from the list. A built row shows either a
 * voucher block with worth and old and new prices or a discount block, plus a random background
 * colour, the shop name, score, remaining count, a formatted distance and a shop image. Helper
 * getters let callers read an entity, or its id, goods name or picture path, by position.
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
import cn.norbedor.yibo.entity.TwoDateEntity;
import cn.norbedor.yibo.util.GetTimeUtil;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class Home2Adapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	List<TwoDateEntity> list;

	GetTimeUtil getTimeUtil;
	/**
	 * These hold the blocks of the row being built and are reassigned on each build, so they refer
	 * only to the most recent row. They are used solely within that build.
	 */
	RelativeLayout rl_youhuijuan, rl_daijinjuan, rl_two_bg;
	/**
	 * View type ids must stay within 0 to getViewTypeCount()-1, or the list's recycler rejects
	 * them.
	 */
	private static final int BIG = 0;
	private static final int NORMAL = 1;
	/**
	 * There are six backgrounds, and the random index in getView relies on this length being
	 * exactly six.
	 */
	private int[] bgId = { R.drawable.bg_blue, R.drawable.bg_green,
			R.drawable.bg_hblue, R.drawable.bg_orange, R.drawable.bg_horange,
			R.drawable.bg_lqing};
	private int type;
	/**
	 * Maps each position to its fully bound row view. An entry persists until notifyDataSetChanged
	 * clears the map.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public Home2Adapter(Context context, List<TwoDateEntity> list1) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.list = list1;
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
	public int getItemViewType(int position) {

		if (position == 0) {
			type = BIG;
		} else {
			type = NORMAL;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}

	@Override
	public void notifyDataSetChanged() {
		lmap.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// convertView is ignored here. The row comes from lmap, or is built and put into it.
		type = getItemViewType(position);
		View view;
		// Data is bound only when a position is first built. After that the cached view is
		// returned unchanged until the next notifyDataSetChanged clears the cache.
		if (lmap.get(position) == null) {
			if (type == NORMAL) {
				view = mInflater.inflate(R.layout.home_item2, null);
			} else {
				view = mInflater.inflate(R.layout.home_item2_copy, null);
			}
			viewHolder = new ViewHolder();

			rl_youhuijuan = (RelativeLayout) view
					.findViewById(R.id.rl_youhuijuan);
			rl_daijinjuan = (RelativeLayout) view
					.findViewById(R.id.rl_daijinjuan);
			rl_two_bg = (RelativeLayout) view.findViewById(R.id.rl_two_bg);

			viewHolder.shop_name = (TextView) view
					.findViewById(R.id.shop_name);
			viewHolder.suplus_score = (TextView) view
					.findViewById(R.id.suplus_score);
			viewHolder.suplus_num = (TextView) view
					.findViewById(R.id.suplus_num);
			viewHolder.distance = (TextView) view.findViewById(R.id.distance);
			viewHolder.shop_head = (ImageView) view.findViewById(R.id.shop_head);
			viewHolder.tv_coupon_worth = (TextView) view.findViewById(R.id.tv_coupon_worth);
			viewHolder.tv_coupon_desc = (TextView) view.findViewById(R.id.tv_coupon_desc);
			viewHolder.tv_daijin_worth = (TextView) view
					.findViewById(R.id.tv_daijin_worth);
			viewHolder.desc_daijin = (TextView) view.findViewById(R.id.desc_daijin);
			viewHolder.tv_old_price = (TextView) view
					.findViewById(R.id.tv_old_price);
			viewHolder.tv_price = (TextView) view
					.findViewById(R.id.tv_price);
			
			viewHolder.get_coupon_over = (ImageView) view.findViewById(R.id.get_coupon_over);
			lmap.put(position, view);
			view.setTag(viewHolder);
			DisplayImageOptions options;
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.yibo_bg) // 设置图片下载期间显示的图片
					.showImageOnFail(R.drawable.yibo_bg) // 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build(); // 创建配置过得DisplayImageOption对象

			String worth = list.get(position).getWorth_money();
			// Card type 1 shows the voucher block with worth, short comment and old and new
			// prices; for example, worth "50" and buy money "30" give "¥50元" and "¥30元". Any other
			// type shows the discount block, whose worth and description are filled just below for
			// every row.
			if(list.get(position).getCard_type() == 1){//代金卷
				rl_daijinjuan.setVisibility(View.VISIBLE);
				rl_youhuijuan.setVisibility(View.GONE);
				
				viewHolder.tv_daijin_worth.setText(worth);
				viewHolder.desc_daijin.setText(list.get(position).getShort_comment());
				viewHolder.tv_old_price.setText("¥"+list.get(position).getWorth_money()+"元");
				viewHolder.tv_price.setText("¥"+list.get(position).getBuy_money()+"元");
			}else{//折扣卷
				rl_daijinjuan.setVisibility(View.GONE);
				rl_youhuijuan.setVisibility(View.VISIBLE);
			}
			// Math.random() * 6 floors to 0..5, a valid index into the six backgrounds. Because
			// views are cached, each position keeps its colour until the data changes.
			int jj = (int) (Math.random() * 6);
			rl_two_bg.setBackgroundResource(bgId[jj]);
			viewHolder.tv_coupon_worth.setText(worth);
			viewHolder.tv_coupon_desc.setText(list.get(position).getShort_comment());
			
			String isfree = list.get(position).getIs_free();
			list.get(position).getScore();
			list.get(position).getSurplus_count();
			
			// Only "1" makes the overlay image visible. Otherwise its visibility is left as the
			// layout defines it, which holds because each view here comes from a fresh inflation,
			// never from a recycled row.
			if(isfree.equals("1")){
				viewHolder.get_coupon_over.setVisibility(View.VISIBLE);
			}
			
			viewHolder.shop_name.setText(list.get(position).getName());
			viewHolder.suplus_score.setText(list.get(position).getScore() + "");
			viewHolder.suplus_num.setText(list.get(position).getSurplus_count());

			String dis = list.get(position).getDistance();
			
			System.out.println("=========="+"latitude"+"===========" + list.get(position).getLatitude());
			System.out.println("=========="+"longitude"+"===========" + list.get(position).getLongitude());
			System.out.println("=========="+"getDistance"+"===========" + list.get(position).getDistance());
			LatLng mStartPoint=new LatLng(113.280640, 23.125177);
			LatLng mEndPoint=new LatLng(list.get(position).getLatitude(), list.get(position).getLongitude());
			
			float distance = AMapUtils.calculateLineDistance(mStartPoint, mEndPoint);
			System.out.println("=distance====vs"+distance/1000+("dis==========" + dis));
			/*
			 * 对获得的距离进行处理
			 */
			if (dis != null) {
				// Distances above 1000 are divided by 1000 and shown in km with one decimal, so
				// "1500" becomes "1.5km". Distances of 1000 or less are truncated to whole metres,
				// so "850.7" becomes "850m". A null distance leaves the text as laid out, and a
				// non-numeric string makes parseDouble throw NumberFormatException.
				double m = Double.parseDouble(dis);
				String dFlag = "m";
				String distance1;
				if (m > 1000) {
					m = m / 1000;
					dFlag = "km";
					distance1 = new DecimalFormat("###.0").format(m);
				} else {
					distance1 = (int) m + "";
				}
				viewHolder.distance.setText(distance1 + dFlag);
			}

			// An empty picture path loads the default share image. A non-empty path is appended,
			// untrimmed, to the site address.
			if (list.get(position).getPicture().length() != 0) {
				ImageLoader.getInstance().displayImage("http://www.coupon-site.example/" + list.get(position).getPicture(),
						viewHolder.shop_head, options);
			} else {
				ImageLoader
						.getInstance()
						.displayImage(
								"http://www.coupon-site.example/Public/Admin/images/share_default.png",
								viewHolder.shop_head, options);
			}
		} else {
			// A cached view is returned as is: its holder is read back but nothing rebinds, so the
			// row keeps the data it had when it was built.
			view = lmap.get(position);
			viewHolder = (ViewHolder) view.getTag();
		}
		return view;
	}

	/**
	 * These lookups by position read the backing list directly and throw IndexOutOfBoundsException
	 * for a position outside it.
	 */
	public String getAid(int position) {
		return list.get(position).getId();
	}

	public TwoDateEntity getTwoDateEntity(int position) {
		return list.get(position);
	}
	public String getName(int position) {
		return list.get(position).getGoods_name();
	}
	public String getImageUrl(int position) {
		return list.get(position).getPicture();
	}
	/**
	 * Holds the child views of one row and keeps them attached to the cached view through its tag.
	 */
	private static class ViewHolder {

		TextView shop_name;
		TextView suplus_score;
		TextView suplus_num;
		TextView distance;
		ImageView shop_head;
		
		TextView tv_coupon_worth, tv_coupon_desc;
		ImageView get_coupon_over;
		
		TextView tv_daijin_worth, desc_daijin;
		TextView tv_old_price, tv_price;
		TextView tv_free;
	}
}
