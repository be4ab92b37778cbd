// Replacement for jfeinstein10's SlidingMenu: a left side menu (behind view) under the content (above view).
// Only the members yibo calls, plus setContent/setMenu for SlidingFragmentActivity; no animation.
package com.jeremyfeinstein.slidingmenu.lib;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Unlike upstream, the menu opens and closes instantly. The content simply shifts right by the
 * menu width, which is this view's width less the behind offset, and the menu is hidden while
 * closed. A rightward drag past the touch slop opens it, but only in fullscreen mode and not
 * inside an ignored view. While open, a leftward drag or a tap on the content strip closes it. On
 * release, the menu stays open only if the content moved past half the menu width. For example, a
 * width of 480 and an offset of 80 give a 400px menu, and releasing at 250 > 200 opens it. The
 * open and closed listeners fire only on a real change.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private final List<View> mIgnoredViews = new ArrayList<View>();
	private final int mTouchSlop;
	private int mTouchMode = TOUCHMODE_FULLSCREEN;
	private boolean mMenuShowing;
	private OnOpenListener mOpenListener;
	private OnClosedListener mClosedListener;

	private boolean mTouchAllowed;
	private boolean mDragging;
	private float mDownX, mDownY;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBehind.setVisibility(View.INVISIBLE);
	}

	/** The content (above) view. */
	public void setContent(View view) {
		fill(mAbove, view);
	}

	/** The menu (behind) view. */
	public void setMenu(View view) {
		fill(mBehind, view);
	}

	/** Puts view alone in frame, filling it unless it has layout params of its own. */
	private static void fill(FrameLayout frame, View view) {
		frame.removeAllViews();
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		frame.addView(view);
	}

	/** The menu is as wide as this view less the offset (a dimension resource). */
	public void setBehindOffsetRes(int resID) {
		LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
		lp.rightMargin = getContext().getResources().getDimensionPixelOffset(resID);
		mBehind.setLayoutParams(lp);
		placeAbove();
	}

	public void setFadeEnabled(boolean b) {
		// the menu opens without an animation, so there is nothing to fade
	}

	public void setBackgroundImage(int resId) {
		setBackgroundResource(resId);
	}

	public void setTouchModeAbove(int i) {
		if (i != TOUCHMODE_FULLSCREEN && i != TOUCHMODE_NONE) {
			throw new IllegalStateException("TouchMode must be set to either TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE.");
		}
		mTouchMode = i;
	}

	public void addIgnoredView(View v) {
		if (!mIgnoredViews.contains(v)) {
			mIgnoredViews.add(v);
		}
	}

	public void removeIgnoredView(View v) {
		mIgnoredViews.remove(v);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		setMenuShowing(true);
	}

	public void showContent() {
		setMenuShowing(false);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void setMenuShowing(boolean showing) {
		boolean changed = showing != mMenuShowing;
		mMenuShowing = showing;
		placeAbove();
		if (changed && showing && mOpenListener != null) {
			mOpenListener.onOpen();
		} else if (changed && !showing && mClosedListener != null) {
			mClosedListener.onClosed();
		}
	}

	private int getMenuWidth() {
		LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
		return Math.max(0, getWidth() - lp.rightMargin);
	}

	private void placeAbove() {
		setAboveOffset(mMenuShowing ? getMenuWidth() : 0);
	}

	private void setAboveOffset(float x) {
		mAbove.setTranslationX(x);
		mBehind.setVisibility(x > 0 || mMenuShowing ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeAbove();
	}

	private boolean isInIgnoredView(float rawX, float rawY) {
		int[] loc = new int[2];
		for (View v : mIgnoredViews) {
			v.getLocationOnScreen(loc);
			Rect rect = new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
			if (v.isShown() && rect.contains((int) rawX, (int) rawY)) {
				return true;
			}
		}
		return false;
	}

	private void onDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mDragging = false;
		if (mMenuShowing) {
			mTouchAllowed = mDownX >= getMenuWidth();
		} else {
			mTouchAllowed = mTouchMode == TOUCHMODE_FULLSCREEN && !isInIgnoredView(ev.getRawX(), ev.getRawY());
		}
	}

	private boolean startsDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mDragging = mMenuShowing ? dx < 0 : dx > 0;
		}
		return mDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			// a touch on the visible strip of the content closes an open menu
			return mMenuShowing && mTouchAllowed;
		case MotionEvent.ACTION_MOVE:
			return mTouchAllowed && (mDragging || startsDrag(ev));
		default:
			return mDragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			return mTouchAllowed;
		case MotionEvent.ACTION_MOVE:
			if (mTouchAllowed && (mDragging || startsDrag(ev))) {
				float base = mMenuShowing ? getMenuWidth() : 0;
				float x = Math.max(0, Math.min(getMenuWidth(), base + ev.getX() - mDownX));
				setAboveOffset(x);
			}
			return mTouchAllowed;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				setMenuShowing(mAbove.getTranslationX() > getMenuWidth() / 2);
			} else if (mMenuShowing && mTouchAllowed) {
				showContent();
			}
			mDragging = false;
			return true;
		default:
			return mTouchAllowed;
		}
	}
}
