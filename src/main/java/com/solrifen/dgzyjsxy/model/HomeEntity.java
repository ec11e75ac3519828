/*
 * Holds the home screen's data: the user's avatar as a string and the list of apps. Both are null
 * until set.
 */
package com.solrifen.dgzyjsxy.model;

import java.util.ArrayList;

/**
 * 首页：用户头像和应用列表
 */
public class HomeEntity {

	private String photo;
	private ArrayList<HomeAppEntity> appList;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public ArrayList<HomeAppEntity> getAppList() {
		return appList;
	}

	public void setAppList(ArrayList<HomeAppEntity> appList) {
		this.appList = appList;
	}
}
