package com.solrifen.dgzyjsxy.ui.adapter;

import android.content.Context;

import com.solrifen.dgzyjsxy.model.HomeAppEntity;

import java.util.ArrayList;

/**
 * All the app tiles of the list, as it changes.
 */
public class Style3_GridViewAdapter extends HomeGridViewAdapter {

	public Style3_GridViewAdapter(Context context, ArrayList<HomeAppEntity> appList) {
		super(context, appList, 0, appList.size());
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}
}
