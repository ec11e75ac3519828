/*
 * Stand-in for the Baidu map SDK, which no registry serves and whose map tiles come from Baidu's
 * servers: a plain view with no tiles. It keeps its centre, zoom and overlays, draws the markers
 * and the popup where they lie around the centre, and hands a tap to the popup, to the marker
 * under it (onTap(index)) or to the map (onTap(point, map)).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private static final int TAP_RADIUS = 40;
	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	PopupOverlay popup;
	Bitmap popupBitmap;
	GeoPoint popupPoint;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** Where a place lies on the view: 2^(zoom - 15) / 20 pixels to a millionth of a degree. */
	public Point toPixels(GeoPoint point) {
		GeoPoint center = controller.getCenter() == null ? point : controller.getCenter();
		double scale = Math.pow(2, controller.getZoom() - 15) / 20;
		return new Point(getWidth() / 2 + (int) ((point.getLongitudeE6() - center.getLongitudeE6()) * scale),
				getHeight() / 2 - (int) ((point.getLatitudeE6() - center.getLatitudeE6()) * scale));
	}

	/** The place under a point of the view. */
	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = controller.getCenter() == null ? new GeoPoint(0, 0) : controller.getCenter();
		double scale = Math.pow(2, controller.getZoom() - 15) / 20;
		return new GeoPoint(center.getLatitudeE6() - (int) ((y - getHeight() / 2) / scale),
				center.getLongitudeE6() + (int) ((x - getWidth() / 2) / scale));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			if (overlay instanceof ItemizedOverlay) {
				for (OverlayItem item : ((ItemizedOverlay<?>) overlay).getAllItem()) {
					Drawable marker = item.getMarker() != null ? item.getMarker() : ((ItemizedOverlay<?>) overlay).defaultMarker;
					Point p = toPixels(item.getPoint());
					marker.setBounds(p.x - marker.getIntrinsicWidth() / 2, p.y - marker.getIntrinsicHeight(),
							p.x + marker.getIntrinsicWidth() / 2, p.y);
					marker.draw(canvas);
				}
			}
		}
		if (popupBitmap != null && !popupBitmap.isRecycled()) {
			Point p = toPixels(popupPoint);
			canvas.drawBitmap(popupBitmap, p.x - popupBitmap.getWidth() / 2, p.y - popupBitmap.getHeight() - 32, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		if (popup != null && popupPoint != null) {
			Point p = toPixels(popupPoint);
			if (Math.abs(event.getX() - p.x) < TAP_RADIUS * 2 && event.getY() < p.y && event.getY() > p.y - TAP_RADIUS * 3) {
				popup.listener.onClickedPopup(0);
				return true;
			}
		}
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			if (overlay instanceof ItemizedOverlay) {
				ItemizedOverlay<?> markers = (ItemizedOverlay<?>) overlay;
				for (int i = 0; i < markers.getAllItem().size(); i++) {
					Point p = toPixels(markers.getAllItem().get(i).getPoint());
					if (Math.hypot(event.getX() - p.x, event.getY() - p.y) < TAP_RADIUS) {
						markers.onTap(i);
						invalidate();
						return true;
					}
				}
				markers.onTap(fromPixels((int) event.getX(), (int) event.getY()), this);
			}
		}
		invalidate();
		return true;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void refresh() {
		invalidate();
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void destroy() {
	}
}
