/*
 * Fetches and saves the user's profile on the server and uploads a new avatar. Each does this by
 * starting an HttpTask whose listener turns the reply into a message for the screen. The shared
 * errListener and the Reply base class report parse and network failures as PERSION_HTTP_ONERROR.
 * uploadPhoto overrides both so that it reports NOTIFY_PHOTO_UPLOAD_FAILED instead, and on success
 * it returns the same Bitmap it sent.
 */
package com.solrifen.dgzyjsxy.logic.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.solrifen.dgzyjsxy.common.FusionCode;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.component.http.RequestObject;
import com.solrifen.dgzyjsxy.framework.logic.BaseLogic;
import com.solrifen.dgzyjsxy.logic.json.ParseJson;
import com.solrifen.dgzyjsxy.logic.logic.itf.IPersionLogic;
import com.solrifen.dgzyjsxy.model.PersionEntity;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * 个人信息：读取和保存在服务器上，上传头像
 */
public class PersionLogic extends BaseLogic implements IPersionLogic {

	private Context mContext;

	public PersionLogic(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * Shared by getPersion and savePersion, so a bad reply from either one is reported under the
	 * same message type.
	 */
	private final ParseJson.ParseJsonListener errListener = new ParseJson.ParseJsonListener() {
		@Override
		public void parseJsonErr(String errMessage) {
			sendMessage(FusionMessageType.PERSION_HTTP_ONERROR, errMessage);
		}
	};

	/**
	 * Base class for the request listeners. Subclasses supply doHttpResponse and inherit the
	 * network-error report.
	 */
	private abstract class Reply implements IHttpResponseListener {
		@Override
		public void onError(String errString) {
			sendMessage(FusionMessageType.PERSION_HTTP_ONERROR, errString);
		}
	}

	@Override
	public void getPersion() {
		new HttpTask().start(new RequestObject(mContext, HttpHelper.PERSION_URL, null), FusionCode.REQUEST_PERSION,
				HttpTask.REQUEST_TYPE_GET, new Reply() {
					@Override
					public void doHttpResponse(String result) {
						PersionEntity persion = ParseJson.parsePersion(result, errListener);
						if (persion != null) {
							sendMessage(FusionMessageType.PersionMsgType.PERSION, persion);
						}
					}
				});
	}

	@Override
	public void savePersion(String field, String value) {
		// Each save carries one field only. For example, field "qq" with value "12345" posts a map
		// with the single entry qq → 12345.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(field, value);
		new HttpTask().start(new RequestObject(mContext, HttpHelper.PERSION_SAVE_URL, params), FusionCode.REQUEST_PERSION_SAVE,
				HttpTask.REQUEST_TYPE_POST, new Reply() {
					@Override
					public void doHttpResponse(String result) {
						String msg = ParseJson.parseResultMsg(result, errListener);
						if (msg != null) {
							sendMessage(FusionMessageType.PersionMsgType.PERSION_SAVE, msg);
						}
					}
				});
	}

	@Override
	public void uploadPhoto(final Bitmap photo) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The quality value 100 is ignored for PNG, which is lossless, so the upload keeps every
		// pixel of the bitmap.
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		HashMap<String, String> params = new HashMap<String, String>();
		// NO_WRAP keeps the Base64 text on one line, without the line breaks every 76 characters
		// that DEFAULT adds, so it goes out as a single form value.
		params.put("photo", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
		new HttpTask().start(new RequestObject(mContext, HttpHelper.UPLOAD_PHOTO_URL, params), FusionCode.REQUEST_UPLOAD_PHOTO,
				HttpTask.REQUEST_TYPE_POST, new Reply() {
					@Override
					public void doHttpResponse(String result) {
						// A local parse listener sends failures to this listener's onError, so
						// they also arrive as NOTIFY_PHOTO_UPLOAD_FAILED rather than
						// PERSION_HTTP_ONERROR.
						if (ParseJson.parseResultMsg(result, new ParseJson.ParseJsonListener() {
							@Override
							public void parseJsonErr(String errMessage) {
								onError(errMessage);
							}
						}) != null) {
							// The payload is the bitmap that was sent, so the screen already holds
							// the new avatar image.
							sendMessage(FusionMessageType.PersionMsgType.NOTIFY_PHOTO_UPLOAD_SUCCESSFULLY, photo);
						}
					}

					// Overrides the Reply handler so that upload failures are reported under their
					// own message type.
					@Override
					public void onError(String errString) {
						sendMessage(FusionMessageType.PersionMsgType.NOTIFY_PHOTO_UPLOAD_FAILED, errString);
					}
				});
	}
}
