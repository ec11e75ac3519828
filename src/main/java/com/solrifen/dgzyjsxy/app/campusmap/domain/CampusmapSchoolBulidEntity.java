/*
 * Filled by parseBulid from one building entry, each field from the JSON key of the same name and
 * empty when that key is missing. x and y become the marker's point, and id keys the marker and is
 * the "id" extra for CampusDetailActivity. name labels the marker and the search row.
 */
package com.solrifen.dgzyjsxy.app.campusmap.domain;

/**
 * 校园的一座建筑：x为经度、y为纬度（度）
 */
public class CampusmapSchoolBulidEntity {

	private String id;
	private String name;
	private String x;
	private String y;
	private String image;
	private String des;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
