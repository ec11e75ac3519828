/*
 * Builds the directory's request URLs from HttpHelper.HEAD_URL. The last three end in a query
 * parameter that ContactLogic appends a value to.
 */
package com.solrifen.dgzyjsxy.app.contact.http;

import com.solrifen.dgzyjsxy.component.http.HttpHelper;

/**
 * 电话本的请求地址
 */
public class ContactHttpHelper {

	public static String CONTACT_LIST_URL;
	public static String CONTACT_DPM_URL;
	public static String CONTACT_DETAIL_URL;
	public static String CONTACT_SEARCH_URL;

	static {
		// Runs once at class load. If HEAD_URL changes later, resetHttpUrl must be called again or
		// these URLs keep the old base.
		resetHttpUrl();
	}

	public static void resetHttpUrl() {
		CONTACT_LIST_URL = HttpHelper.HEAD_URL + "sid/contactService/vid/index";
		CONTACT_DPM_URL = HttpHelper.HEAD_URL + "sid/contactService/vid/getDept?codeDept=";
		CONTACT_DETAIL_URL = HttpHelper.HEAD_URL + "sid/contactService/vid/details?userCode=";
		CONTACT_SEARCH_URL = HttpHelper.HEAD_URL + "sid/contactService/vid/search?searchStr=";
	}
}
