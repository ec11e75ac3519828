package com.solrifen.dgzyjsxy.ui.widget.wheeltext;

/**
 * Notified when a WheelStringView starts and finishes scrolling.
 */
public interface OnWheelStringScrollListener {

	/**
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 */
	void onScrollingStarted(WheelStringView wheel);

	/**
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 */
	void onScrollingFinished(WheelStringView wheel);
}
