/*
 * Share-send operations; LogicBuilder maps this interface and IShareSettingLogic to one
 * ShareSettingLogic object.
 */
package com.solrifen.dgzyjsxy.logic.logic.itf;

import android.os.Handler;

/**
 * 分享：读取用户绑定的帐号，提交绑定
 */
public interface IShareSendLogic {
	void getWeiboMessage();

	void commitWeiboMessage(String url, int whichWeibo, Handler handler);
}
