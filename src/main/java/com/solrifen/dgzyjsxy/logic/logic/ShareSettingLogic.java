/*
 * Fetches and binds the user's Weibo share accounts with HTTP GET requests and reports each
 * outcome as a message. getWeiboMessage loads the account state for the user stored in
 * preferences. Through sendWeiboState it reports success or failure under both the settings codes
 * and the send-screen codes. The four-argument commitWeiboMessage starts a binding request and
 * answers on the caller's handler, with the label in arg1 and the account in arg2. The
 * three-argument form reuses it with label 1 and translates its replies into share-send codes.
 */
package com.solrifen.dgzyjsxy.logic.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.solrifen.dgzyjsxy.common.FusionCode;
import com.solrifen.dgzyjsxy.common.FusionMessageType.ShareSendMsgType;
import com.solrifen.dgzyjsxy.common.FusionMessageType.ShareSettingMsgType;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.component.http.RequestObject;
import com.solrifen.dgzyjsxy.framework.logic.BaseLogic;
import com.solrifen.dgzyjsxy.logic.json.ParseJson;
import com.solrifen.dgzyjsxy.logic.logic.itf.IShareSendLogic;
import com.solrifen.dgzyjsxy.logic.logic.itf.IShareSettingLogic;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;

public class ShareSettingLogic extends BaseLogic implements IShareSettingLogic, IShareSendLogic {

	/**
	 * Used for building request objects and for reading the stored user name.
	 */
	private Context mContext;
	private String TAG = "ShareSettingLogic";

	public ShareSettingLogic(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public void getWeiboMessage() {
		// The stored user name is appended to the base URL as it is, without any encoding.
		String urlString = HttpHelper.WEIBOMESSAGE_URL + ShareprefenceUtil.getUser(mContext);
		Log.d(TAG, urlString);
		RequestObject requestObject = new RequestObject(mContext, urlString, null);
		HttpTask task = new HttpTask();
		task.start(requestObject, FusionCode.REQUEST_WEIBO, HttpTask.REQUEST_TYPE_GET, new IHttpResponseListener() {

			@Override
			public void onError(String errString) {
				sendWeiboState(false);
			}

			@Override
			public void doHttpResponse(String result) {
				Log.d(TAG, result);
				try {
					// Only a true result reports success here. A false result reports failure only
					// if the parser calls parseJsonErr; otherwise no message is sent at all.
					boolean isSuc = ParseJson.parseWeiboMessage(mContext, result, new ParseJson.ParseJsonListener() {

						@Override
						public void parseJsonErr(String errMessage) {
							sendWeiboState(false);
						}
					});

					if (isSuc) {
						sendWeiboState(true);
					}
				} catch (Exception e) {
					// Any exception in this block, including one thrown on the success path, is
					// turned into the same failure broadcast as a network error.
					Log.e(TAG, "getWeiboMessage e--> " + e.getMessage());
					e.printStackTrace();
					sendWeiboState(false);
				}

			}
		});

	}

	@Override
	public void commitWeiboMessage(final String url, final int whichWeibo, final int bingdingLabel,
			final Handler handler) {
		RequestObject requestObject = new RequestObject(mContext, url, null);
		HttpTask task = new HttpTask();
		task.start(requestObject, FusionCode.REQUEST_COMMIT_WEIBO, HttpTask.REQUEST_TYPE_GET, new IHttpResponseListener() {

			@Override
			public void onError(String errString) {
				// Failure replies carry the same arg1/arg2 pair as success replies, so the
				// receiver can tell which label and account the outcome belongs to.
				Message msg = new Message();
				msg.what = ShareSettingMsgType.VALID_SHARE_FAIL;
				msg.arg1 = bingdingLabel;
				msg.arg2 = whichWeibo;
				handler.sendMessage(msg);
			}

			@Override
			public void doHttpResponse(String result) {
				Log.d(TAG, result);
				try {
					Message msg = new Message();
					// a reply that is no success fails as an unanswered request does
					boolean isSuc = ParseJson.parseResultMsg(result, new ParseJson.ParseJsonListener() {

						@Override
						public void parseJsonErr(String errMessage) {
						}
					}) != null;
					// Any non-null value from parseResultMsg counts as success. Its listener is
					// empty, so a parse error shows up only as a null result.
					msg.what = isSuc ? ShareSettingMsgType.VALID_SHARE_SUC : ShareSettingMsgType.VALID_SHARE_FAIL;
					msg.arg1 = bingdingLabel;
					msg.arg2 = whichWeibo;
					handler.sendMessage(msg);
				} catch (Exception e) {
					Log.e(TAG, "getWeiboMessage e--> " + e.getMessage());
					e.printStackTrace();
					Message msg = new Message();
					msg.what = ShareSettingMsgType.VALID_SHARE_FAIL;
					msg.arg1 = bingdingLabel;
					msg.arg2 = whichWeibo;
					handler.sendMessage(msg);
				}

			}
		});

	}

	/** The accounts' state reaches the share settings and the share screens, each under its own code. */
	private void sendWeiboState(boolean isSuc) {
		sendEmptyMessage(isSuc ? ShareSettingMsgType.GET_SHARE_SUC : ShareSettingMsgType.GET_SHARE_FAIL);
		sendEmptyMessage(isSuc ? ShareSendMsgType.GET_SHARE_SUC : ShareSendMsgType.GET_SHARE_FAIL);
	}

	/** A binding from a share screen: its handler hears VALID_SHARE_SUC or VALID_SHARE_FAIL. */
	@Override
	public void commitWeiboMessage(String url, int whichWeibo, final Handler handler) {
		// Label 1 is fixed for every binding started from a share screen. The wrapper handler on
		// the main looper receives the settings-level reply and converts it.
		commitWeiboMessage(url, whichWeibo, 1, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// arg1 and arg2 are not forwarded, so the share screen learns only the outcome,
				// not which account it concerned.
				handler.sendEmptyMessage(msg.what == ShareSettingMsgType.VALID_SHARE_SUC ? ShareSendMsgType.VALID_SHARE_SUC : ShareSendMsgType.VALID_SHARE_FAIL);
			}
		});
	}
}
