/*
 * Plain mutable holder for one app offered in the app market. Every field has a getter and a
 * setter and nothing is checked. A new object has every string null and added false until the
 * setters run.
 */
package com.solrifen.dgzyjsxy.model;

/**
 * 应用市场里的一个应用
 */
public class AppEntity {

	private String appId;
	private String codeApp;
	private String name;
	private String des;
	private String appType;
	private String imgSrc;
	private String zipPath;
	/**
	 * Its accessors follow the boolean naming isAdded and setAdded, unlike the get methods of the
	 * string fields.
	 */
	private boolean added;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCodeApp() {
		return codeApp;
	}

	public void setCodeApp(String codeApp) {
		this.codeApp = codeApp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public boolean isAdded() {
		return added;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}
}
