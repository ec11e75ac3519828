package com.solrifen.dgzyjsxy.app.bus;

/**
 * Reply of a bus request, on the screen's UI thread: param[0] the reply as a JSONObject, or null
 * when the request failed; param[1] the request code.
 */
public interface IHttpResponse {
	void doHttpResponse(Object... param);

	void doHttpCanceled(Object... param);
}
