package com.solrifen.dgzyjsxy.logic.logic.itf;

/**
 * 应用市场
 */
public interface IAppmarketLogic {
	/** 用户可添加的应用 */
	void getAppList();
}
