package com.solrifen.dgzyjsxy.app.bus;

import android.app.Activity;

import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;

import org.json.JSONObject;

/**
 * The bus module's request: sends it through the app's HttpTask and hands the reply, parsed as
 * JSON (null on any failure) and out of its jsonp envelope, with the request code to the screen
 * on its UI thread.
 */
public class HttpTask {

	public static final int REQUEST_TYPE_GET = com.solrifen.dgzyjsxy.component.http.HttpTask.REQUEST_TYPE_GET;

	public void start(final RequestObject obj, final int requestCode, int requestType) {
		final Activity activity = obj.getActivity();
		new com.solrifen.dgzyjsxy.component.http.HttpTask().start(obj, requestCode, requestType,
				new IHttpResponseListener() {
					@Override
					public void doHttpResponse(String result) {
						JSONObject json;
						try {
							json = new JSONObject(result);
							// the campus server's envelope: the bus screens read what it holds
							if (json.has("jsonp")) {
								json = json.getJSONObject("jsonp");
							}
						} catch (Exception e) {
							json = null;
						}
						reply(json);
					}

					@Override
					public void onError(String errString) {
						reply(null);
					}

					private void reply(final JSONObject json) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								((IHttpResponse) activity).doHttpResponse(json, requestCode);
							}
						});
					}
				});
	}
}
