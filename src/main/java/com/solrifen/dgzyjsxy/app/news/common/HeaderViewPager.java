package com.solrifen.dgzyjsxy.app.news.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The slides at the head of the news list: it keeps horizontal drags for itself, away from the
 * list and the sliding menu around it.
 */
public class HeaderViewPager extends ViewPager {

	public HeaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(event);
	}
}
