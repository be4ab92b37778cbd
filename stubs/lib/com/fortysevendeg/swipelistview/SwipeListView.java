// Replacement for 47deg's SwipeListView: a ListView that tells its listener of item clicks and data changes.
// yibo's rows show their delete button beside the row's content, so no row slides open: the swipe settings
// (mode 3 / action 0 are upstream's SWIPE_MODE_LEFT / REVEAL) are taken and have nothing to move.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeListView extends ListView {

	private SwipeListViewListener mListener;
	private ListAdapter mAdapter;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			if (mListener != null) {
				mListener.onListChanged();
			}
		}
	};

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		mListener = listener;
	}

	public void setSwipeMode(int swipeMode) {
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
	}

	public void setOffsetLeft(float offsetLeft) {
	}

	public void setAnimationTime(long animationTime) {
	}

	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
	}

	public void closeOpenedItems() {
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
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
}
