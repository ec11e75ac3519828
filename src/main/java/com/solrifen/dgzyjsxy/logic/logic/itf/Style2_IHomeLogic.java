/*
 * Home-screen operations of the newer theme: push messages, version check and user info.
 */
package com.solrifen.dgzyjsxy.logic.logic.itf;

/**
 * 首页逻辑（新版主题）
 */
public interface Style2_IHomeLogic {
	void getPushMessage(String timeTag, String user, String deviceID);

	void getVersion(String currentVersion);

	void getUserInfo();
}
