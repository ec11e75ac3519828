/*
 * Makes a SlidingMenu the activity's root view in onCreate and sends the activity's content calls
 * to it. setContentView fills the sliding content, setBehindContentView fills the menu, and the
 * show and toggle calls pass straight through. Every other method here needs onCreate to have run
 * first, because until then mSlidingMenu is null.
 */
package com.solrifen.dgzyjsxy.app.news.slidingmenu.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.solrifen.dgzyjsxy.app.news.slidingmenu.SlidingActivityBase;
import com.solrifen.dgzyjsxy.app.news.slidingmenu.SlidingMenu;

/**
 * A screen whose content lies over a sliding menu (see SlidingMenu).
 */
public class BaseSlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		// super is called here because the overridden setContentView would try to put the menu
		// inside itself, not make it the root.
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated with no parent, so the root layout parameters of the inflated
		// file do not apply inside the content frame.
		mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setSlidingActionBarEnabled(boolean enabled) {
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setBehindContentView(View view) {
		mSlidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		// The given parameters are attached to the view before it goes into the menu frame, which
		// then lays it out with them.
		view.setLayoutParams(layoutParams);
		mSlidingMenu.setMenu(view);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		// There is only one menu, so asking for the secondary menu opens the same one as showMenu.
		mSlidingMenu.showMenu();
	}
}
