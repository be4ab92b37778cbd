// Replacement for 47deg's BaseSwipeListViewListener: a SwipeListViewListener that does nothing.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener implements SwipeListViewListener {

	@Override
	public void onStartOpen(int position, int action, boolean right) {
	}

	@Override
	public void onListChanged() {
	}

	@Override
	public void onClickFrontView(int position) {
	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {
	}
}
