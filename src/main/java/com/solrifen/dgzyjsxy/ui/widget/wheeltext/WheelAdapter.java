package com.solrifen.dgzyjsxy.ui.widget.wheeltext;

/**
 * Supplies a wheel's strings. getList returns the whole item array.
 */
public interface WheelAdapter {

	/**
	 * item at the given index
	 */
	public String getItem(int index);

	public String[] getList();

	/**
	 * item quantity
	 */
	public int getItemsCount();

	/**
	 * maximum text length
	 */
	public int getMaximumLength();
}
