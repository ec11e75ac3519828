package com.solrifen.dgzyjsxy.util;

import android.os.Environment;

/**
 * Folders on the SD card and switches of the app.
 */
public class MyConstant {

	/** 项目在SD卡上的根目录 */
	public static final String PROGECT_HEAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/dgzyjsxy";
	/** 下载的壁纸 */
	public static final String SDCARD_WALLPAPER_PATH = PROGECT_HEAD_PATH + "/wallpaper";
	/** 开屏图 */
	public static final String SLASH_BG_PATH = PROGECT_HEAD_PATH + "/slash";
	/** 解压后的应用和复制出的web资源（应用页面引用 ../common 等） */
	public static final String JS_ZIP_PATH = PROGECT_HEAD_PATH + "/js";
	public static final String JS_ROOT_PATH = JS_ZIP_PATH;
	/** 保存的照片 */
	public static final String CACHE_PHOTO_PATH = PROGECT_HEAD_PATH + "/photo";

	/** 有应用市场：首页最后一格打开它 */
	public static final boolean hasMarket = true;
	/** 正在显示自行登录的门户页面 */
	public static boolean isLoginDetail = false;
}
