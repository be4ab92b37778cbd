/*
 * Draws the items of an ArrayWheelAdapter as a vertical wheel centred on currentItem and shifted
 * by offset pixels. A drag calls scrollBy, which moves whole-item parts of offset into
 * currentItem. On release, a fast fling runs through the Scroller and the scrolling runnable;
 * after that, or after a slow release, justify animates to the nearest item. changeItem notifies
 * listeners of every change of currentItem, whether it came from touch, animation or
 * setCurrentItem.
 */
package cn.norbedor.yibo.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：画出可见的几项，手指拖动、快速滑动后停在最近一项，当前项改变时通知监听
 */
public class WheelView extends View {

	/**
	 * With no adapter the count is 0, and drawing, touch and scrolling all do nothing.
	 */
	private ArrayWheelAdapter<?> adapter;
	private int currentItem = 0;
	/**
	 * Together with itemHeight, this sets the preferred height.
	 */
	private int visibleItems = 5;
	/**
	 * When true, indices wrap around both ends.
	 */
	private boolean cyclic = false;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint();
	/**
	 * 36dp per row, in pixels.
	 */
	private int itemHeight;
	/** 各项相对静止位置向下移动的像素，绝对值小于一项的高度 */
	private int offset = 0;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * A release slower than this goes straight to justify.
	 */
	private int minFlingVelocity;
	private float lastY;
	/**
	 * The Scroller's previous y, so that each frame passes only the change to scrollBy.
	 */
	private int lastScrollY;
	/**
	 * True while the Scroller runs the aligning animation; when false, the runnable calls justify
	 * once a fling ends.
	 */
	private boolean justifying;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (36 * density);
		textPaint.setTextSize(16 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(density);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// Pulls currentItem into range for a shorter adapter without notifying listeners.
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		offset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// A layout pass is needed because the measured height depends on the count.
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps negative values as well: with a count of 5, -1 becomes 4 and 7 becomes 2.
			index = (index % count + count) % count;
		}
		// Stops any fling or alignment so it cannot move the wheel off the new item.
		scroller.forceFinished(true);
		removeCallbacks(scrolling);
		offset = 0;
		changeItem(index);
		invalidate();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void changeItem(int item) {
		// Listeners hear only real changes.
		if (item != currentItem) {
			int old = currentItem;
			currentItem = item;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, item);
			}
		}
	}

	/** 把各项下移 dy 像素，越过整项时当前项随之改变 */
	private void scrollBy(int dy) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		offset += dy;
		// Integer division truncates toward zero, so offset keeps its sign. With itemHeight 100,
		// currentItem 3, offset 30 and dy 180: offset becomes 210, steps 2, item 1, offset 10.
		int steps = offset / itemHeight;
		int item = currentItem - steps;
		offset -= steps * itemHeight;
		if (cyclic) {
			item = (item % count + count) % count;
		} else if (item < 0 || item == 0 && offset > 0) {
			item = 0;
			offset = 0;
		} else if (item >= count || item == count - 1 && offset < 0) {
			item = count - 1;
			offset = 0;
		}
		changeItem(item);
		invalidate();
	}

	/** 停下后对齐到最近一项 */
	private void justify() {
		// Set even when there is nothing to align, so the runnable does not call justify again.
		justifying = true;
		if (offset == 0) {
			return;
		}
		lastScrollY = 0;
		// With itemHeight 100 and offset 60, the target is 100: the wheel scrolls 40px over 200ms,
		// and scrollBy then steps to the previous item with offset 0.
		int target = offset > itemHeight / 2 ? itemHeight : offset < -itemHeight / 2 ? -itemHeight : 0;
		scroller.startScroll(0, 0, 0, target - offset, 200);
		post(scrolling);
	}

	private Runnable scrolling = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				// The Scroller's absolute y becomes a delta for scrollBy.
				scrollBy(y - lastScrollY);
				lastScrollY = y;
			}
			if (!scroller.isFinished()) {
				// Runs again about once per 16ms frame until the Scroller stops.
				postDelayed(this, 16);
			} else if (!justifying) {
				justify();
			} else if (offset != 0) {
				offset = 0;
				invalidate();
			}
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for visibleItems rows of height, within the parent's limits.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int centerY = getHeight() / 2;
		// Subtracting the midpoint of ascent and descent centres the text vertically on y.
		float textShift = (textPaint.descent() + textPaint.ascent()) / 2;
		// One extra row above and below is drawn for rows sliding into view: visibleItems 5 gives
		// rows -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			int y = centerY + i * itemHeight + offset;
			// Only the row within half a row of the centre is drawn black.
			textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), getWidth() / 2, y - textShift, textPaint);
		}
		// Two lines frame the centre row.
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the touch to others when the wheel is disabled or empty.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running animation, so the finger takes control.
			scroller.forceFinished(true);
			removeCallbacks(scrolling);
			lastY = event.getY();
			if (getParent() != null) {
				// Keeps parents such as scroll views from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (event.getY() - lastY);
			// lastY advances only by the whole pixels used, so fractions carry into the next move.
			lastY += dy;
			scrollBy(dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			// The tracker is released at each release or cancel and obtained again on the next
			// touch.
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				justifying = false;
				lastScrollY = 0;
				// The fling starts at 0 with bounds of 1000 rows either way; the runnable turns
				// its movement into scrollBy calls.
				scroller.fling(0, 0, 0, velocity, 0, 0, -itemHeight * 1000, itemHeight * 1000);
				post(scrolling);
			} else {
				justify();
			}
			break;
		default:
			break;
		}
		return true;
	}
}
