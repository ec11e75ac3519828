package com.solrifen.dgzyjsxy.app.news.slidingmenu.indicator;

import android.support.v4.view.ViewPager;

/**
 * The indicator itself listens to page changes from the attached ViewPager. Another listener is
 * set through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	public void notifyDataSetChanged();
	
	public void setViewPager(ViewPager view, int initialPosition);
	
	public void setViewPager(ViewPager view);
	
	public void setCurrentItem(int item);

	//	设置 ViewPager 的 OnPageChangeListener
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	
}
