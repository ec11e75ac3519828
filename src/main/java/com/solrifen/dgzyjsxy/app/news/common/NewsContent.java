/*
 * Holds the news module's request URLs, request IDs and message codes. The URLs are built from
 * HttpHelper.HEAD_URL when the class loads and are plain static fields, so resetHttpUrl must be
 * called after HEAD_URL changes or the URLs keep the old base.
 */
package com.solrifen.dgzyjsxy.app.news.common;

import com.solrifen.dgzyjsxy.component.http.HttpHelper;

public class NewsContent {
	/** HTTP URL */
	public static String REQUEST_HTTP_URL_NEWSTYPELIST = HttpHelper.HEAD_URL + "sid/newsService/vid/newTypeList";
	public static String REQUEST_HTTP_URL_NEWS = HttpHelper.HEAD_URL + "sid/newsService/vid/index";
	/**
	 * Slide and detail URLs end in '=' so callers append the slide or news id directly.
	 */
	public static String REQUEST_HTTP_URL_SLIDE_DETAIL = HttpHelper.HEAD_URL + "sid/newsService/vid/getSlideDetails?idSlide=";
	public static String REQUEST_HTTP_URL_NEWS_DETAIL = HttpHelper.HEAD_URL + "sid/newsService/vid/newsDetail?idNews=";
	
	/** HTTP REQUEST ID */
	public static final int REQUEST_HTTP_ID_NEWSTYPELIST = 0x11111101;
	public static final int REQUEST_HTTP_ID_NEWS = 0x11111102;
	public static final int REQUEST_HTTP_ID_NEWS_LOADMORE = 0x11111103;
	public static final int REQUEST_HTTP_ID_NEWS_DETAIL = 0x11111104;
	
	/** MSG */
	public static final int MSG_WHAT_NEWSTYPELIST = 1;
	public static final int MSG_WHAT_NEWS = 2;
	public static final int MSG_WHAT_NEWS_LOADMORE = 3;
	public static final int MSG_WHAT_NEWS_LOADMORE_FAILED = 4;
	public static final int MSG_WHAT_NEWS_AUTO_VIEWPAGER = 5;
	public static final int MSG_WHAT_NEWS_DETAIL = 6;
	public static final int MSG_WHAT_ONERROR = -1;
	
	/**
	 * Rebuilds all four URLs from the current HEAD_URL, using the same paths as the field
	 * initializers.
	 */
	public static void resetHttpUrl(){
		REQUEST_HTTP_URL_NEWSTYPELIST = HttpHelper.HEAD_URL + "sid/newsService/vid/newTypeList";
		REQUEST_HTTP_URL_NEWS = HttpHelper.HEAD_URL + "sid/newsService/vid/index";
		REQUEST_HTTP_URL_SLIDE_DETAIL = HttpHelper.HEAD_URL + "sid/newsService/vid/getSlideDetails?idSlide=";
		REQUEST_HTTP_URL_NEWS_DETAIL = HttpHelper.HEAD_URL + "sid/newsService/vid/newsDetail?idNews=";
	}
}
