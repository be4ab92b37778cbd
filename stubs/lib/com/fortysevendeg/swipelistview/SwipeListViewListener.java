// Replacement for 47deg's SwipeListView listener interface: only the callbacks yibo overrides.
package com.fortysevendeg.swipelistview;

public interface SwipeListViewListener {

	void onStartOpen(int position, int action, boolean right);

	void onListChanged();

	void onClickFrontView(int position);

	void onDismiss(int[] reverseSortedPositions);
}
