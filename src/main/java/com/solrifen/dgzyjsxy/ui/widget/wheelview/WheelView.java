package com.solrifen.dgzyjsxy.ui.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wheel whose choice is the current item's index.
 */
public class WheelView extends AbstractWheelView {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getCurrentItem() {
		return getCurrent();
	}
}
