/*
 * Splits the shared app list into grid pages of nine tiles, each page a GridView with its own
 * HomeGridViewAdapter over a window of the list.
 */
package com.solrifen.dgzyjsxy.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solrifen.dgzyjsxy.model.HomeAppEntity;
import com.solrifen.dgzyjsxy.R;

import java.util.ArrayList;

/**
 * The home's pages of app tiles, PAGE_SIZE to a page.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private static final int PAGE_SIZE = 9;
	private Context mContext;
	private ArrayList<HomeAppEntity> mAppList;

	public ViewPagerAdapter(Context context, ArrayList<HomeAppEntity> appList) {
		mContext = context;
		mAppList = appList;
	}

	@Override
	public int getCount() {
		// Rounds up: 10 apps give (10 + 8) / 9 = 2 pages, 9 give 1, none give 0.
		return (mAppList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** 应用列表改变后重建各页 */
	public void refreshViewPager() {
		notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView page = (GridView) LayoutInflater.from(mContext).inflate(R.layout.home_viewpager_page, container, false);
		int start = position * PAGE_SIZE;
		// The last page takes what is left, e.g. with 10 apps page 1 starts at 9 and holds 1.
		page.setAdapter(new HomeGridViewAdapter(mContext, mAppList, start, Math.min(PAGE_SIZE, mAppList.size() - start)));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is reported as gone, so notifyDataSetChanged recreates all of them from the
		// current list.
		return POSITION_NONE;
	}
}
