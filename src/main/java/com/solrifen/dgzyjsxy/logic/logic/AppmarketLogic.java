/*
 * Loads the app market list in the background and reports it to the screens through BaseLogic
 * messages. The HttpTask GET of APPMARKET_URL is parsed on the worker thread. The result is sent
 * as APPMARKET_SUC with the AppmarketEntity.
 */
package com.solrifen.dgzyjsxy.logic.logic;

import android.content.Context;

import com.solrifen.dgzyjsxy.common.FusionCode;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.component.http.RequestObject;
import com.solrifen.dgzyjsxy.framework.logic.BaseLogic;
import com.solrifen.dgzyjsxy.logic.json.ParseJson;
import com.solrifen.dgzyjsxy.logic.logic.itf.IAppmarketLogic;
import com.solrifen.dgzyjsxy.model.AppmarketEntity;

/**
 * 应用市场
 */
public class AppmarketLogic extends BaseLogic implements IAppmarketLogic {

	private Context mContext;

	public AppmarketLogic(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public void getAppList() {
		new HttpTask().start(new RequestObject(mContext, HttpHelper.APPMARKET_URL, null), FusionCode.REQUEST_APPMARKET,
				HttpTask.REQUEST_TYPE_GET, new IHttpResponseListener() {
					@Override
					public void doHttpResponse(String result) {
						AppmarketEntity market = ParseJson.parseAppmarket(result, new ParseJson.ParseJsonListener() {
							@Override
							public void parseJsonErr(String errMessage) {
								// This resolves to the enclosing response listener's onError, so a
								// parse failure reaches the screens as the same
								// APPMARKET_HTTP_ONERROR as a network failure.
								onError(errMessage);
							}
						});
						// A successful reply without a data array gives null with no error
						// callback, so no message is sent at all.
						if (market != null) {
							sendMessage(FusionMessageType.AppmarketMsgType.APPMARKET_SUC, market);
						}
					}

					@Override
					public void onError(String errString) {
						sendMessage(FusionMessageType.APPMARKET_HTTP_ONERROR, errString);
					}
				});
	}
}
