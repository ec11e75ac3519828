/*
 * Builds one Apache HTTP client on first request and keeps it in a static field; its thread-safe
 * connection manager lets several worker threads share it. getHttpClient creates it, and
 * clearHttpClient shuts its connections down and drops it. The next getHttpClient then starts a
 * fresh client with no cookies from the earlier session.
 */
package com.solrifen.dgzyjsxy.component.http;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * The one HTTP client of the app; it keeps the session cookie between requests.
 */
public class BasicHttpClient {

	private static DefaultHttpClient sHttpClient;

	public static synchronized HttpClient getHttpClient() {
		if (sHttpClient == null) {
			BasicHttpParams params = new BasicHttpParams();
			// Both timeouts are in milliseconds: 15 s to connect and 30 s of silence while
			// reading.
			HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
			HttpConnectionParams.setSoTimeout(params, 30 * 1000);
			// requests run on several threads at once
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
			SchemeRegistry registry = new SchemeRegistry();
			// Only the http scheme is registered, with 80 as its default port when a URL gives
			// none.
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			sHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		}
		return sHttpClient;
	}

	/** 退出登录时丢弃客户端和它的cookie */
	public static synchronized void clearHttpClient() {
		if (sHttpClient != null) {
			sHttpClient.getConnectionManager().shutdown();
			sHttpClient = null;
		}
	}
}
