package com.solrifen.dgzyjsxy.app.bus;

import android.app.Activity;

import java.util.HashMap;

/**
 * One bus request: the screen that gets the reply (an IHttpResponse), the URL and its parameters.
 */
public class RequestObject extends com.solrifen.dgzyjsxy.component.http.RequestObject {

	public RequestObject(Activity activity, String url, HashMap<String, String> params) {
		super(activity, url, params);
	}

	public Activity getActivity() {
		return (Activity) getContext();
	}
}
