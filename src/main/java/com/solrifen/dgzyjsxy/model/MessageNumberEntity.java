/*
 * Plain holder of four strings for one app's message summary: the app's id and name, a title and
 * an icon URL. Each is null until its setter is called.
 */
package com.solrifen.dgzyjsxy.model;

/**
 * 一个应用的消息汇总
 */
public class MessageNumberEntity {

	private String idApp;
	private String nameApp;
	private String title;
	private String iconURL;

	public String getIdApp() {
		return idApp;
	}

	public void setIdApp(String idApp) {
		this.idApp = idApp;
	}

	public String getNameApp() {
		return nameApp;
	}

	public void setNameApp(String nameApp) {
		this.nameApp = nameApp;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}
}
