/*
 * Sends the campus-map GET requests through a single shared instance. Each method builds a
 * RequestObject, starts a new HttpTask and passes in the caller's listener. Every request type
 * carries its own code from 7001 to 7005, so a listener shared by several requests can tell the
 * responses apart. Most methods take a full URL from the caller. The search and detail methods
 * build their URLs from CampusmapHttpHelper instead.
 */
package com.solrifen.dgzyjsxy.app.campusmap.http;

import android.content.Context;

import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.component.http.RequestObject;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;

/**
 * 校园地图Http管理类
 * 
 * 
 */
public class CampusmapHttpManager {
	private static final String TAG = CampusmapHttpManager.class
			.getSimpleName();
	/**
	 * Comes from the first getInstance call only, and only the search request reads it, to look up
	 * the stored campus ID.
	 */
	private Context mContext;
	
	/*** 请求全局校园地图信息响应的Code标识  */
	private static final int REQUEST_CAMPUSMAP = 7001;
	/*** 请求单个校园地图数据信息响应的Code标识  */
	private static final int REQUEST_SCHOOLAREA = 7002;
	/*** 请求单个校园数据信息，点击搜索按钮 */
	private static final int REQUEST_SCHOOLAREA_SERACH = 7003;
	/*** 请求校园数据信息，点击建筑物，显示建筑物详细介绍 */
	private static final int REQUEST_SCHOOLAREA_DETAIL = 7004;
	/*** 请求校园地图路线信息 */
	private static final int REQUEST_JS_ROUTEMAP = 7005;
	
	/**
	 * Created lazily without synchronization, so getInstance is expected to be called from a
	 * single thread.
	 */
	private static CampusmapHttpManager sInstance;
	
	/**
	 * 返回校园地图Http管理类单例对象
	 * @param context
	 *            需要处理校园地图数据的页面的上下文
	 */
	public static CampusmapHttpManager getInstance(Context context) {
		// Once the instance exists, any later context passed here is ignored; the request methods
		// use their own context argument instead.
		if (sInstance == null)
			sInstance = new CampusmapHttpManager(context);
		return sInstance;
	}
	
	private CampusmapHttpManager(Context context) {
		mContext = context;
	}
	
	/**
	 * 请求全局校园地图信息
	 * @param context
	 * @param requestURL	:请求Url
	 * @param iHttpResListener 
	 */
	public void getCampusmap(Context context, String requestURL, IHttpResponseListener iHttpResListener) {
		RequestObject obj = new RequestObject(context,
				requestURL, null);
		HttpTask task = new HttpTask();
		// The request code is passed through to the listener, so changing it would break any code
		// that matches responses against 7001.
		task.start(obj, REQUEST_CAMPUSMAP, HttpTask.REQUEST_TYPE_GET,iHttpResListener);
	}
	
	/**
	 * 请求单个校园地图信息
	 * @param requestURL	:请求Url
	 * @param context
	 * @param iHttpResListener
	 */
	public void getSchoolArea(String requestURL, Context context,IHttpResponseListener iHttpResListener) {
		RequestObject obj = new RequestObject(context,
				requestURL, null);
		HttpTask task = new HttpTask();
		task.start(obj, REQUEST_SCHOOLAREA, HttpTask.REQUEST_TYPE_GET,iHttpResListener);
	}
	
	/**
	 * 搜索建筑物数据，校园地图
	 * @param searchStr
	 * @param context
	 * @param iHttpResListener
	 */
	public void getSchoolAreaSearch(String searchStr, Context context,IHttpResponseListener iHttpResListener) {
		// The URL has the form SCHOOLAREA_SEARCH_URL + searchStr + "&campusId=" + the stored
		// campus ID. For example, searching "lib" produces
		// "...searchBuildByName?searchStr=lib&campusId=" followed by that ID. Any encoding of
		// searchStr is left to the caller.
		RequestObject obj = new RequestObject(context,
				CampusmapHttpHelper.SCHOOLAREA_SEARCH_URL
						+ searchStr
						+ "&campusId="
						+ ShareprefenceUtil.getCapusmap_areaID(mContext), null);
		HttpTask task = new HttpTask();
		task.start(obj, REQUEST_SCHOOLAREA_SERACH, HttpTask.REQUEST_TYPE_GET,iHttpResListener);
	}
	
	/**
	 * 显示单个建筑物详细介绍
	 * @param id 建筑物ID
	 * @param context
	 * @param iHttpResListener
	 */
	public void getSchoolAreaDetail(String id, Context context, IHttpResponseListener iHttpResListener) {
		// The building ID is added directly after "details?id=". CampusmapOverlay sends the same
		// value, a marker title, to CampusDetailActivity as its "id" extra.
		RequestObject obj = new RequestObject(context, 
				CampusmapHttpHelper.SCHOOLAREA_DETAIL_URL + id, null);
		HttpTask task = new HttpTask();
		task.start(obj, REQUEST_SCHOOLAREA_DETAIL, HttpTask.REQUEST_TYPE_GET, iHttpResListener);
	}
	/**
	 * 请求交院地图路线数据
	 * @param requestURL
	 * @param context
	 * @param iHttpResListener
	 */
	public void getJSRouteMap(String requestURL, Context context, IHttpResponseListener iHttpResListener) {
		RequestObject obj = new RequestObject(context,
				requestURL, null);
		HttpTask task = new HttpTask();
		task.start(obj, REQUEST_JS_ROUTEMAP, HttpTask.REQUEST_TYPE_GET,iHttpResListener);
	}
}
