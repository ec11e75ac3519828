/*
 * Pads each row by the static PADDING instead of the base's TEXT_SIZE / 2, and reports the current
 * item's text, or an empty string without an adapter.
 */
package com.solrifen.dgzyjsxy.ui.widget.wheeltext;

import android.content.Context;
import android.util.AttributeSet;

import com.solrifen.dgzyjsxy.ui.widget.wheelview.AbstractWheelView;

/**
 * A wheel whose choice is the current item's text.
 */
public class WheelStringView extends AbstractWheelView {

	/** 每项文字上下的边距（像素） */
	public static int PADDING = 10;

	public WheelStringView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int itemPadding() {
		// PADDING is static, so a change applies to every wheel of this class when it is next
		// measured and drawn.
		return PADDING;
	}

	public String getCurrentItem() {
		return getAdapter() == null ? "" : getAdapter().getItem(getCurrent());
	}
}
