/*
 * Builds one full-width footer row from the refresh_footer layout, with a text label and a
 * progress bar, starting idle with the text 加载更多. A click on the row switches it to the loading
 * state and then notifies the registered listener. The caller brings back the idle state with
 * onFooterRefreshComplete once its load ends. setPullLoadEnable shows or hides the whole row, and
 * isEnable reports that visibility.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norbedor.yibo.R;

/**
 * 底部刷新
 *
 */
public class RefreshFooterView extends LinearLayout {

	private LayoutInflater mInflater;
	private View mFooterView;// 底部自定view
	private TextView mFooterTextView;// 底部加载文字
	private ProgressBar mFooterProgressBar;// 底部加载图标
	private OnFooterRefreshListener mOnFooterRefreshListener;// 底部刷新监听

	public RefreshFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RefreshFooterView(Context context) {
		super(context);
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(getContext());
		addFooterView();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		default:
			return super.onTouchEvent(ev);
		}
	}

	private void addFooterView() {
		// 底部view
		mFooterView = mInflater.inflate(R.layout.refresh_footer, this, false);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		// 默认显示加载更多
		mFooterTextView.setText("加载更多");
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		// 底部view
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 设置监听，显示刷新
		mFooterView.setOnClickListener(footerClickListener);
		// The row was inflated with attachToRoot false, so it is attached here with MATCH_PARENT
		// width and WRAP_CONTENT height so that it spans the footer.
		addView(mFooterView, params);
	}

	private OnClickListener footerClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 显示数据加载中
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mFooterTextView.setText("加载中……");
			// The listener is optional; with none set, a click only switches the footer to its
			// loading state.
			if (mOnFooterRefreshListener != null) {
				mOnFooterRefreshListener.onFooterRefresh();
			}
		}
	};

	/**
	 * 刷新完成
	 */
	public void onFooterRefreshComplete() {
		// 刷新完成，恢复初始状态
		mFooterTextView.setText("加载更多");
		mFooterProgressBar.setVisibility(View.GONE);
	}

	/**
	 * 控制是否可刷新
	 */
	public void setPullLoadEnable(boolean enable) {
		// Reset first, so a footer that is shown again starts in the idle state rather than the
		// loading one.
		onFooterRefreshComplete();
		if (enable) {
			mFooterView.setVisibility(View.VISIBLE);
		} else {
			mFooterView.setVisibility(View.GONE);
		}
		this.invalidate();
	}

	/**
	 * 是否可刷新
	 */
	public boolean isEnable() {
		// Only GONE, as set by setPullLoadEnable(false), counts as disabled; an INVISIBLE footer
		// still reports true.
		return mFooterView.getVisibility() != View.GONE;
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh();
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}
}
