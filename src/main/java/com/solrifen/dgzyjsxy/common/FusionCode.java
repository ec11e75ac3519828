/*
 * Defines integer request codes in two bands and a few string constants for shuttle lines and map
 * keys. Each request code is a small offset from a private base, so the codes in each band are
 * distinct and easy to place within it.
 */
package com.solrifen.dgzyjsxy.common;

public class FusionCode {

	/**
	 * 5*1024*1024+1 = 5242881, so the photo and profile request codes below run from 5242882 to
	 * 5242888.
	 */
	private static final int ONRESULT_REQUEST_BASE = 5 * 1024 * 1024 + 1;
	public static final int ONRESULT_REQUEST_PERSION_SIGNNAME = ONRESULT_REQUEST_BASE + 1;
	public static final int ONRESULT_REQUEST_PERSION_MOBILE = ONRESULT_REQUEST_BASE + 2;
	public static final int ONRESULT_REQUEST_PERSION_EMAIL = ONRESULT_REQUEST_BASE + 3;
	public static final int ONRESULT_REQUEST_PERSION_QQ = ONRESULT_REQUEST_BASE + 4;
	public static final int ONRESULT_REQUEST_PHOTOLIST_LOCALPHOTO = ONRESULT_REQUEST_BASE + 5;
	public static final int ONRESULT_REQUEST_PHOTOLIST_CAMERA = ONRESULT_REQUEST_BASE + 6;
	public static final int ONRESULT_REQUEST_PHOTOLIST_PERVIEW = ONRESULT_REQUEST_BASE + 7;
	/**
	 * 1*1024*1024+1 = 1048577, so REQUEST_SLASH_AUTOLOGIN is 1048578 and REQUEST_MESSAGESOUND_SAVE
	 * is 1048595.
	 */
	private static final int HTTP_REQUEST_BASE = 1 * 1024 * 1024 + 1;
	public static final int REQUEST_SLASH_AUTOLOGIN = HTTP_REQUEST_BASE  + 1;
	public static final int REQUEST_APPMARKET = HTTP_REQUEST_BASE  + 2;
	public static final int REQUEST_HOME = HTTP_REQUEST_BASE  + 3;
	public static final int REQUEST_LOGOUT = HTTP_REQUEST_BASE  + 4;
	public static final int REQUEST_WALLPAPER = HTTP_REQUEST_BASE  + 5;
	public static final int REQUEST_PERSION = HTTP_REQUEST_BASE  + 6;
	public static final int REQUEST_CHECK_VERSION = HTTP_REQUEST_BASE  + 7;
	/**
	 * Offsets are not in declaration order here: LOGIN uses +9 and PUSH_MESSAGE +8. The highest
	 * offset in use is +18, so a new code should take +19.
	 */
	public static final int REQUEST_LOGIN = HTTP_REQUEST_BASE  + 9;
	public static final int REQUEST_PUSH_MESSAGE = HTTP_REQUEST_BASE  + 8;
	public static final int REQUEST_UPLOAD_PHOTO = HTTP_REQUEST_BASE  + 10;
	public static final int REQUEST_PHOTO_MOTIFY = HTTP_REQUEST_BASE  + 11;
	public static final int REQUEST_PERSION_SAVE = HTTP_REQUEST_BASE  + 12;
	public static final int REQUEST_MESSAGESETTING = HTTP_REQUEST_BASE  + 13;
	public static final int REQUEST_MESSAGESETTING_SAVE = HTTP_REQUEST_BASE  + 14;
	public static final int REQUEST_SLASH_GETBG = HTTP_REQUEST_BASE  + 15;
	public static final int REQUEST_WEIBO = HTTP_REQUEST_BASE  + 16;
	public static final int REQUEST_COMMIT_WEIBO = HTTP_REQUEST_BASE  + 17;
	public static final int REQUEST_MESSAGESOUND_SAVE = HTTP_REQUEST_BASE  + 18;
	
	/**
	 * The three shuttle periods are strings, not ints, so they must be compared with equals
	 * against values such as "1".
	 */
	public static final String SHUTTLE_LINE_MORNING = "1";
	public static final String SHUTTLE_LINE_AFTERNOON = "2";
	public static final String SHUTTLE_LINE_NIGHT = "3";
	
	

	/**
	 * These strings are keys, not routes, and are matched exactly as written.
	 */
	public static final String CONTROL_MAP_CONTACT = "contactAdapter";
	public static final String CONTROL_MAP_CONTACT_DPM = "contact_dpm_Adapter";

}
