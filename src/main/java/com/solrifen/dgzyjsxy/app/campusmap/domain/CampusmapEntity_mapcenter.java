/*
 * Filled by parseCampusmap from the reply's mapCenter object, with every field kept as a string.
 * center parses centerX and centerY into a GeoPoint and centerLevel as a float zoom, so any of
 * them left empty fails at display time.
 */
package com.solrifen.dgzyjsxy.app.campusmap.domain;

/**
 * 学校在全局地图中的位置：x为经度、y为纬度（度）
 */
public class CampusmapEntity_mapcenter {

	private String centerX;
	private String centerY;
	private String centerLevel;
	private String centerName;

	public String getCenterX() {
		return centerX;
	}

	public void setCenterX(String centerX) {
		this.centerX = centerX;
	}

	public String getCenterY() {
		return centerY;
	}

	public void setCenterY(String centerY) {
		this.centerY = centerY;
	}

	public String getCenterLevel() {
		return centerLevel;
	}

	public void setCenterLevel(String centerLevel) {
		this.centerLevel = centerLevel;
	}

	public String getCenterName() {
		return centerName;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}
}
