package com.solrifen.dgzyjsxy.component.http;

/**
 * Reply of an HttpTask, called on the task's worker thread.
 */
public interface IHttpResponseListener {
	void doHttpResponse(String result);

	void onError(String errString);
}
