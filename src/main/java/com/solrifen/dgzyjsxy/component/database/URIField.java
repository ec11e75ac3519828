/*
 * Collects the constants that tie the provider, the schema helper and the manifest together: the
 * authority, the database file name and version, two MIME type strings, and the integer codes the
 * provider's UriMatcher returns for each table path.
 */
package com.solrifen.dgzyjsxy.component.database;

import android.content.ContentResolver;

//这个类用于定义一些关于URI的常量
public class URIField {
	// Provider name,URI最右端的部分要与Manifest.xml中的provider的
	//android:authorities的值保持一致
	public static final String AUTHORITY = "com.solrifen.dgzyjsxy.provider";

	// 数据库文件名
	public static final String DB_NAME = "mcp.db";
	// 数据库版本
	public static final int DB_VERSION = 3;

	// MIME types
    public static final String CONTENT_TYPE =
        ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.provider.mcpdb";
    public static final String CONTENT_ITEM_TYPE =
        ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.provider.mcpdb";

	//UriMatcher匹配类型
	public static final int APPLIST_ITEMS = 1;
	/**
	 * Codes must stay distinct, since every switch in the provider picks its table by these values
	 * alone.
	 */
	public static final int WALLPAPER_ITEMS = 2;
	public static final int CONTACT_ITEMS = 3;
	public static final int CONTACT_DPM_ITEMS = 4;
	public static final int CONTACT_PEOPLE_ITEMS = 5;
    public static final int NEWS_TYPE = 6;
    public static final int NEWS_CONTENT = 7;
    public static final int NEWS_DETAIL = 8;
}
