/*
 * A GridView adapter that shows one remote image per cell from a list of image address strings.
 * Each getView call inflates a cell layout or reuses a recycled one, sizes the image view to the
 * width and height given to the constructor, and hands the address to the Universal Image Loader
 * singleton. That loader shows a placeholder drawable while loading and on failure, and caches in
 * memory and on disk. The adapter keeps no per-cell state beyond the shared list, so the list's
 * contents and order decide what each cell shows.
 */
package cn.norbedor.yibo.famouser.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.BaseViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用gridview加载图片
 */
@SuppressWarnings("unchecked")
public class ImageLoadGridAdapter extends BaseAdapter {
	/**
	 * Replaced by the caller's list in the constructor, so the empty initial list is never used
	 * once an instance exists.
	 */
	private List<String> list = new ArrayList<String>();
	private Context mContext;
	private int width;
	private int height;
	private static final int FAILURE = -1;
	private static final int PROCESSING = 1;

	public ImageLoadGridAdapter(Context context, List ToutiaoProduceList,
			int width, int height) {
		// Stores the caller's raw List reference rather than a copy, so later changes to that list
		// show up in the grid after notifyDataSetChanged; the unchecked annotation on the class
		// covers this raw assignment.
		this.list = ToutiaoProduceList;
		this.mContext = context;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the address string, so callers must index the
		// list themselves to get the URL.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is passed in; a recycled cell still has its old
		// child views, and the lines below overwrite them.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.image_download_item, parent, false);
		}
		ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
		TextView view = BaseViewHolder.get(convertView, R.id.resultView);
		ProgressBar bar = BaseViewHolder.get(convertView, R.id.progressBar);
		LinearLayout root_find_item = (LinearLayout) convertView
				.findViewById(R.id.root_find_item);
		// Layout params are reapplied on every bind because a recycled cell may come from a grid
		// built with other settings; for example, 200 by 150 fixes every image view at 200 by 150
		// pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		root_find_item.setPadding(15, 15, 15, 15);
		iv.setLayoutParams(params);

		// RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves bitmap
		// memory for cached grid images.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.buffer_img)
				.showImageOnFail(R.drawable.buffer_img).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		String aa = list.get(position);
		// A null entry falls back to a fixed default image address; a non-null entry is trimmed so
		// that leading or trailing whitespace does not change the requested address.
		if (aa != null) {
			ImageLoader.getInstance().displayImage(
					list.get(position).trim(), iv, options);
		} else {
			ImageLoader.getInstance()
					.displayImage(
							"http://www.sharepics.example//Public/Admin/images/share_default.png",
							iv, options);

		}

		return convertView;
	}

}
