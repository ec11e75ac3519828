/*
 * Copies items[min..max], both ends included, so getItem(0) is items[min]; min 2 and max 4 give
 * three items.
 */
package com.solrifen.dgzyjsxy.ui.widget.wheeltext;

/**
 * A wheel's items from min to max (indices into the given strings).
 */
public class WheelStringAdapter implements WheelAdapter {

	private final String[] list;

	public WheelStringAdapter(int min, int max, String[] items) {
		list = new String[max - min + 1];
		// Throws if min..max runs past the given array.
		System.arraycopy(items, min, list, 0, list.length);
	}

	@Override
	public String getItem(int index) {
		return list[index];
	}

	@Override
	public String[] getList() {
		return list;
	}

	@Override
	public int getItemsCount() {
		return list.length;
	}

	@Override
	public int getMaximumLength() {
		// The longest item's length in characters; 0 when there are no items.
		int max = 0;
		for (String item : list) {
			max = Math.max(max, item.length());
		}
		return max;
	}
}
