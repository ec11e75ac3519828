/*
 * Operations for reading and changing bound accounts, served by the same object as
 * IShareSendLogic.
 */
package com.solrifen.dgzyjsxy.logic.logic.itf;

import android.os.Handler;

/**
 * 分享设置：读取用户绑定的帐号，提交绑定或解除绑定
 */
public interface IShareSettingLogic {
	void getWeiboMessage();

	void commitWeiboMessage(String url, int whichWeibo, int bingdingLabel, Handler handler);
}
