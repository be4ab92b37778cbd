/*
 * Lays out a header bar, one inflated content view and a footer bar in a vertical column, and
 * moves the whole column by changing only the header's topMargin. onInterceptTouchEvent takes over
 * a drag once it passes the touch slop and isRefreshViewScroll finds the content at its top (pull
 * down) or bottom (pull up). onTouchEvent then turns the drag into a margin and, on release,
 * either starts a refresh and calls the listener or snaps back. mRefreshing blocks new pulls until
 * the caller calls onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多。头部和底部包在内容(ListView/ScrollView/GridView)的上下，
 * 通过改变头部的topMargin拉出头部或底部。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * mPullState holds PULL_DOWN, PULL_UP or 0 for no pull.
	 */
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private View mHeaderView, mFooterView, mContentView;
	private TextView mHeaderText, mFooterText;
	private ProgressBar mHeaderProgress, mFooterProgress;
	/**
	 * Height of both bars, 60dp in pixels, e.g. 180 at density 3.
	 */
	private int mBarHeight;
	private int mTouchSlop;
	private int mDownY;
	/**
	 * Set only by isRefreshViewScroll, and cleared at each down and release.
	 */
	private int mPullState;
	private boolean mRefreshing;
	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderText = new TextView(getContext());
		mHeaderProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		mHeaderView = createBar(mHeaderProgress, mHeaderText);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
		// A negative margin equal to the header's height hides it above the view; -mBarHeight is
		// the resting margin.
		params.topMargin = -mBarHeight;
		addView(mHeaderView, params);
		mFooterText = new TextView(getContext());
		mFooterProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		mFooterView = createBar(mFooterProgress, mFooterText);
		resetText();
	}

	private View createBar(ProgressBar progress, TextView text) {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setGravity(Gravity.CENTER);
		progress.setVisibility(View.GONE);
		bar.addView(progress);
		text.setPadding(10, 0, 0, 0);
		bar.addView(text);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 头部在0，布局里的内容在1，底部加在最后
		mContentView = getChildAt(1);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mPullState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// isRefreshViewScroll also records the pull direction, which onTouchEvent then relies
			// on.
			if (Math.abs(y - mDownY) > mTouchSlop && isRefreshViewScroll(y - mDownY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mPullState = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			// A move that arrives here without a decided direction gets one now, or is swallowed
			// if the content can still scroll.
			if (mPullState == 0 && !isRefreshViewScroll(y - mDownY)) {
				return true;
			}
			// The drag is halved before it moves the bars. With a 180px bar, a 400px drag down
			// gives 200 - 180 = 20, which is at least 0, so the header reads "release to refresh".
			int margin = (y - mDownY) / 2 - mBarHeight;
			if (mPullState == PULL_DOWN) {
				margin = Math.min(Math.max(margin, -mBarHeight), mBarHeight);
				mHeaderText.setText(margin >= 0 ? "松开后刷新" : "下拉刷新");
			} else {
				// For a pull up the margin runs from -mBarHeight to -3 * mBarHeight. A 400px drag
				// up gives -200 - 180 = -380, which is at or below -360, so releasing will load.
				margin = Math.max(Math.min(margin, -mBarHeight), -3 * mBarHeight);
				mFooterText.setText(margin <= -2 * mBarHeight ? "松开后加载" : "上拉加载更多");
			}
			setHeaderTopMargin(margin);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The release decision reads the margin set by the last move.
			int top = ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
			if (mPullState == PULL_DOWN && top >= 0) {
				headerRefreshing();
			} else if (mPullState == PULL_UP && top <= -2 * mBarHeight) {
				footerRefreshing();
			} else if (mPullState != 0) {
				setHeaderTopMargin(-mBarHeight);
				resetText();
			}
			mPullState = 0;
			return true;
		}
		return super.onTouchEvent(e);
	}

	/** 内容到顶往下拉、到底往上拉时才由本View处理 */
	private boolean isRefreshViewScroll(int deltaY) {
		// No pull starts while a refresh is running, without content, or when the view is
		// disabled.
		if (mRefreshing || mContentView == null || !isEnabled()) {
			return false;
		}
		// canScrollVertically(-1) being false means the content is already at its top.
		if (deltaY > 0 && mPullRefreshEnable && !mContentView.canScrollVertically(-1)) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (deltaY < 0 && mPullLoadEnable && !mContentView.canScrollVertically(1)) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again is what makes the layout pick up the new margin.
		mHeaderView.setLayoutParams(params);
	}

	private void resetText() {
		mHeaderText.setText("下拉刷新");
		mFooterText.setText("上拉加载更多");
		mHeaderProgress.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.GONE);
	}

	private void headerRefreshing() {
		mRefreshing = true;
		// A margin of 0 holds the header fully open while the refresh runs.
		setHeaderTopMargin(0);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText("正在刷新...");
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mRefreshing = true;
		// Holds the column two bar heights above rest, the same threshold the release check uses,
		// while the load runs.
		setHeaderTopMargin(-2 * mBarHeight);
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setText("正在加载...");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/** 头部刷新完成，收起头部 */
	public void onHeaderRefreshComplete() {
		refreshComplete();
	}

	/** 加载更多完成，收起底部 */
	public void onFooterRefreshComplete() {
		refreshComplete();
	}

	/**
	 * Both completions land here, so either one closes whichever bar is open and allows new pulls.
	 */
	private void refreshComplete() {
		mRefreshing = false;
		setHeaderTopMargin(-mBarHeight);
		resetText();
	}

	/**
	 * Only affects pulls that start afterwards.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
