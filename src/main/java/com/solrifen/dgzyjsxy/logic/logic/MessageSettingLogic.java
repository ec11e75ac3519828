/*
 * Reads and saves the user's message-reminder settings on the server with GET requests. Each
 * public method builds a URL and passes it to request, which runs an HttpTask and turns the reply
 * into a message for the screen. A MESSAGE_SETTING reply is parsed as the settings object, and
 * every other reply as the server's result message. Network failures and parse failures both end
 * in MESSAGESETTING_HTTP_ONERROR.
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
import com.solrifen.dgzyjsxy.logic.logic.itf.IMessageSettingLogic;

import java.net.URLEncoder;

/**
 * 消息提醒设置：读取和保存在服务器上
 */
public class MessageSettingLogic extends BaseLogic implements IMessageSettingLogic {

	/**
	 * Used to build each RequestObject.
	 */
	private Context mContext;

	public MessageSettingLogic(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public void getMessageSetting() {
		request(HttpHelper.MESSAGE_SETTING_URL, FusionCode.REQUEST_MESSAGESETTING,
				FusionMessageType.MessageSettingMsgType.MESSAGE_SETTING);
	}

	@Override
	public void setMessageFlag(boolean newFlag) {
		// Example: newFlag false appends flagAccept=false to the save URL.
		request(HttpHelper.MESSAGE_SETTING_SAVE_URL + "flagAccept=" + newFlag, FusionCode.REQUEST_MESSAGESETTING_SAVE,
				FusionMessageType.MessageSettingMsgType.MESSAGE_SETTING_SAVE);
	}

	@Override
	public void setMessageSettingTime(String begin, String end) {
		// The times are URL-encoded because they contain a colon; for example "8:00" becomes
		// 8%3A00. replyWhat 0 means a successful save posts no message, but a failure is still
		// reported.
		request(HttpHelper.MESSAGE_SETTING_SAVE_URL + "timeBeginaccept=" + URLEncoder.encode(begin)
				+ "&timeEndaccept=" + URLEncoder.encode(end), FusionCode.REQUEST_MESSAGESETTING_SAVE, 0);
	}

	@Override
	public void setMessageSound(boolean currentFlag) {
		// The value sent is the opposite of currentFlag: true sends "off" and false sends "on", so
		// each call flips the saved sound setting.
		request(HttpHelper.MESSAGE_SOUND_SAVE_URL + (currentFlag ? "off" : "on"), FusionCode.REQUEST_MESSAGESOUND_SAVE,
				FusionMessageType.MessageSettingMsgType.MESSAGE_SETTING_SOUND_SAVE);
	}

	/**
	 * Sends the request. Its reply answers replyWhat (0: none): the settings for MESSAGE_SETTING,
	 * else the server's message; a failure answers MESSAGESETTING_HTTP_ONERROR with its text.
	 */
	private void request(String url, int requestCode, final int replyWhat) {
		new HttpTask().start(new RequestObject(mContext, url, null), requestCode, HttpTask.REQUEST_TYPE_GET,
				new IHttpResponseListener() {
					@Override
					public void doHttpResponse(String result) {
						// Parse errors are routed to onError, so a malformed reply reaches the
						// screen as the same message type as a network failure.
						ParseJson.ParseJsonListener errListener = new ParseJson.ParseJsonListener() {
							@Override
							public void parseJsonErr(String errMessage) {
								onError(errMessage);
							}
						};
						Object reply = replyWhat == FusionMessageType.MessageSettingMsgType.MESSAGE_SETTING
								? ParseJson.parseMessageSetting(result, errListener)
								: ParseJson.parseResultMsg(result, errListener);
						// Nothing is sent when the parser returns null or when the caller passed
						// replyWhat 0.
						if (reply != null && replyWhat != 0) {
							sendMessage(replyWhat, reply);
						}
					}

					@Override
					public void onError(String errString) {
						sendMessage(FusionMessageType.MESSAGESETTING_HTTP_ONERROR, errString);
					}
				});
	}
}
