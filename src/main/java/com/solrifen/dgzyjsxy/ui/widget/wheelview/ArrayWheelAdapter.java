/*
 * Turns each element into text with String.valueOf, so a null element shows as "null". The maximum
 * length is the number given to the constructor, not measured from the items.
 */
package com.solrifen.dgzyjsxy.ui.widget.wheelview;

import com.solrifen.dgzyjsxy.ui.widget.wheeltext.WheelAdapter;

/**
 * A wheel's items from an array, shown as text.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;
	private final int length;

	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(items[index]);
	}

	@Override
	public String[] getList() {
		// Builds a new array on every call.
		String[] list = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			list[i] = getItem(i);
		}
		return list;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
