/*
 * Holds one app on the home screen. Every field has a plain getter and setter and nothing is
 * validated. Strings start as null and the int fields start at 0 until set.
 */
package com.solrifen.dgzyjsxy.model;

/**
 * 首页的一个应用；无参构造的空对象是应用市场的格子
 */
public class HomeAppEntity {

	private String appID;
	private String codeApp;
	private String name;
	private String displayName;
	private String appType;
	private String url;
	private String imgSrc;
	private String version;
	private String zipPath;
	private String localPath;
	/**
	 * isPublic, downloaded, isDeleted and needUpdate are stored as ints, not booleans, so they are
	 * compared as numbers.
	 */
	private int isPublic;
	private int downloaded;
	private int isDeleted;
	private int orderIndex;
	private int needUpdate;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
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

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	/**
	 * These accessors spell URL in capitals while the field is named url, so the bean property
	 * name differs from the field name.
	 */
	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getIsPublic() {
		return isPublic;
	}

	/**
	 * The setter is named setPublic and the getter getIsPublic; search for both names when
	 * renaming this field.
	 */
	public void setPublic(int isPublic) {
		this.isPublic = isPublic;
	}

	/**
	 * isDownloaded returns the int value, not a boolean, despite its is prefix.
	 */
	public int isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public int getNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(int needUpdate) {
		this.needUpdate = needUpdate;
	}
}
