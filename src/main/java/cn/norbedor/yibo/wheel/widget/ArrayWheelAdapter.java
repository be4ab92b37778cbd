/*
 * Presents an array to WheelView as an item count and a string for each index, using each
 * element's toString.
 */
package cn.norbedor.yibo.wheel.widget;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index].toString();
	}
}
