/*
 * Draws campus markers on a Baidu map view and handles taps on them. Tapping a marker hides any
 * open popup, renders the marker's snippet text into a bitmap and shows that bitmap as a popup at
 * the marker. Tapping the popup opens CampusDetailActivity with the marker's title as its "id"
 * extra. Tapping the map calls the two-argument onTap, which first hides any popup. At most one
 * popup and one popup bitmap exist at a time.
 */
package com.solrifen.dgzyjsxy.app.campusmap.overlay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.campusmap.CampusDetailActivity;

import java.util.ArrayList;

/**
 * 地图图层
 * 
 * 
 */
public class CampusmapOverlay extends ItemizedOverlay<OverlayItem> {

	private static final String TAG = CampusmapOverlay.class.getSimpleName();

	private Bitmap popBitmap;
	private ArrayList<OverlayItem> itemList;

	private PopupOverlay popOverlay;
	private MapView mapView;
	private Context context;

	public CampusmapOverlay(Context context, Drawable maker, MapView mapView) {
		super(maker, mapView);
		this.context = context;
		this.mapView = mapView;
		// The items are read once here, and both onTap(int) and the popup click listener use the
		// tapped index to look up this list.
		itemList = getAllItem();
	}

	/**
	 * 地图tap响应事件
	 */
	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		if (popOverlay != null) {
			popOverlay.hidePop();
			popOverlay = null;
		}
		Log.d(TAG, "onTap---> " + super.onTap(pt, mapView));
		return super.onTap(pt, mapView);
	}

	/**
	 * 图层tap事件，点击地图坐标点请求onTap事件,并根据index 判断点击的是哪个坐标点
	 */
	@Override
	protected boolean onTap(int index) {
		// The index supplied by the overlay picks the tapped marker, so the index has to match the
		// order of itemList.
		OverlayItem item = itemList.get(index);
		GeoPoint point = item.getPoint();

		// 显示PopOver
		showPopOverlay(point, index);
		Log.d(TAG, "index: " + index + " snippet: " + item.getSnippet()
				+ " title: " + item.getTitle());
		return super.onTap(index);
	}

	/**
	 * 显示PopOverlay
	 * 
	 * @param point
	 * @param index
	 */
	private void showPopOverlay(GeoPoint point, final int index) {

		if (popOverlay != null) {
			popOverlay.hidePop();
			popOverlay = null;
		}
		// The old bitmap is recycled before a new one is made, so only the bitmap of the current
		// popup stays in memory.
		if (popBitmap != null) {
			popBitmap.recycle();
			popBitmap = null;
		}
		popOverlay = new PopupOverlay(mapView, new PopupClickListener() {
			@Override
			public void onClickedPopup(int popIndex) {

				Intent intent = new Intent();
				// The popup reads the title and not the snippet: the snippet is the text shown,
				// and the title acts as the building ID.
				intent.putExtra("id", itemList.get(index).getTitle());
				intent.setClass(CampusmapOverlay.this.context, CampusDetailActivity.class);
				CampusmapOverlay.this.context.startActivity(intent);

			}
		});

		View popview = LayoutInflater.from(context).inflate(
				R.layout.campusmap_popview, null);
		TextView popTV = (TextView) popview
				.findViewById(R.id.campusmap_popview_text);
		popTV.setText(itemList.get(index).getSnippet());
		popBitmap = convertViewToBitmap(popview);
		popOverlay.showPopup(popBitmap, point, 32);

	}

	/**
	 * view转换成bitmap
	 * 
	 * @param view
	 * @return
	 */
	public Bitmap convertViewToBitmap(View view) {
		// The view is never attached to a window, so it is measured with UNSPECIFIED in both
		// directions to get its natural size, then laid out at 0,0 with that size so the drawing
		// cache has the right dimensions.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	
	/**
	 * Lets the owning screen close the popup from outside, for example before it clears or
	 * replaces the overlay.
	 */
	public void hidePopOverlay() {
		if (popOverlay != null) {
			popOverlay.hidePop();
			popOverlay = null;
		}
	}
}
