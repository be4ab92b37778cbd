/*
 * GridView that lays out all its rows at full height and lets the user reorder items by long-press
 * and drag; item 0 cannot be moved. A long-press snapshots the item into a floating window that
 * follows the finger. Moving over another item slides the items in between one slot toward the
 * gap, and when the target item's slide ends, the adapter's exchange swaps the two positions.
 * Lifting the finger removes the floating window and tells the adapter to show the dropped item.
 * The touch handlers and the animation callbacks share startPosition, dragPosition, isMove and
 * LastAnimationID, and isMove blocks new moves while a slide is running.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.DragGridAdapter;
import cn.norbedor.yibo.util.DataTools;

public class DragGridView extends GridView {

	/**
	 * dragPosition 拖动项的position startPosition 开始的position
	 * win_view_x/win_view_y 触摸点相对拖动项的偏移量
	 */

	private int mHorizontalSpacing = 15; // px或者dp
	/**
	 * Only the horizontal spacing is passed through DataTools.dip2px in init; this value is used
	 * unchanged when onMove computes row offsets.
	 */
	private int mVerticalSpacing = 15;
	private int win_view_x;
	private int win_view_y;
	private int startPosition;
	private int dragPosition;
	private String LastAnimationID;

	private int itemWidth;
	private int itemHeight;
	public int downX;
	public int downY;
	public int windowX;
	public int windowY;
	private WindowManager.LayoutParams windowParams = null;
	private WindowManager windowManager = null;
	private double dragScale = 1.2;
	private View dragImageView = null;
	private int nColumns = 4; // 每行列数
	private boolean isMove = false;
	private int moveNum = 0;

	public DragGridView(Context context) {
		super(context);
		init(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 展开全部内容，不滚动
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// AT_MOST with the largest size a MeasureSpec can hold makes the grid measure every row,
		// so it never scrolls itself. Code below uses adapter positions as child indexes, which
		// works only while every item is laid out.
		super.onMeasure(widthMeasureSpec, expandSpec);

	}

	private void init(Context context) {
		mHorizontalSpacing = DataTools.dip2px(context, mHorizontalSpacing);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获取按下的坐标
			windowX = (int) ev.getX();
			windowY = (int) ev.getY();
			// A new long-click listener is installed on each press so that it captures this DOWN
			// event, whose raw screen coordinates place the floating image.
			setOnItemClickListener(ev);
		}
		// Passing the event through lets children see it, so the long-press can still be detected.
		return super.onInterceptTouchEvent(ev); // 需要保证长按时传递到子控件
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int y = 0;
		int x = 0;
		y = (int) ev.getY();
		x = (int) ev.getX();

		// x and y are view-local coordinates, used to find the item under the finger; the raw
		// coordinates below place the floating window on screen.
		if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {// 拖动的时候才使其有效。
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				windowX = (int) ev.getX();
				windowY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				stopDrag();
				onDrop(x, y);
				// Releases the parent's ability to intercept touches, which the long-click handler
				// blocked when the drag began.
				requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_MOVE:
				onDrag((int) ev.getRawX(), (int) ev.getRawY());
				// No new move starts while a slide animation is running; isMove is cleared when
				// the target item's slide ends.
				if (!isMove) {
					onMove(x, y);
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void onDrop(int x, int y) {
		DragGridAdapter mDragGridAdapter = (DragGridAdapter) getAdapter();
		mDragGridAdapter.setShowDropItem(true);
		mDragGridAdapter.notifyDataSetChanged();
	}

	private void onDrag(int x, int y) {
		if (dragImageView != null) {
			windowParams.alpha = 0.6f;
			windowParams.x = x - win_view_x;
			windowParams.y = y - win_view_y;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
	}

	/**
	 * 设置GridView的长按事件
	 */
	private void setOnItemClickListener(final MotionEvent ev) {
		this.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				startPosition = position;
				dragPosition = position;
				// Position 0 never starts a drag; returning false leaves the long-press unhandled.
				if (startPosition < 1)
					return false;
				ViewGroup dragViewGroup = (ViewGroup) getChildAt(dragPosition);
				TextView dragTextView = (TextView) dragViewGroup
						.findViewById(R.id.text_item);
				dragTextView.setSelected(true);
				dragTextView.setEnabled(false);

				itemHeight = dragViewGroup.getHeight();// 保存拖动项的尺寸
				itemWidth = dragViewGroup.getWidth();
				if (dragPosition == AdapterView.INVALID_POSITION) {
					return false;
				}
				// Offset from the item's top-left corner to the touch point, so the grabbed spot
				// stays under the finger; for example, a touch at x 130 on an item whose left edge
				// is at 100 gives 30, and a raw x of 500 then puts the window at 470.
				win_view_x = windowX - dragViewGroup.getLeft();
				win_view_y = windowY - dragViewGroup.getTop();
				// The old cache is cleared so that the snapshot shows the item's current look, and
				// the copy is made before the cache is disabled again.
				dragViewGroup.destroyDrawingCache();
				dragViewGroup.setDrawingCacheEnabled(true);

				Bitmap dragBitmap = Bitmap
						.createBitmap(dragViewGroup.getDrawingCache());
				dragViewGroup.setDrawingCacheEnabled(false);
				startDrag(dragBitmap, (int) ev.getRawX(), (int) ev.getRawY());
				hideDropItem();
				// The original cell becomes a blank placeholder while its image floats.
				dragTextView.setBackgroundResource(R.drawable.diji2);
				dragTextView.setText("");

				isMove = false;
				// Stops a scrolling parent from taking the following move events away from this
				// grid.
				requestDisallowInterceptTouchEvent(true);
				return true;
			}
		});
	}

	private void hideDropItem() {
		((DragGridAdapter) getAdapter()).setShowDropItem(false);
	}

	/**
	 * 创建拖动的镜像
	 * 
	 * @param bm 拖动项的截图
	 * @param x 屏幕坐标x
	 * @param y 屏幕坐标y
	 */
	private void startDrag(Bitmap bm, int x, int y) {
		// Removes any earlier floating view first, so at most one floating view exists.
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = x - win_view_x;
		windowParams.y = y - win_view_y;
		// The floating image is drawn larger than the item; a 100 by 80 snapshot gives a 120 by 96
		// window.
		windowParams.width = (int) (dragScale * bm.getWidth());
		windowParams.height = (int) (dragScale * bm.getHeight());
		windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(iv, windowParams);
		dragImageView = iv;
	}

	/**
	 * 停止拖动
	 */
	private void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	private Animation getMoveAnimation(float toXValue, float toYValue) {

		// RELATIVE_TO_SELF makes the target values count in multiples of the view's own size, so 1
		// moves one full item width.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				toXValue, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, toYValue);
		translateAnimation.setDuration(300);
		return translateAnimation;
	}

	/**
	 * 事件拖动item的移动
	 * 
	 * @param x
	 * @param y
	 */
	private void onMove(int x, int y) {

		// 得到X,Y坐标相对应的ITEM position
		int belowPosition = pointToPosition(x, y);

		// Moves onto position 0 or outside any item are ignored, which keeps item 0 fixed.
		if (belowPosition < 1 || belowPosition == AdapterView.INVALID_POSITION) {
			return;
		}

		if (belowPosition == startPosition) {
			return;
		}

		// Each slide is measured from startPosition, which onAnimationEnd advances after each
		// completed swap.
		if (dragPosition != startPosition) {
			dragPosition = startPosition;
		}

		moveNum = belowPosition - dragPosition;
		if (moveNum == 0) {
			return;
		}

		ViewGroup moveViewGroup = (ViewGroup) getChildAt(dragPosition);
		// The dragged cell is hidden so the floating image stands in for it while the others
		// slide.
		moveViewGroup.setVisibility(INVISIBLE);

		// One step is one item plus the gap, in item-size units; with a spacing of 15 and an
		// itemWidth of 150, x_value is 1.1.
		float x_value = ((float) mHorizontalSpacing / itemWidth) + 1;
		float y_value = ((float) mVerticalSpacing / itemHeight) + 1;
		Animation moveAnimation = null;

		int length = Math.abs(moveNum);

		for (int i = 0; i < length; i++) {

			int holdPosition;

			// move
			float to_x = 0.0f;
			float to_y = 0.0f;

			if (moveNum > 0) {
				holdPosition = dragPosition + i + 1;
				// in same line
				if ((holdPosition / nColumns) == (dragPosition / nColumns)) {
					to_x = -x_value;
					to_y = 0.0f;
				} else {
					// The literal 4 and the multiplier 3 assume nColumns is 4. When dragging
					// forward, a displaced item that starts a row wraps to the last column of the
					// row above. For example, a drag from 1 to 5 slides 2 and 3 left, moves 4
					// right by three steps and up one row, and slides 5 left.
					if ((holdPosition % 4) == 0) {
						to_x = x_value * 3;
						to_y = -y_value;
					} else {
						to_x = -x_value;
						to_y = 0.0f;
					}
				}
			} else {
				holdPosition = dragPosition - i - 1;
				if ((holdPosition / nColumns) == (dragPosition / nColumns)) {
					to_x = x_value;
					to_y = 0.0f;
				} else {
					// When dragging backward, a displaced item in the last column wraps to the
					// first column of the row below, moving left by three steps and down one row.
					if ((holdPosition % 4) == 3) {
						to_x = -x_value * 3;
						to_y = y_value;
					} else {
						to_x = x_value;
						to_y = 0.0f;
					}
				}
			}
			moveViewGroup = (ViewGroup) getChildAt(holdPosition);
			moveAnimation = this.getMoveAnimation(to_x, to_y);
			moveViewGroup.startAnimation(moveAnimation);
			if (holdPosition == belowPosition) {
				// The object's string form marks the animation on the target item, so only its end
				// triggers the adapter swap.
				LastAnimationID = moveAnimation.toString();
			}
			moveAnimation
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							isMove = true;
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The swap runs once, after the target item's slide finishes; it then
							// makes belowPosition the new start and allows the next move.
							if (animation.toString().equalsIgnoreCase(
									LastAnimationID)) {
								DragGridAdapter mDragAdapter = (DragGridAdapter) getAdapter();
								mDragAdapter.exchange(startPosition,
										belowPosition);
								startPosition = belowPosition;
								dragPosition = belowPosition;
								isMove = false;
							}
						}
					});
		}
	}
}
