package com.solrifen.dgzyjsxy.component.http;

import android.content.Context;

import java.util.Map;

/**
 * One request: its URL and, for a POST, the form fields.
 */
public class RequestObject {

	private Context context;
	private String url;
	private Map<String, String> params;

	public RequestObject(Context context, String url, Map<String, String> params) {
		this.context = context;
		this.url = url;
		this.params = params;
	}

	public Context getContext() {
		return context;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
