package com.solrifen.dgzyjsxy.logic.json;

import android.content.Context;
import android.util.Log;

import com.solrifen.dgzyjsxy.model.LoginEntity;
import com.solrifen.dgzyjsxy.model.SlashBgEntity;
import com.solrifen.dgzyjsxy.model.UserEntity;

import org.json.JSONObject;

/**
 * Reads the campus server's replies: {"jsonp":{"code":1,"msg":"","data":...}}; code 1 is success.
 */
public class ParseJson {

	private static final String TAG = "ParseJson";

	public interface ParseJsonListener {
		void parseJsonErr(String errMessage);
	}

	/** 返回jsonp对象，解析失败时通知listener并返回null */
	private static JSONObject getJsonp(String json, ParseJsonListener listener) {
		try {
			return new JSONObject(json).getJSONObject("jsonp");
		} catch (Exception e) {
			Log.e(TAG, "getJsonp e--> " + e.getMessage());
			listener.parseJsonErr(e.getMessage());
			return null;
		}
	}

	public static LoginEntity parseLoginJson(Context context, String json, ParseJsonListener listener) {
		JSONObject jsonp = getJsonp(json, listener);
		if (jsonp == null) {
			return null;
		}
		LoginEntity loginEntity = new LoginEntity();
		loginEntity.setStatus(jsonp.optInt("code") == 1);
		loginEntity.setMsg(jsonp.optString("msg"));
		JSONObject data = jsonp.optJSONObject("data");
		if (loginEntity.isStatus() && data != null) {
			UserEntity user = new UserEntity();
			user.setUserId(data.optString("userId"));
			user.setUserName(data.optString("userName"));
			loginEntity.setUserEntity(user);
		}
		return loginEntity;
	}

	public static SlashBgEntity parseSlashBg(String json, ParseJsonListener listener) {
		JSONObject jsonp = getJsonp(json, listener);
		if (jsonp == null) {
			return null;
		}
		SlashBgEntity entity = new SlashBgEntity();
		JSONObject data = jsonp.optJSONObject("data");
		if (data != null) {
			entity.setTime(data.optString("time"));
			entity.setImgSRC(data.optString("imgSRC"));
		}
		return entity;
	}
}
