/*
 * Builds GET request URLs for the shuttle-bus service and for a Baidu coordinate-conversion call,
 * wraps each in a RequestObject bound to the calling activity, and starts an HttpTask with a
 * request id that the activity's response callback uses to tell replies apart. The service URLs
 * are cached in static fields built from HttpHelper.HEAD_URL when the class loads, so resetHttpUrl
 * must be called after HEAD_URL changes or later requests keep the old host.
 */
package com.solrifen.dgzyjsxy.app.bus;

import android.app.Activity;
import android.util.Log;

import com.solrifen.dgzyjsxy.component.http.HttpHelper;

import java.util.HashMap;

public class BusHttpHelper {

	/**
	 * Copied from HEAD_URL once at class load; the four service URL fields below depend on it and
	 * only change through resetHttpUrl.
	 */
	public static String ROOT_URL = HttpHelper.HEAD_URL;

	private static String url_busHome = ROOT_URL + "sid/busService/vid/index?time=";
	
	private static String url_busHome_timelist = ROOT_URL + "sid/busService/vid/getTimes?idBus=";
	
	private static String url_busDetails = ROOT_URL
			+ "sid/busService/vid/getbusStop?idBus=";
	
	private static String url_carshow = ROOT_URL + "sid/busService/vid/getBusGuide";

	public final static int REQUEST_GET_BAIDUMAP_POINT = 600;
	public final static int REQUEST_GET_BUS_DETAILS = 700;
	public final static int REQUEST_GET_BUS_TIMELIST = 800;
	

	public static void getBusHomeInfo(Activity activity, String time) {
		HashMap<String, String> params = new HashMap<>();
		// The slot value is appended without encoding, so time "2" gives ROOT_URL +
		// "sid/busService/vid/index?time=2".
		String url = url_busHome + time;
		RequestObject obj = new RequestObject(activity, url, params);
		HttpTask task = new HttpTask();
		// Request id 1 is also used by getCarshowData, and BusMainActivity parses a reply only
		// when its id is 1.
		task.start(obj, 1, HttpTask.REQUEST_TYPE_GET);
	}
	
	public static void getBusHomeTimelist(Activity activity, String busId) {
		HashMap<String, String> params = new HashMap<>();
		String url = url_busHome_timelist + busId;
		RequestObject obj = new RequestObject(activity, url, params);
		HttpTask task = new HttpTask();
		task.start(obj, REQUEST_GET_BUS_TIMELIST, HttpTask.REQUEST_TYPE_GET);
	}
	

	public static void getBusDetailsInfo(Activity activity, String busid, String startTime) {
		HashMap<String, String> params = new HashMap<>();
		String url = url_busDetails + busid;
		// The start time is added only when given, so busid "5" with start time "T" gives
		// "...getbusStop?idBus=5&staTime=T".
		if(startTime != null){
			url = url + "&staTime=" + startTime;
		}
		Log.d("getBusDetailsInfo", url);
		RequestObject obj = new RequestObject(activity, url, params);
		HttpTask task = new HttpTask();
		task.start(obj, REQUEST_GET_BUS_DETAILS, HttpTask.REQUEST_TYPE_GET);
	}
	
	public static void getBaiduMapXY(Activity activity, String x, String y) {
		HashMap<String, String> params = new HashMap<>();
		// x and y go into the query unencoded, and this URL does not depend on ROOT_URL, so
		// resetHttpUrl leaves it unchanged.
		String url = "http://api.map.baidu.com/ag/coord/convert?from=2&to=4&x=" + x + "&y=" + y;
		RequestObject obj = new RequestObject(activity, url, params);
		HttpTask task = new HttpTask();
		task.start(obj, REQUEST_GET_BAIDUMAP_POINT, HttpTask.REQUEST_TYPE_GET);
	}
	
	
	public static void getCarshowData(Activity activity) {
		HashMap<String, String> params = new HashMap<>();
		String url = url_carshow;
		RequestObject obj = new RequestObject(activity, url, params);
		HttpTask task = new HttpTask();
		task.start(obj, 1, HttpTask.REQUEST_TYPE_GET);
	}
	
	/**
	 * Rebuilds all four cached service URLs from the current HEAD_URL; the paths here must stay
	 * identical to the field initializers above.
	 */
	public static void resetHttpUrl(){
	    ROOT_URL = HttpHelper.HEAD_URL;
	    url_busHome=ROOT_URL + "sid/busService/vid/index?time=";
	    
	    url_busDetails =ROOT_URL
	        + "sid/busService/vid/getbusStop?idBus=";
	    
	    url_carshow = ROOT_URL + "sid/busService/vid/getBusGuide";
	    
	    url_busHome_timelist = ROOT_URL + "sid/busService/vid/getTimes?idBus=";
	    
	}




}
