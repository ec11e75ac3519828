/*
 * Stand-in for the Baidu map SDK's controller (see MapView): the map's centre and zoom.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private GeoPoint center;
	private float zoom;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public float setZoom(float level) {
		zoom = level;
		return zoom;
	}

	public float getZoom() {
		return zoom;
	}

	public void enableClick(boolean enable) {
	}
}
