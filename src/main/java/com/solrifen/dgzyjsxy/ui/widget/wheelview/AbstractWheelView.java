/*
 * Draws five rows of text, each itemHeight tall. The current item sits in the middle between two
 * grey lines, with up to two neighbours on each side. Touch moves build up a pixel offset. Each
 * time the offset passes half a row, the current index moves by one and the offset loses one row,
 * so the text follows the finger and snaps back on lift. setAdapter returns to the first item.
 * With no adapter nothing is drawn and touches are refused.
 */
package com.solrifen.dgzyjsxy.ui.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrifen.dgzyjsxy.ui.widget.wheeltext.WheelAdapter;

/**
 * A wheel of strings: the current item in the middle, its neighbours above and below; a drag
 * turns it item by item.
 */
public class AbstractWheelView extends View {

	/**
	 * Odd, so one row sits in the middle; onDraw draws offsets -2 to 2.
	 */
	private static final int VISIBLE_ITEMS = 5;

	/** 文字大小（像素） */
	public int TEXT_SIZE = 24;

	private WheelAdapter adapter;
	private int currentItem;
	private float lastY;
	/**
	 * Drag distance not yet turned into a change of item; it shifts every drawn row and returns to
	 * 0 on lift or cancel.
	 */
	private float dragged;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AbstractWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// An old index may lie outside the new adapter's range.
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCurrentItem(int index) {
		if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
			currentItem = index;
			invalidate();
		}
	}

	public int getCurrent() {
		return currentItem;
	}

	/** Space above and below each item's text. */
	protected int itemPadding() {
		// With TEXT_SIZE 24 this gives padding 12, itemHeight 48 and a wanted height of 240.
		return TEXT_SIZE / 2;
	}

	private int itemHeight() {
		return TEXT_SIZE + 2 * itemPadding();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize gives five rows' height unless the parent's spec limits or fixes it.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		float middle = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, middle - itemHeight() / 2f, getWidth(), middle - itemHeight() / 2f, paint);
		canvas.drawLine(0, middle + itemHeight() / 2f, getWidth(), middle + itemHeight() / 2f, paint);
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// The baseline sits TEXT_SIZE / 3 below the row's centre so the text appears
				// centred on it.
				canvas.drawText(adapter.getItem(index), getWidth() / 2f,
						middle + i * itemHeight() + dragged + TEXT_SIZE / 3f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			dragged += event.getY() - lastY;
			lastY = event.getY();
			// dragging down shows the items before the current one
			while (dragged > itemHeight() / 2f && currentItem > 0) {
				// itemHeight 48 and dragged 60: 60 > 24 moves to the previous item, leaving 12. At
				// the first item the loop stops and dragged keeps growing.
				currentItem--;
				dragged -= itemHeight();
			}
			while (dragged < -itemHeight() / 2f && currentItem < adapter.getItemsCount() - 1) {
				currentItem++;
				dragged += itemHeight();
			}
			break;
		default:
			// Lift, cancel and any other action drop the leftover offset, so the rows snap to
			// place.
			dragged = 0;
			break;
		}
		invalidate();
		return true;
	}
}
