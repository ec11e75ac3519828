package com.solrifen.dgzyjsxy.app.news.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for an activity that hosts a SlidingMenu: a behind (menu) view under a content view,
 * and calls to switch between them. showMenu opens the primary menu, while showSecondaryMenu opens
 * the right-hand one.
 */
public interface SlidingActivityBase {

	/**
	 * Sets the SlidingActionBar state.
	 * 
	 * @param enabled
	 */
	public void setSlidingActionBarEnabled(boolean enabled);
	
	/**
	 * Sets the behind view (menu) content to an inflated view resource.
	 * 
	 * @param layoutResID - layout resource id
	 */
	public void setBehindContentView(int layoutResID);
	
	/**
	 * Sets the behind view (menu) content to the given view.
	 * 
	 * @param view - content view.
	 */
	public void setBehindContentView(View view);
	
	/**
	 * Sets the behind view (menu) content to the given view with layout parameters.
	 * 
	 * @param view - content view.
	 * @param layoutParams - layout params.
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);
	
	/**
	 * Gets the SlidingMenu object associated with this activity. Can be used to change certain
	 * settings at any point.
	 * 
	 * @return the SlidingMenu associated with this activity.
	 */
	public SlidingMenu getSlidingMenu();
	
	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	public void toggle();
	
	/**
	 * Close the SlidingMenu and show the content view.
	 */
	public void showContent();
	
	/**
	 * Open the SlidingMenu and show the menu view.
	 */
	public void showMenu();
	
	/**
	 * Open the SlidingMenu and show the secondary (right) menu view.
	 */
	public void showSecondaryMenu();

}
