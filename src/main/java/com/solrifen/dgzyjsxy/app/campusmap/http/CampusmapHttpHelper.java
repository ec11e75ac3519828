/*
 * Holds the campus-map request URLs as static strings built by joining HttpHelper.HEAD_URL with
 * fixed paths. The static initializers read HEAD_URL only once, when the class loads. If HEAD_URL
 * changes later, resetHttpUrl has to be called, otherwise these fields keep pointing at the old
 * host.
 */
package com.solrifen.dgzyjsxy.app.campusmap.http;

import com.solrifen.dgzyjsxy.component.http.HttpHelper;

/**
 * 校园地图Http请求帮助类
 * 
 * 
 */
public class CampusmapHttpHelper {
	
	/** 请求校园地图数据URL */
	public static String CAMPUSMAP_URL = HttpHelper.HEAD_URL + "sid/schoolMapService/vid/index";
	/** 请求校园数据URL */
	public static String SCHOOLAREA_URL = HttpHelper.HEAD_URL + "sid/schoolMapService/vid/index?schoolId="; // + 校园的ID
	/** 搜索建筑物URL **/
	public static String SCHOOLAREA_SEARCH_URL = HttpHelper.HEAD_URL + "sid/schoolMapService/vid/searchBuildByName?searchStr=";
	/** 建筑物详细介绍URL **/
	public static String SCHOOLAREA_DETAIL_URL = HttpHelper.HEAD_URL + "sid/schoolMapService/vid/details?id=";
	
	/**
	 * 修改Http请求路径
	 */
	public static void resetHttpUrl() {
		// All four URLs are rebuilt from the current HEAD_URL.
		CAMPUSMAP_URL = HttpHelper.HEAD_URL + "sid/schoolMapService/vid/index";
		// Ends with "schoolId=", so the caller must add the campus ID to this prefix before
		// sending it.
		SCHOOLAREA_URL = HttpHelper.HEAD_URL + "sid/schoolMapService/vid/index?schoolId="; // + 校园的ID
		// CampusmapHttpManager adds the search text to this prefix as it stands, followed by
		// "&campusId=" and the stored campus ID.
		SCHOOLAREA_SEARCH_URL = HttpHelper.HEAD_URL + "sid/schoolMapService/vid/searchBuildByName?searchStr=";
		SCHOOLAREA_DETAIL_URL = HttpHelper.HEAD_URL + "sid/schoolMapService/vid/details?id=";
	}

}
