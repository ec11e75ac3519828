package com.solrifen.dgzyjsxy.app.scene.adapter;

import android.content.Context;

import com.solrifen.dgzyjsxy.app.scene.domain.SceneCameraImgEntity;

import java.util.List;

/**
 * The rows of the most liked photos: each with its uploader (see Scene_WaterfallAdapter).
 */
public class Scene_HotimgAdapter extends Scene_WaterfallAdapter {

	public Scene_HotimgAdapter(Context context, List<SceneCameraImgEntity> list, int screenWidth) {
		super(context, list, screenWidth * 2, 1);
	}
}
