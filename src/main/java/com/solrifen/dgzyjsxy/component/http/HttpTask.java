/*
 * Runs one GET or POST through the shared client on a new thread and reduces the outcome to a
 * single callback. A 200 status gives the response body. Any IOException maps to the network
 * message. Other exceptions and non-200 statuses map to the server message. Both callbacks run on
 * the worker thread, so listeners that touch views have to hand off to the UI thread themselves.
 */
package com.solrifen.dgzyjsxy.component.http;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends one request on a worker thread and hands the body, or the error text, to the listener.
 */
public class HttpTask {

	private static final String TAG = "HttpTask";

	public static final int REQUEST_TYPE_GET = 1;
	public static final int REQUEST_TYPE_POST = 2;

	public static String HTTPCONNECT_ERROR_NONETWORK_STR = "网络连接失败，请检查网络";
	public static String HTTPCONNECT_ERROR_UNKNOWN_STR = "服务器异常，请稍后再试";

	public void start(final RequestObject obj, final int requestCode, final int requestType,
			final IHttpResponseListener listener) {
		new Thread() {
			public void run() {
				String result;
				try {
					result = execute(obj, requestType);
				} catch (IOException e) {
					// requestCode is used only in the log line, to tell which request failed.
					Log.e(TAG, requestCode + " " + e.getMessage());
					listener.onError(HTTPCONNECT_ERROR_NONETWORK_STR);
					return;
				} catch (Exception e) {
					Log.e(TAG, requestCode + " " + e.getMessage());
					listener.onError(HTTPCONNECT_ERROR_UNKNOWN_STR);
					return;
				}
				if (result == null) {
					listener.onError(HTTPCONNECT_ERROR_UNKNOWN_STR);
				} else {
					listener.doHttpResponse(result);
				}
			}
		}.start();
	}

	private String execute(RequestObject obj, int requestType) throws IOException {
		HttpUriRequest request;
		// Any type other than REQUEST_TYPE_POST, including an unknown code, is sent as a GET, and
		// the params are not sent.
		if (requestType == REQUEST_TYPE_POST) {
			HttpPost post = new HttpPost(obj.getUrl());
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (obj.getParams() != null) {
				for (Map.Entry<String, String> e : obj.getParams().entrySet()) {
					pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
				}
			}
			// A null params map still posts an empty UTF-8 form.
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			request = post;
		} else {
			request = new HttpGet(obj.getUrl());
		}
		HttpResponse response = BasicHttpClient.getHttpClient().execute(request);
		// The body is read before the status is checked, so the entity is consumed even when
		// execute returns null for a non-200 reply.
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? body : null;
	}
}
