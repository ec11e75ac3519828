package com.solrifen.dgzyjsxy.app.campusmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * A drawer whose handle stays in view when it is closed; the share buttons slide up from it.
 */
public class SemiClosedSlidingDrawer extends SlidingDrawer {

	public SemiClosedSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
