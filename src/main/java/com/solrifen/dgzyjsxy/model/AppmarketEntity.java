/*
 * Wraps the list of apps the market offers. The list is null until setAppList is called.
 */
package com.solrifen.dgzyjsxy.model;

import java.util.ArrayList;

/**
 * 应用市场：用户可添加的应用
 */
public class AppmarketEntity {

	private ArrayList<AppEntity> appList;

	public ArrayList<AppEntity> getAppList() {
		return appList;
	}

	public void setAppList(ArrayList<AppEntity> appList) {
		this.appList = appList;
	}
}
