/*
 * Stacks two full-size frames, the menu behind and the content above, and reveals the menu by
 * moving the content right with a translation, so nothing is laid out again. showMenu and
 * showContent keep menuShowing, the behind frame's visibility and the translation in step.
 * onInterceptTouchEvent decides when a horizontal drag belongs to this view. onTouchEvent acts
 * only when the finger lifts: it flips the state at once, with no dragging or animation.
 * dispatchDraw paints the shadow along the content's left edge while the menu is open.
 */
package com.solrifen.dgzyjsxy.app.news.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A menu behind the content: the content slides to the right to show it, leaving behindOffset
 * of itself in view. With TOUCHMODE_FULLSCREEN a horizontal swipe anywhere opens or closes it.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindOffset;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private Drawable shadowDrawable;
	private int shadowWidth;
	private boolean menuShowing;
	private float downX, downY;
	private final int touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		// The behind frame is added first, so the above frame draws over it and takes touches
		// first wherever the two overlap.
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The menu stays hidden until showMenu, so its views cannot be seen or touched while the
		// content covers it.
		behind.setVisibility(View.INVISIBLE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setBehindOffsetRes(int resId) {
		// The value is read once, in pixels. If this is never called, behindOffset stays 0 and
		// showMenu slides the content by the full width.
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowWidth(int pixels) {
		shadowWidth = pixels;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		// Example: width 1080 and offset 180 give a translation of 900, which leaves 180 px of
		// content on screen. max keeps the shift at zero or above when the offset is larger than
		// the width.
		above.setTranslationX(Math.max(0, getWidth() - behindOffset));
		invalidate();
	}

	public void showContent() {
		menuShowing = false;
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
		invalidate();
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			return false;
		}
		float dx = event.getX() - downX;
		// In margin mode a drag counts only if it started in the left tenth of the view (width
		// 1000 means downX < 100). In fullscreen mode, or while the menu is open, a start anywhere
		// counts.
		boolean startsAtEdge = touchModeAbove == TOUCHMODE_FULLSCREEN || menuShowing || downX < getWidth() / 10f;
		// Only a move past the touch slop that is more horizontal than vertical is taken, so taps
		// and vertical scrolls still reach the children.
		return event.getAction() == MotionEvent.ACTION_MOVE && startsAtEdge
				&& Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The decision uses only the total horizontal travel at lift-off. A rightward drag past
		// the slop opens a closed menu, and a leftward one closes an open menu.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			if (dx > touchSlop && !menuShowing) {
				showMenu();
			} else if (dx < -touchSlop && menuShowing) {
				showContent();
			}
		}
		// Returning true keeps the rest of the gesture coming to this view, which is how the
		// ACTION_UP that toggles the menu arrives here.
		return touchModeAbove != TOUCHMODE_NONE;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && shadowDrawable != null) {
			// The shadow ends at the content's current left edge and reaches shadowWidth pixels to
			// the left of it, over the menu.
			int left = (int) above.getTranslationX();
			shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
			shadowDrawable.draw(canvas);
		}
	}
}
