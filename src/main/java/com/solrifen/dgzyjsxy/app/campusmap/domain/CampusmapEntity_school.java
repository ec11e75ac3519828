/*
 * One campus of the map reply. name labels its button, and id is stored and appended to the area
 * URL when that button is tapped.
 */
package com.solrifen.dgzyjsxy.app.campusmap.domain;

/**
 * 学校的一个校园
 */
public class CampusmapEntity_school {

	private String id;
	private String name;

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
}
