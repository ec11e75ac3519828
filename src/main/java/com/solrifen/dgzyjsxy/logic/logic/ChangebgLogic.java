/*
 * Supplies wallpaper lists to the screens through BaseLogic messages. The phone's list is read
 * from the database on a new thread and sent as LOCAL_IMAGE. Each server page is sent as
 * HTTP_IMAGE. Request failures and parse failures both go out as CHANGEBG_HTTP_ONERROR.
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
import com.solrifen.dgzyjsxy.logic.adapter.db.WallpaperDBManager;
import com.solrifen.dgzyjsxy.logic.json.ParseJson;
import com.solrifen.dgzyjsxy.logic.logic.itf.IChangebgLogic;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;

import java.util.ArrayList;

/**
 * 更换壁纸：手机上的壁纸来自WallpaperTB，服务器上的分页获取
 */
public class ChangebgLogic extends BaseLogic implements IChangebgLogic {

	private Context mContext;

	public ChangebgLogic(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public void getLocalImage() {
		new Thread() {
			public void run() {
				// The database is read on this thread rather than the caller's, and the message
				// carries whatever getWallpaperList returns.
				sendMessage(FusionMessageType.ChangebgMsgType.LOCAL_IMAGE,
						WallpaperDBManager.getInstance(mContext).getWallpaperList(false));
			}
		}.start();
	}

	@Override
	public void getHttpImage(int page) {
		// The page number is appended to the prefix; for example, page 3 requests WALLPAPER_URL +
		// "3", and parsing stores the following page in ChangebgActivity.nextPage.
		new HttpTask().start(new RequestObject(mContext, HttpHelper.WALLPAPER_URL + page, null), FusionCode.REQUEST_WALLPAPER,
				HttpTask.REQUEST_TYPE_GET, new IHttpResponseListener() {
					@Override
					public void doHttpResponse(String result) {
						ArrayList<WallpaperEntity> list = ParseJson.parseWallpaperList(result, new ParseJson.ParseJsonListener() {
							@Override
							public void parseJsonErr(String errMessage) {
								// This calls the outer listener's onError, so a parse failure is
								// reported like a network one.
								onError(errMessage);
							}
						});
						if (list != null) {
							sendMessage(FusionMessageType.ChangebgMsgType.HTTP_IMAGE, list);
						}
					}

					@Override
					public void onError(String errString) {
						sendMessage(FusionMessageType.CHANGEBG_HTTP_ONERROR, errString);
					}
				});
	}
}
