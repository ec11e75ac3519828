/*
 * Reads the tip from resources on each call, so it follows the given context's language.
 */
package com.solrifen.dgzyjsxy.app.contact.common;

import android.content.Context;

import com.solrifen.dgzyjsxy.R;

/**
 * 电话本的提示文字
 */
public class ContactFusionConfig {

	/** 搜索内容含有不允许的字符时的提示 */
	public static String getForbiddenTip(Context context) {
		return context.getString(R.string.ContactSearch_forbidden);
	}
}
