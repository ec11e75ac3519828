/*
 * Operations for loading and saving the user's profile and for uploading an avatar.
 */
package com.solrifen.dgzyjsxy.logic.logic.itf;

import android.graphics.Bitmap;

/**
 * 个人信息
 */
public interface IPersionLogic {
	void getPersion();

	/** 保存一项：signature、qq、email、mobile */
	void savePersion(String field, String value);

	/** 上传头像 */
	void uploadPhoto(Bitmap photo);
}
