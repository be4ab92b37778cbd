package cn.norbedor.yibo.view;

/**
 * 监听ScrollView滑动状态改变
 *
 */
public interface ScrollViewListener {
	/**
	 * scrollview 滑动状态改变，距离理置顶的距离改变时回调
	 * @param scrollView
	 * @param x						当前距离置顶的x距离
	 * @param y						当前距离置顶的y距离
	 * @param oldx					上一次距离置顶的x距离
	 * @param oldy					上一次距离置顶的y距离
	 */
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
