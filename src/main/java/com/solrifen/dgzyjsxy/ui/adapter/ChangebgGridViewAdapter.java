/*
 * Backs the wallpaper picker grid. Each cell shows a thumbnail, the wallpaper's name (or an
 * unknown-name label when empty), a tick when selected, and a shadow for a server wallpaper not
 * yet on the device. Server wallpapers are matched by file ID against a list read from the
 * wallpaper database in the constructor. Matched ones are decoded from their stored path, and the
 * rest are fetched from the server. Local wallpapers are decoded from the SD-card wallpaper folder
 * or from assets, and decoded bitmaps are cached by file ID in bmpMap.
 */
package com.solrifen.dgzyjsxy.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.logic.adapter.db.WallpaperDBManager;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;
import com.solrifen.dgzyjsxy.util.MyConstant;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChangebgGridViewAdapter extends BaseAdapter {
	private static final String TAG = "ChangebgGridViewAdapter";
	private Context mContext;

	public ArrayList<WallpaperEntity> mInputList;

	private ImageLoader imgLoader;
	private LayoutInflater inflater;
	private WallpaperDBManager dbManager;

	private ArrayList<WallpaperEntity> dbList;

	/**
	 * Holds the most recently constructed adapter; getInstance returns null before any adapter is
	 * built.
	 */
	private static ChangebgGridViewAdapter instance;
	/**
	 * Bitmaps keyed by file ID, so returning to a cell reuses the decoded image. An entry can hold
	 * null when decoding produced nothing.
	 */
	private HashMap<String, Bitmap> bmpMap = new HashMap<String, Bitmap>();

	private String ChangebgGridView_unknown;

	/** 第一次的位置记录 **/
	private int isZeroPosition = 0;

	/**
	 * Keeps a reference to the given list rather than a copy, and reads dbList only here.
	 */
	public ChangebgGridViewAdapter(Context c,
			ArrayList<WallpaperEntity> inputList) {
		mContext = c;
		instance = this;

		this.mInputList = inputList;

		ImageLoaderConfiguration imgloaderCfg = new ImageLoaderConfiguration.Builder(
				mContext).build();
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(imgloaderCfg);

		inflater = LayoutInflater.from(mContext);

		dbManager = WallpaperDBManager.getInstance(mContext);
		dbList = dbManager.getWallpaperList(false);

		ChangebgGridView_unknown = c.getString(R.string.ChangebgGridView_unknown);
	}

	public static ChangebgGridViewAdapter getInstance() {
		return instance;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as given. Every view's state is set again below, so nothing
		// carries over from the item the cell showed before.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.wallpaper_item, null);
		}

		ImageView picIV = (ImageView) convertView
				.findViewById(R.id.wallpager_item_pic);
		ImageView selectIV = (ImageView) convertView
				.findViewById(R.id.wallpager_item_select);
		TextView nameTV = (TextView) convertView
				.findViewById(R.id.wallpager_item_name);
		TextView shadowTV = (TextView) convertView
				.findViewById(R.id.wallpager_item_shadow);
		// Hidden by default; only the not-yet-downloaded server case shows it.
		shadowTV.setVisibility(View.GONE);

		WallpaperEntity wallPaper = mInputList.get(position);

		String tmpName = wallPaper.getName();

		if (tmpName == null || tmpName.equals("")) {
			tmpName = ChangebgGridView_unknown;
		}
		nameTV.setText(tmpName);

		boolean isSelected = wallPaper.isSelected();

		if (isSelected) {
			selectIV.setVisibility(View.VISIBLE);
		} else {
			selectIV.setVisibility(View.GONE);
		}

		boolean isFromHttp = wallPaper.isFromHttp();

		if (isFromHttp) {

			// A non-null path means this server wallpaper's file ID was found in dbList.
			String sdPath = picExsit(wallPaper.getIdFile());

			Log.d(TAG, "sdPath : " + sdPath);

			if (sdPath != null) {// 本地已有下载的图片
				Bitmap bitMap = null;

				if (bmpMap.containsKey(wallPaper.getIdFile())) {
					bitMap = bmpMap.get(wallPaper.getIdFile());
				} else {
					bitMap = BitmapFactory.decodeFile(sdPath);
					bmpMap.put(wallPaper.getIdFile(), bitMap);
				}

				picIV.setImageBitmap(bitMap);

			} else {
				shadowTV.setVisibility(View.VISIBLE);

				// The small image is fetched from HEAD_URL plus this source path and is not stored
				// in bmpMap.
				String smallImgSrc = wallPaper.getSmallImgSRC();

				imgLoader.displayImage(
						HttpHelper.HEAD_URL + smallImgSrc, picIV, -1);

			}

		} else {
			Bitmap bitMap = null;

			if (bmpMap.containsKey(wallPaper.getIdFile())) {
				bitMap = bmpMap.get(wallPaper.getIdFile());
			} else {

				try {
					String imgPath = wallPaper.getPath();

					if (imgPath != null) {

						// Only two path forms are decoded: files under the SD-card wallpaper
						// folder and "assets/" paths. Any other path caches a null bitmap.
						if (imgPath.startsWith(MyConstant.SDCARD_WALLPAPER_PATH)) {
							bitMap = BitmapFactory.decodeFile(imgPath);
						} else if (imgPath.startsWith("assets/")) {
							// 优先考慮得到壁纸專用图片
							String smallPath = wallPaper.getSmallImgSRC();
							if (smallPath != null && smallPath.length() > 0) {
								imgPath = smallPath;
							}
							// Example: "assets/wallpaper/a.jpg" splits into "" and
							// "wallpaper/a.jpg", the asset-relative name AssetManager.open takes.
							String[] assetOpenPath = imgPath.split("assets/");
							InputStream assetIn = mContext.getAssets().open(assetOpenPath[1]);
							bitMap = BitmapFactory.decodeStream(assetIn);
							assetIn.close();
						}
					}

					// Stored even when null, so a path that decoded nothing is not retried for
					// this file ID.
					bmpMap.put(wallPaper.getIdFile(), bitMap);
				} catch (IOException e) {
					// A failed asset read caches nothing, so the next bind of this file ID tries
					// again.
					bitMap = null;
					e.printStackTrace();
				}
			}

			if (bitMap != null) {
				picIV.setImageBitmap(bitMap);
			} else {
				// a reused cell shows nothing of the item it showed before
				picIV.setImageBitmap(null);
			}

		}
		Log.d(TAG, "position : " + position + " shadowTV: "
				+ shadowTV.getVisibility() + " isSelected : " + isSelected
				+ " childCount : " + parent.getChildCount());
		return convertView;
	}

	/**
	 * 判断壁纸是否存在本地数据库中，存在则返回其路径
	 */
	private String picExsit(String picName) {
		// Linear scan in list order: the first entry whose file ID equals picName gives the path.
		// The result is null when there is no match or no list.
		String path = null;
		if (dbList != null) {
			int iLen = dbList.size();
			for (int i = 0; i < iLen; i++) {
				String dbID = dbList.get(i).getIdFile();
				if (dbID != null && dbID.equals(picName)) {
					path = dbList.get(i).getPath();
					break;
				}
			}
		}

		return path;
	}

	@Override
	public WallpaperEntity getItem(int position) {
		return mInputList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mInputList == null ? 0 : mInputList.size();
	}

	/**
	 * Recycles each non-null cached bitmap; the entries themselves are not removed from bmpMap.
	 */
	public void bitmapRecycle() {
		Iterator iter = bmpMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Bitmap map = (Bitmap) entry.getValue();
			if (map != null) {
				map.recycle();
			}
		}
	}

	public void resetZeroPosition() {
		isZeroPosition = 0;
	}
}
