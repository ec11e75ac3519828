/*
 * Adds a centred text view as the first header, so item positions start at 1. The first touch-down
 * records its y. On lift, a refresh starts when four things hold: the view is scrolled to its top,
 * no refresh is running, a listener is set, and the finger moved down by more than a quarter of
 * the view's height. The header then shows its loading text until onRefreshComplete.
 */
package com.solrifen.dgzyjsxy.ui.widget.multi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;

/**
 * The multi-column list with a refresh header of its own (the first header): pulled down from its
 * top, it asks its listener to refresh.
 */
public class WaterfallListView extends MultiColumnListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final TextView refreshHeader;
	private OnRefreshListener onRefreshListener;
	/**
	 * The y of the last ACTION_DOWN, compared with the y at lift.
	 */
	private float downY;
	/**
	 * Blocks a second refresh until onRefreshComplete.
	 */
	private boolean refreshing;

	public WaterfallListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeader = new TextView(context);
		refreshHeader.setGravity(Gravity.CENTER);
		refreshHeader.setText(R.string.Waterfall_pull);
		refreshHeader.setTextColor(context.getResources().getColor(R.color.text_grey));
		addHeaderView(refreshHeader);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		refreshHeader.setText(R.string.Waterfall_pull);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && getScrollY() == 0 && !refreshing
				&& event.getY() - downY > getHeight() / 4f && onRefreshListener != null) {
			// With a height of 800, the finger must have moved down more than 200 px.
			refreshing = true;
			refreshHeader.setText(R.string.WaterfallList_uploading);
			onRefreshListener.onRefresh();
		}
		// Every event still goes to the scroll view, so pulling also scrolls as usual.
		return super.onTouchEvent(event);
	}
}
