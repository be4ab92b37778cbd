/*
 * Shows a grid of FindDataEntity logos, each cell a square image sized from the screen width
 * passed to the constructor. Each image is loaded from the site's base URL plus the entity's logo
 * path. getView reuses recycled cells, resizes and pads them on every call, and falls back to a
 * default share image when an entity has no logo.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.FindDataEntity;
import cn.norbedor.yibo.view.XCRoundImageViewByXfermode;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyGridAdapter extends BaseAdapter {
	private List<FindDataEntity> list = new ArrayList<FindDataEntity>();
	private Context mContext;
	private int screen_width;
	private int screen_height;

	public MyGridAdapter(Context mContext, List<FindDataEntity> data,
			int screen_width, int screen_height) {
		this.mContext = mContext;
		// The caller's list replaces the empty list from the field initializer and is not copied,
		// so later changes to it show up once the adapter redraws.
		this.list = data;
		this.screen_width = screen_width;
		this.screen_height = screen_height;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the FindDataEntity at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.find_grid_item, parent, false);
		}
		XCRoundImageViewByXfermode iv = BaseViewHolder.get(convertView,
				R.id.iv_item);
		iv.setType(2);
		RelativeLayout root_find_item = (RelativeLayout) convertView
				.findViewById(R.id.root_find_item);
		// Each image is a square of screen_width minus 10 pixels per side; for a width of 300 that
		// is 290 by 290, inside a root padded by 12 pixels on every side.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screen_width - 10,
				screen_width - 10);
		root_find_item.setPadding(12, 12, 12, 12);

		iv.setLayoutParams(params);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.yibo_bg) // resource
														// or
														// drawable
				.showImageOnFail(R.drawable.yibo_bg).cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		System.out.println("门面图片--------------------"+"http://www.mediashare.example/"+list.get(position).getLogo());
		// A null logo falls back to the default share image; a non-null one is trimmed so that
		// surrounding whitespace does not end up in the URL.
		String aa = list.get(position).getLogo();
		if(aa!=null){
			ImageLoader.getInstance().displayImage("http://www.mediashare.example/"+list.get(position).getLogo().trim(), iv, options);
		}else{
			ImageLoader.getInstance().displayImage("http://www.mediashare.example/Public/Admin/images/share_default.png", iv, options);
		}
		
		return convertView;
	}
}
