/*
 * Settings-screen operations: version check, cache clearing and logout.
 */
package com.solrifen.dgzyjsxy.logic.logic.itf;

/**
 * 设置页逻辑
 */
public interface ISettingLogic {
	void getVersion(String currentVersion);

	void clearCache();

	void logout();
}
