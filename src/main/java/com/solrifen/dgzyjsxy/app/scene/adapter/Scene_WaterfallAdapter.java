/*
 * Binds a list of photo entities to waterfall cells. A recycled view is reused when one is given,
 * and the image, caption, uploader and like count are set again every time. Thumbnails load
 * asynchronously from HEAD_URL plus the photo's relative thumbUrl, with a default picture shown
 * until they arrive. The list is held by reference, not copied.
 */
package com.solrifen.dgzyjsxy.app.scene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.scene.domain.SceneCameraImgEntity;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;

import java.util.List;

/**
 * The photos' cells of the waterfall, half the screen wide: the thumbnail, its caption and likes;
 * in the scenery (mode 1) also the uploader, in my photos (mode 2) not.
 */
public class Scene_WaterfallAdapter extends BaseAdapter {

	private final Context context;
	private final List<SceneCameraImgEntity> list;
	private final int cellWidth;
	private final int mode;

	public Scene_WaterfallAdapter(Context context, List<SceneCameraImgEntity> list, int screenWidth, int mode) {
		this.context = context;
		this.list = list;
		// The cell width is half of the width passed in: 720 gives 360.
		this.cellWidth = screenWidth / 2;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.scene_waterfall_item, parent, false);
		SceneCameraImgEntity photo = list.get(position);
		ImageView img = (ImageView) view.findViewById(R.id.scene_waterfall_item_img);
		// The width is only capped. The image keeps its own proportions below the cap.
		img.setMaxWidth(cellWidth);
		ImageLoader.getInstance().displayImage(HttpHelper.HEAD_URL + photo.getThumbUrl(), img, R.drawable.news_list_img_default);
		((TextView) view.findViewById(R.id.scene_waterfall_item_name)).setText(photo.getName());
		TextView user = (TextView) view.findViewById(R.id.scene_waterfall_item_user);
		user.setText(photo.getNameUser());
		// The uploader's name is always set, but it is shown only in mode 1. Any other mode hides
		// the field and frees its space.
		user.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.scene_waterfall_item_zan)).setText(photo.getZan());
		return view;
	}
}
