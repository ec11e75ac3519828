/*
 * Stand-in for the Baidu map SDK's popup (see MapView): a picture shown above a place; a tap on
 * it reaches the listener.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {

	private final MapView mapView;
	final PopupClickListener listener;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		mapView.popup = this;
		mapView.popupBitmap = bitmap;
		mapView.popupPoint = point;
		mapView.invalidate();
	}

	public void hidePop() {
		if (mapView.popup == this) {
			mapView.popup = null;
			mapView.popupBitmap = null;
			mapView.popupPoint = null;
			mapView.invalidate();
		}
	}
}
