// Replacement for 47deg's SwipeListView: a ListView whose rows open to the left by a swipe, sliding the row's
// front view (layout attribute swipeFrontView, else the id "swipelist_frontview") aside to show what lies
// behind it. Only the members yibo calls; swipe mode 3 / action 0 are upstream's SWIPE_MODE_LEFT / REVEAL.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeListView extends ListView {

	private static final int SWIPE_MODE_NONE = 0;
	private static final int SWIPE_MODE_BOTH = 1;
	private static final int SWIPE_MODE_LEFT = 3;
	private static final int SWIPE_ACTION_DISMISS = 1;

	private final int mFrontViewId;
	private final int mTouchSlop;
	private int mSwipeMode = SWIPE_MODE_BOTH;
	private int mSwipeActionLeft;
	private float mOffsetLeft;
	private long mAnimationTime;
	private SwipeListViewListener mListener;
	private ListAdapter mAdapter;
	private final SparseBooleanArray mOpened = new SparseBooleanArray();

	private float mDownX, mDownY;
	private int mDownPosition = INVALID_POSITION;
	private View mFrontView;
	private boolean mSwiping;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mOpened.clear();
			if (mListener != null) {
				mListener.onListChanged();
			}
		}
	};

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int front = 0;
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			if ("swipeFrontView".equals(attrs.getAttributeName(i))) {
				front = attrs.getAttributeResourceValue(i, 0);
			}
		}
		if (front == 0) {
			front = context.getResources().getIdentifier("swipelist_frontview", "id", context.getPackageName());
		}
		mFrontViewId = front;
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		mListener = listener;
	}

	public void setSwipeMode(int swipeMode) {
		mSwipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		mSwipeActionLeft = swipeActionLeft;
	}

	public void setOffsetLeft(float offsetLeft) {
		mOffsetLeft = offsetLeft;
	}

	public void setAnimationTime(long animationTime) {
		mAnimationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
		// rows open by swiping only
	}

	public void closeOpenedItems() {
		mOpened.clear();
		for (int i = 0; i < getChildCount(); i++) {
			View front = frontOf(getChildAt(i));
			if (front != null && front != mFrontView) {
				moveFront(front, 0);
			}
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mOpened.clear();
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (mListener != null) {
			mListener.onClickFrontView(position);
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// rows are recycled, so each visible row's front view is put back where its position wants it
		for (int i = 0; i < getChildCount(); i++) {
			View front = frontOf(getChildAt(i));
			int position = getFirstVisiblePosition() + i;
			if (front != null && !(mSwiping && position == mDownPosition)) {
				front.setTranslationX(mOpened.get(position) ? openOffset() : 0);
			}
		}
	}

	private View frontOf(View row) {
		return row == null || mFrontViewId == 0 ? null : row.findViewById(mFrontViewId);
	}

	/** An open row's front view keeps mOffsetLeft pixels in view. */
	private float openOffset() {
		return Math.min(0, mOffsetLeft - getWidth());
	}

	private void moveFront(View front, float x) {
		front.animate().translationX(x).setDuration(mAnimationTime);
	}

	private boolean startsSwipe(MotionEvent ev) {
		if (mSwiping || mFrontView == null || (mSwipeMode != SWIPE_MODE_BOTH && mSwipeMode != SWIPE_MODE_LEFT)) {
			return mSwiping;
		}
		float dx = ev.getX() - mDownX;
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
			boolean opened = mOpened.get(mDownPosition);
			if (dx < 0 && !opened) {
				mSwiping = true;
				if (mListener != null) {
					mListener.onStartOpen(mDownPosition, mSwipeActionLeft, false);
				}
			} else if (dx > 0 && opened) {
				mSwiping = true;
			}
		}
		return mSwiping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mFrontView = null;
			mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
			if (mDownPosition != INVALID_POSITION && mSwipeMode != SWIPE_MODE_NONE) {
				mFrontView = frontOf(getChildAt(mDownPosition - getFirstVisiblePosition()));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (startsSwipe(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSwiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!mSwiping) {
			return super.onTouchEvent(ev);
		}
		float open = openOffset();
		float base = mOpened.get(mDownPosition) ? open : 0;
		float x = Math.max(open, Math.min(0, base + ev.getX() - mDownX));
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mFrontView.setTranslationX(x);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean opened = open < 0 && x < open / 2;
			if (opened && mSwipeActionLeft == SWIPE_ACTION_DISMISS) {
				mOpened.delete(mDownPosition);
				mFrontView.setTranslationX(0);
				if (mListener != null) {
					mListener.onDismiss(new int[] { mDownPosition });
				}
			} else {
				mOpened.put(mDownPosition, opened);
				moveFront(mFrontView, opened ? open : 0);
			}
			mSwiping = false;
			mFrontView = null;
			break;
		}
		return true;
	}
}
