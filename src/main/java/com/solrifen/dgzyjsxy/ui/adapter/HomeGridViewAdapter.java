/*
 * Shows a window of a shared app list as grid tiles: mCount entries starting at mStart, with
 * getItem and getItemId mapping each grid position to its index in the full list. An entity with a
 * null app type is drawn as the market cell, any other as a normal app tile, both through
 * ApplistBaseAdapter.
 */
package com.solrifen.dgzyjsxy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.model.HomeAppEntity;

import java.util.ArrayList;

/**
 * The app tiles from start to start + count of the list; the empty entity is the market cell.
 */
public class HomeGridViewAdapter extends ApplistBaseAdapter {

	private Context mContext;
	protected ArrayList<HomeAppEntity> mAppList;
	private int mStart;
	private int mCount;

	/**
	 * start plus count must not pass the list's size, or getView reads past its end; e.g. start 9
	 * and count 1 show only index 9.
	 */
	public HomeGridViewAdapter(Context context, ArrayList<HomeAppEntity> appList, int start, int count) {
		super(context);
		mContext = context;
		mAppList = appList;
		mStart = start;
		mCount = count;
	}

	public void setAppCount(int count) {
		mCount = count;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(mStart + position);
	}

	@Override
	public long getItemId(int position) {
		return mStart + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new tile is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(R.layout.applist_item, parent, false);
		TextView textView = (TextView) view.findViewById(R.id.applist_item_text);
		ImageView imgView = (ImageView) view.findViewById(R.id.applist_item_img);
		LinearLayout imgLayout = (LinearLayout) view.findViewById(R.id.applist_item_imglayout);
		ImageView needUpdateIV = (ImageView) view.findViewById(R.id.applist_item_update);
		HomeAppEntity appEntity = (HomeAppEntity) getItem(position);
		if (appEntity.getAppType() == null) {
			setMarketItem(textView, imgView, imgLayout);
		} else {
			setNomalItem(textView, imgView, imgLayout, needUpdateIV, appEntity);
		}
		return view;
	}
}
