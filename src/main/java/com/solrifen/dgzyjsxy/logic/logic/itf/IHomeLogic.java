/*
 * Home-screen operations: load the app list, check for updates and fetch push messages.
 */
package com.solrifen.dgzyjsxy.logic.logic.itf;

/**
 * 首页逻辑
 */
public interface IHomeLogic {
	/** 从服务器取应用列表 */
	void getAppList();

	/** 用上次保存的应答显示应用列表 */
	void getReturnAppList(String cachedJson);

	void getVersion(String currentVersion);

	void getPushMessage(String timeTag, String user, String deviceID);
}
