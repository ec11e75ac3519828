package com.solrifen.dgzyjsxy.app.scene.http;

import com.solrifen.dgzyjsxy.component.http.HttpHelper;

/**
 * 校园风光的请求
 */
public class SceneHttpHelper {

	private static String SCENE_URL;

	static {
		resetHttpUrl();
	}

	public static void resetHttpUrl() {
		SCENE_URL = HttpHelper.HEAD_URL + "sid/sceneService/vid/";
	}
}
