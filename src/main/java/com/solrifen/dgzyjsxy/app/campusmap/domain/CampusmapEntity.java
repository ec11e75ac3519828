/*
 * Holds the campus-map screen data: the school's position on the overall map and the list of
 * campuses it owns, each set by a caller and read back unchanged.
 */
package com.solrifen.dgzyjsxy.app.campusmap.domain;

import java.util.ArrayList;

/**
 * 实体类，校园地图界面实体，包含该学校在全局地图中的坐标位置区域，及该学校拥有的校园school 列表
 * 
 * 
 */
public class CampusmapEntity {
	private CampusmapEntity_mapcenter mapCenterEntity;	//当前学校在全局地图中的位置
	/**
	 * Stays null until setSchoolList is called, and the getter returns this same list object
	 * rather than a copy.
	 */
	private ArrayList<CampusmapEntity_school> schoolList;//该学校旗下所拥有的校园列表

	public CampusmapEntity_mapcenter getMapCenterEntity() {
		return mapCenterEntity;
	}

	public void setMapCenterEntity(
			CampusmapEntity_mapcenter mapCenterEntity) {
		this.mapCenterEntity = mapCenterEntity;
	}

	public ArrayList<CampusmapEntity_school> getSchoolList() {
		return schoolList;
	}

	public void setSchoolList(ArrayList<CampusmapEntity_school> schoolList) {
		this.schoolList = schoolList;
	}
	
}
