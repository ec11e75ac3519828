/*
 * Runs the home screen's network work: pushed-message polling, version checks and the home app
 * list, each sent as an HTTP GET through HttpTask. Parsed results return to listeners through
 * BaseLogic's sendMessage under HomeMsgType codes. New push messages are instead saved to the
 * per-user message store and announced by a broadcast. Push and home data are parsed on a fresh
 * thread per response, while the version reply is parsed directly in the response callback.
 * getAppList and getReturnAppList both end in the same HOME_SUC message: the first from the
 * network, the second from JSON the caller already holds.
 */
package com.solrifen.dgzyjsxy.logic.logic;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionCode;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.component.database.message.MessageManage;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.component.http.RequestObject;
import com.solrifen.dgzyjsxy.framework.logic.BaseLogic;
import com.solrifen.dgzyjsxy.logic.json.ParseJson;
import com.solrifen.dgzyjsxy.logic.logic.itf.IHomeLogic;
import com.solrifen.dgzyjsxy.logic.logic.itf.Style2_IHomeLogic;
import com.solrifen.dgzyjsxy.model.CheckVersionModel;
import com.solrifen.dgzyjsxy.model.HomeEntity;
import com.solrifen.dgzyjsxy.model.PushMessageEntity;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;

import java.util.List;

import org.json.JSONException;

public class Style2_HomeLogic extends BaseLogic implements Style2_IHomeLogic, IHomeLogic {

	private Context mContext;
	private String TAG = "HomeLogic";
	private NotificationManager notificationManager;

	public Style2_HomeLogic(Context context) {
		super();
		this.mContext = context;

		// The notification service is looked up once here and held for the object's life.
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void getPushMessage(String timeTag, String user, String deviceID) {
		// Only timeTag reaches the request URL. Network errors are ignored, so a failed poll sends
		// the caller nothing.
		String urlString = HttpHelper.PUSH_MESSAGE_URL + timeTag;
		RequestObject requestObject = new RequestObject(mContext, urlString, null);
		HttpTask task = new HttpTask();
		task.start(requestObject, FusionCode.REQUEST_PUSH_MESSAGE, HttpTask.REQUEST_TYPE_GET, new IHttpResponseListener() {

			@Override
			public void onError(String errString) {
			}

			@Override
			public void doHttpResponse(final String result) {
				new Thread() {
					@Override
					public void run() {
						// 解析消息，保存后发送广播
						try {
							List<PushMessageEntity> messageList = ParseJson.getPushMessageList(mContext, result, new ParseJson.ParseJsonListener() {

								@Override
								public void parseJsonErr(String errMessage) {
								}
							});

							Log.d("PushMessage", R.string.NotificationReceiver_obtain_message
									+ (messageList == null ? "2131230900" : messageList.size() + "" + R.string.NotificationReceiver_item));

							// Nothing is saved or broadcast for a null or empty list, so the
							// broadcast means at least one message was stored.
							if (messageList != null && messageList.size() > 0) {
								// 保存消息
								MessageManage msgManage = new MessageManage(mContext, ShareprefenceUtil.getUser(mContext));
								msgManage.saveMessage(messageList);

								Intent i = new Intent("com.solrifen.dgzyjsxy.br.PUSHMESSAGE_BR_ACTION");
								mContext.sendBroadcast(i);

							}
						} catch (Exception e) {
							// Any parse or save error is only printed, and no error message
							// reaches listeners.
							e.printStackTrace();
						}
					}
				}.start();
			}
		});

	}

	@Override
	public void getVersion(String currentVersion) {
		String checkURl = HttpHelper.CHECK_VERSION_URL + currentVersion;
		RequestObject requestObject = new RequestObject(mContext, checkURl, null);
		HttpTask task = new HttpTask();
		task.start(requestObject, FusionCode.REQUEST_CHECK_VERSION, HttpTask.REQUEST_TYPE_GET, new IHttpResponseListener() {

			@Override
			public void doHttpResponse(String result) {

				try {
					// This runs on the callback's own thread. A JSONException is only logged, so
					// in that case the caller gets neither a VERSION message nor an error message.
					CheckVersionModel checkVerionModel = ParseJson.getcheckVersionJson(result);
					sendMessage(FusionMessageType.HomeMsgType.VERSION, checkVerionModel);
				} catch (JSONException e) {
					Log.e(TAG, "getVersionData e--> " + e.getMessage());
					e.printStackTrace();

				}
			}

			@Override
			public void onError(String errString) {
				sendMessage(FusionMessageType.SETTING_HTTP_ONERROR, errString);
			}
		});
	}

	@Override
	public void getUserInfo() {
		String urlString = HttpHelper.HOME_URL;
		RequestObject requestObject = new RequestObject(mContext, urlString, null);
		HttpTask task = new HttpTask();
		task.start(requestObject, FusionCode.REQUEST_HOME, HttpTask.REQUEST_TYPE_GET, new IHttpResponseListener() {

			@Override
			public void onError(String errString) {
				sendMessage(FusionMessageType.HOME_HTTP_ONERROR, errString);
			}

			@Override
			public void doHttpResponse(final String result) {
				Log.d(TAG, result);
				new Thread() {
					public void run() {
						HomeEntity homeEntity = ParseJson.parseHomeJson(mContext, result, new ParseJson.ParseJsonListener() {
							@Override
							public void parseJsonErr(String errMessage) {
								// A parse error sends the same HOME_HTTP_ONERROR code as a network
								// failure, carrying the parser's message instead of the HTTP
								// error.
								sendMessage(FusionMessageType.HOME_HTTP_ONERROR, errMessage);
							}
						});
						// HOME_SUC is sent only for a non-null entity. A null entity without a
						// parse callback sends nothing.
						if (homeEntity != null) {
							sendMessage(FusionMessageType.HomeMsgType.HOME_SUC, homeEntity);
						}
					}
				}.start();
			}
		});
	}

	@Override
	public void getAppList() {
		// Delegates to getUserInfo, so callers of either method get the same HOME_SUC or
		// HOME_HTTP_ONERROR messages.
		getUserInfo();
	}

	@Override
	public void getReturnAppList(final String cachedJson) {
		new Thread() {
			public void run() {
				// Parses the JSON the caller passes in, with no request. Unlike getUserInfo, parse
				// errors are silent here, so JSON that cannot be parsed yields no message at all.
				HomeEntity homeEntity = ParseJson.parseHomeJson(mContext, cachedJson, new ParseJson.ParseJsonListener() {
					@Override
					public void parseJsonErr(String errMessage) {
					}
				});
				if (homeEntity != null) {
					sendMessage(FusionMessageType.HomeMsgType.HOME_SUC, homeEntity);
				}
			}
		}.start();
	}
}
