/*
 * Caches article detail records in NewsDetailTB through the ContentResolver, with idUrl as the
 * key. A lazily created singleton holds the resolver. insertNewsDetail upserts by checking for an
 * existing idUrl and delegating to updateNewsDetail, and getNewsDetail rebuilds one entity from
 * the first matching row. Failures in the data methods are logged and swallowed.
 */
package com.solrifen.dgzyjsxy.app.news.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.solrifen.dgzyjsxy.app.news.domain.NewsDetailEntity;
import com.solrifen.dgzyjsxy.component.database.McpDB;

/**
 * idUrl 作为唯一标识
 */
public class NewsDetailDBManager {

	private static final String TAG = "NewsDetailDBManager";
	private static NewsDetailDBManager sInstance = null;

	private ContentResolver mResolver;
	private Context context;

	/**
	 * Only the first call's context is kept; later calls return the same instance.
	 */
	public static NewsDetailDBManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NewsDetailDBManager(context);
		}
		return sInstance;
	}

	private NewsDetailDBManager(Context context) {
		mResolver = context.getContentResolver();
		this.context = context;
	}
	
	/**
	 * 插入 NEWS，已存在时更新
	 * 
	 * @param newsEntity
	 */
	public void insertNewsDetail(NewsDetailEntity newsEntity) {
		try {
			// 查询对应拥有相同id的数据
			Cursor cursor;
			cursor = mResolver.query(McpDB.NewsDetailTB.CONTENT_URI, null,
					"idUrl=?", new String[] { String.valueOf(newsEntity.getId_url()) }, null);
			// A null cursor skips both insert and update, so the record is not stored.
			if (cursor != null) {
				int appCount = cursor.getCount();
				cursor.close();
				// An existing idUrl goes to updateNewsDetail, which runs its own update; otherwise
				// a new row is inserted.
				if (appCount > 0) {
					// 存在对应拥有相同id的数据
					updateNewsDetail(newsEntity);
				} else {
					// 不存在拥有相同id的数据
					mResolver.insert(McpDB.NewsDetailTB.CONTENT_URI,
							getContentValues(newsEntity));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "insertNewsDetail e--> " + e.getMessage());
		}
	}
	
	/**
	 * 更新
	 * 
	 * @param newsEntity
	 * @return true 更新成功，false更新失败
	 */
	public boolean updateNewsDetail(NewsDetailEntity newsEntity) {
		boolean isSuccess = false;
		try {
			ContentValues values = getContentValues(newsEntity);
			// Returns true whenever no exception occurs, even if no row has this idUrl.
			mResolver.update(McpDB.NewsDetailTB.CONTENT_URI, values,
							"idUrl = ?", new String[] { String.valueOf(newsEntity.getId_url()) });
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
			Log.e(TAG, "updateNewsDetail exception " + e.getMessage());
		}

		return isSuccess;
	}
	
	/**
	 * 获取NEWS 详情
	 * 
	 * @return NewsDetailEntity，不存在时为 null
	 */
	public NewsDetailEntity getNewsDetail(String idUrl) {
		Cursor cursor = null;
		NewsDetailEntity entity = null;
		try {
			cursor = mResolver.query(McpDB.NewsDetailTB.CONTENT_URI, null, 
						"idUrl =?", new String[] { String.valueOf(idUrl) }, null);
			// Returns null both when no row matches and when the query throws; only the first row
			// is read if several share the idUrl.
			if (cursor != null && cursor.getCount()>0) {
				cursor.moveToFirst();
				entity = new NewsDetailEntity();
				entity.setId_url(cursor.getString(cursor.getColumnIndex("idUrl")));
				entity.setContent(cursor.getString(cursor.getColumnIndex("content")));
				entity.setFrom(cursor.getString(cursor.getColumnIndex("_from")));
				entity.setImgSrc(cursor.getString(cursor.getColumnIndex("imgSrc")));
				entity.setNewsTitle(cursor.getString(cursor.getColumnIndex("newsTitle")));
				entity.setTime(cursor.getString(cursor.getColumnIndex("time")));
			}
		} catch (Exception e) {
			Log.e(TAG, "getNewsDetail cursor exception ----> " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return entity;
	}
	
	/**
	 * 将对象转换成ContentValues
	 * 
	 * @param newsEntity
	 * @return
	 */
	private ContentValues getContentValues(NewsDetailEntity newsEntity) {
		ContentValues values = new ContentValues();
		// All six columns are written, so an upsert overwrites every stored field with the
		// entity's values, nulls included.
		values.put("idUrl", newsEntity.getId_url());
		values.put("content", newsEntity.getContent());
		values.put("_from", newsEntity.getFrom());
		values.put("imgSrc", newsEntity.getImgSrc());
		values.put("newsTitle", newsEntity.getNewsTitle());
		values.put("time", newsEntity.getTime());
		return values;
	}
}
