/*
 * Pages through a fixed list of views supplied by the caller; each page object is the view itself,
 * so isViewFromObject compares by identity. The context argument is not kept.
 */
package com.solrifen.dgzyjsxy.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The given pages, in order.
 */
public class Style3_ViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> mViewList;

	public Style3_ViewPagerAdapter(Context context, ArrayList<View> viewList) {
		mViewList = viewList;
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view is added each time its page is created and removed in destroyItem, so it
		// must have no other parent meanwhile.
		container.addView(mViewList.get(position));
		return mViewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
