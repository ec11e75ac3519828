/*
 * Holds one campus as the map screen uses it: where to center the map, what to show for the
 * campus, the request paths for its buildings and for search, and the buildings already loaded.
 * Every field starts null and is only filled through the setters. Coordinates and zoom levels are
 * kept as strings exactly as received, so any code that places the map has to parse them first and
 * deal with null or non-numeric values.
 */
package com.solrifen.dgzyjsxy.app.campusmap.domain;

import java.util.ArrayList;

/**
 * 校园数据实体类， 包含该校园的位置信息、所拥有的建筑列表
 * 
 * 
 */
public class CampusmapSchoolareaEntity {
	/**
	 * Two zoom values are kept: this one is for the center point on the overall map, while
	 * centerMapLevel applies once the campus map itself is shown.
	 */
	private String centerLevel;		//校园地图中心点Level（中心点在全局地图中的放大倍数）
	private String centerName;		//校园名称
	private String centerX;		//校园地图中心点X值（该点在全局地图中X坐标）
	private String centerY;		//校园地图中心点Y值（该点在全局地图中Y坐标）
	private String centerImage;	//校园logo在服务器中存储的路径
	private String centerMapLevel;	//校园地图放大倍数
	private String centerDesciption;//校园描述
	/**
	 * Stores a request path and not the building data, so a caller has to issue a request before
	 * bulidList means anything.
	 */
	private String buildListAction;	//获取建筑列表Url
	private String searchAction;	//搜索的Url
	/**
	 * Stays null until setBulidList is called, so a null list means no buildings have been set,
	 * which is different from an empty list.
	 */
	private ArrayList<CampusmapSchoolBulidEntity> bulidList;		//校园建筑列表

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

	public String getCenterImage() {
		return centerImage;
	}

	public void setCenterImage(String centerImage) {
		this.centerImage = centerImage;
	}

	public String getCenterMapLevel() {
		return centerMapLevel;
	}

	public void setCenterMapLevel(String centerMapLevel) {
		this.centerMapLevel = centerMapLevel;
	}

	public String getCenterDesciption() {
		return centerDesciption;
	}

	public void setCenterDesciption(String centerDesciption) {
		this.centerDesciption = centerDesciption;
	}

	public String getBuildListAction() {
		return buildListAction;
	}

	public void setBuildListAction(String buildListAction) {
		this.buildListAction = buildListAction;
	}

	public String getSearchAction() {
		return searchAction;
	}

	public void setSearchAction(String searchAction) {
		this.searchAction = searchAction;
	}

	public ArrayList<CampusmapSchoolBulidEntity> getBulidList() {
		return bulidList;
	}

	public void setBulidList(ArrayList<CampusmapSchoolBulidEntity> bulidList) {
		this.bulidList = bulidList;
	}
	
	

}
