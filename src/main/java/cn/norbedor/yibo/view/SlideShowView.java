/*
 * Shows a ViewPager carousel of images loaded with Universal Image Loader, one ImageView per
 * LoopImgEntity, and advances it every four seconds. setImageURLS rebuilds the image views and the
 * adapter and restarts the timer. The timer runs SlideShowTask on its own thread, which bumps the
 * shared currentItem and posts to the handler so the page change happens on the view's thread. A
 * page change listener keeps currentItem in step with the visible page and wraps between the first
 * and last pages. Tapping a page opens its URL in webActivity1.
 */
package cn.norbedor.yibo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.LoopImgEntity;
import cn.norbedor.yibo.ui.webActivity1;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 轮播滚动图
 * 
 */
public class SlideShowView extends FrameLayout {

	private Context mContext;
	// 使用universal-image-loader框架优化加载图片
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ViewPager viewPager;
	private List<ImageView> listImageViews;// 存放滚动的图片
	private List<View> listDotViews;// 存放滚动小点
	private List<LoopImgEntity> list;
	/**
	 * Shared between the timer thread, which advances it, and the UI thread, which reads it in the
	 * handler and overwrites it in onPageSelected.
	 */
	private int currentItem = 0; // 当前图片的索引号
	private ScheduledExecutorService scheduledExecutorService;
	private GestureDetector mDetector;
	private static final boolean isAutoPlay = true;
	private View.OnClickListener clickListener;

	public void setOnClickEmbeded(View.OnClickListener click) {
		this.clickListener = click;
	}

	public GestureDetector getGestureDetector() {
		return mDetector;
	}


	/**
	 * Each constructor delegates down to the three-argument one, which already calls init; the
	 * later calls find the layout inflated and leave it.
	 */
	public SlideShowView(Context context) {
		this(context, null);
		this.mContext = context;
		init();
		this.setFocusable(true);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.mContext = context;
		this.setFocusable(true);
		init();
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		this.setFocusable(true);
		init();
	}

	@SuppressLint("NewApi") private void init() {
		if (viewPager != null) {
			return;
		}
		// 初始化图片加载设置
		initImageOptions();
		listImageViews = new ArrayList<ImageView>();
		listDotViews = new ArrayList<View>();
		LayoutInflater.from(getContext()).inflate(R.layout.layout_slideshow, this,
				true);
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		// 先用一条占位数据初始化
		LoopImgEntity loopImgEntity = new LoopImgEntity();
		// The placeholder gives the pager one page right away; setImageURLS then builds one view
		// for it and starts the timer.
		loopImgEntity.setPath("aa");
		loopImgEntity.setUrl("aa");
		list = new ArrayList<LoopImgEntity>();
		list.add(loopImgEntity);

		setImageURLS(list);

	}

	/**
	 * 初始化图片加载设置
	 */
	private DisplayImageOptions initImageOptions() {
		// Built once and reused. The same white drawable stands in while loading, for an empty URI
		// and on failure. RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.white_img)
					.showImageForEmptyUri(R.drawable.white_img).showImageOnFail(R.drawable.white_img).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return options;
	}

	/**
	 * 开始轮播图切换
	 */
	public void startPlay() {
		// Each call makes a new single-thread executor, so stopPlay must come first or the old
		// timer keeps running alongside it. The first switch comes 4 seconds after the call, then
		// every 4 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 4, 4,
				TimeUnit.SECONDS);
	}

	/**
	 * 停止轮播图切换
	 */
	public void stopPlay() {
		if (scheduledExecutorService != null){
			// shutdown cancels the pending periodic task under the executor's default policy, so
			// no further switches are scheduled.
			scheduledExecutorService.shutdown();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentItem);
		};
	};

	/**
	 * 初始化图片资源
	 */
	public void setImageURLS(List<LoopImgEntity> list) {
		this.list = list;
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		listImageViews.clear();
		listDotViews.clear();
		for (int i = 0; i < list.size(); i++) {
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The tag carries the image path, and instantiateItem reads it back as the URI to
			// load.
			view.setTag(list.get(i).getPath());
			//禁止滚动轮播图时继续滑动父容器
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the touch for the pager to handle; the call only
					// keeps the parent from intercepting the gesture.
					SlideShowView.this.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});

			listImageViews.add(view);
		}
		// A fresh adapter makes the pager query getCount again for the new list, and the timer is
		// then restarted so its count begins again.
		viewPager.setAdapter(new MyPagerAdapter());
		stopPlay();
		startPlay();
	}

	/**
	 * 设置上一张显示的图片
	 */
	public void setUpPhoto() {
		// Wraps backward: with 3 pages, page 0 goes to 2. Otherwise it steps back from
		// currentItem, which onPageSelected keeps equal to the shown page.
		if (viewPager.getCurrentItem() == 0) {
			viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
		} else {
			viewPager.setCurrentItem(currentItem - 1);
		}
	}

	/**
	 * 设置下一张显示的图片
	 */
	public void setNextPhoto() {
		// Wraps forward: with 3 pages, page 2 goes to 0.
		if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
			viewPager.setCurrentItem(0);
		} else {
			viewPager.setCurrentItem(currentItem + 1);
		}
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			// After setImageURLS swaps in a shorter list, the pager can still destroy old
			// positions beyond it, so those positions are skipped.
			if (position < listImageViews.size()){
				((ViewPager) container).removeView(listImageViews.get(position));
			}
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return listImageViews.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			ImageView imageView = listImageViews.get(position);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri content_url = Uri.parse(
							list.get(position).getUrl());
					if(content_url.toString().indexOf("http://") != -1){
						Intent intent = new Intent(mContext, webActivity1.class);
						intent.putExtra("URL", content_url.toString());
						mContext.startActivity(intent);
					}
				}
			});
			imageView.getTag();
			imageLoader.displayImage(String.valueOf(imageView.getTag()), imageView, options);
			((ViewPager) container).addView(listImageViews.get(position));
			return listImageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * 解除轮播图图片上的回调
	 */
	private void destoryBitmaps() {
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = listImageViews.get(i);
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
		}
	}

	/**
	 * 监听页面滑动状态，重启自动轮播并在首尾之间切换
	 *
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Shadows the static flag of the same name. It records whether the last scroll state was
		 * settling (true) or a drag (false).
		 */
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Restarting on every state change pushes the next automatic switch a full 4 seconds
			// past the latest interaction.
			stopPlay();
			startPlay();

			// The values match ViewPager's scroll states: 1 dragging, 2 settling, 0 idle.
			switch (arg0) {
			case 1:// 手势滑动中
				isAutoPlay = false;
				break;
			case 2:// 界面切换中
				isAutoPlay = true;
				break;
			case 0:// 滑动结束，即切换完毕或者加载完毕

				// Wraps only when idle follows a drag with no settling in between. For example, at
				// the last of 3 pages, states 1 then 0 leave the flag false and the pager jumps to
				// page 0; a 2 in between sets the flag true and blocks the jump.
				if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
					viewPager.setCurrentItem(0);
				} else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			SlideShowView.this.getParent().requestDisallowInterceptTouchEvent(true);
		}

		@Override
		public void onPageSelected(int pos) {
			SlideShowView.this.getParent().requestDisallowInterceptTouchEvent(true);
			// Keeps currentItem equal to the shown page, so the timer and setUpPhoto/setNextPhoto
			// continue from where the user left off.
			currentItem = pos;
			for (int i = 0; i < listDotViews.size(); i++) {
				if (i == pos) {
					listDotViews.get(pos).setBackgroundResource(
							R.drawable.dot_focus);
				} else {
					listDotViews.get(i).setBackgroundResource(
							R.drawable.dot_blur);
				}
			}
		}
	}

	/**
	 * 执行轮播图切换任务
	 *
	 */
	private class SlideShowTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				// Needs a non-empty listImageViews, since the modulo divides by its size. With 3
				// images, 2 becomes 0, so the carousel wraps to the first page.
				currentItem = (currentItem + 1) % listImageViews.size();
				// The empty message only wakes the handler on the view's thread, which reads
				// currentItem itself.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}
}
