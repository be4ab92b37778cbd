// Replacement for Chris Banes' PullToRefresh (com.handmark.pulltorefresh.library): a vertical layout with a
// text header over the wrapped view; pulling down at the top and releasing calls the refresh listener.
// Only the members yibo calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike upstream, the header is not animated: its height jumps to half the finger's downward
 * travel. Its label switches to the release label at 60dp. Lifting at or past that height keeps
 * the header at 60dp with the refreshing label and calls the listener until onRefreshComplete
 * hides it. For example, at density 1, a 150px drag gives 75 ≥ 60, so a refresh starts. A pull
 * starts only after moving down past the touch slop, more vertically than sideways, while enabled,
 * not refreshing and at the top.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		PULL_DOWN_TO_REFRESH
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final TextView mHeader;
	private final int mHeaderHeight;
	private final int mTouchSlop;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mPullToRefreshEnabled = true;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mDownX, mDownY;
	private CharSequence mPullLabel = "下拉刷新…";
	private CharSequence mReleaseLabel = "放开以刷新…";
	private CharSequence mRefreshingLabel = "正在载入…";
	private CharSequence mLastUpdatedLabel;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(View.GONE);
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view is scrolled to its top, so a pull may start. */
	protected abstract boolean isReadyForPullStart();

	/** Children from a layout file go into the wrapped view, as upstream. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!(mRefreshableView instanceof ViewGroup)) {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setPullToRefreshEnabled(boolean enable) {
		mPullToRefreshEnabled = enable;
	}

	public void setMode(Mode mode) {
		// PULL_DOWN_TO_REFRESH is the only mode, and the default
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdatedLabel = label;
	}

	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		showHeader(0, null);
	}

	private void showHeader(int height, CharSequence label) {
		if (label != null && mLastUpdatedLabel != null && mLastUpdatedLabel.length() > 0) {
			mHeader.setText(label + "\n" + mLastUpdatedLabel);
		} else {
			mHeader.setText(label);
		}
		mHeader.getLayoutParams().height = height;
		mHeader.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		mHeader.requestLayout();
	}

	private boolean canPull() {
		return mPullToRefreshEnabled && isEnabled() && !mRefreshing && isReadyForPullStart();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (!mPulling && dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && canPull()) {
				mPulling = true;
			}
			break;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			return canPull();
		case MotionEvent.ACTION_MOVE:
			if (!mPulling && ev.getY() - mDownY > mTouchSlop && canPull()) {
				mPulling = true;
			}
			if (mPulling) {
				int pull = (int) (Math.max(0, ev.getY() - mDownY) / FRICTION);
				showHeader(pull, pull >= mHeaderHeight ? mReleaseLabel : mPullLabel);
			}
			return mPulling;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				if ((ev.getY() - mDownY) / FRICTION >= mHeaderHeight) {
					mRefreshing = true;
					showHeader(mHeaderHeight, mRefreshingLabel);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh(this);
					}
				} else {
					showHeader(0, null);
				}
				return true;
			}
			return false;
		}
		return mPulling;
	}
}
