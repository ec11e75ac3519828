/*
 * Caches news list items in the NewsContentTB table through the ContentResolver, keyed by the pair
 * idType and idNews. A lazily created singleton holds the resolver. Inserts skip existing pairs,
 * while updates and the read flag match on the same pair, and list reads page backwards through
 * timeTag twenty rows at a time. Paging shares state with NewsActivity.loadTimeByIdMap, which each
 * list read sets to the next page's time for its type. The data methods catch and log exceptions
 * rather than throwing.
 */
package com.solrifen.dgzyjsxy.app.news.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.solrifen.dgzyjsxy.app.news.NewsActivity;
import com.solrifen.dgzyjsxy.app.news.domain.NewsContentDBEntity;
import com.solrifen.dgzyjsxy.component.database.McpDB;

import java.util.ArrayList;
import java.util.List;

/**
 * idType 与 idNews 作为唯一标识
 */
public class NewsContentDBManager {

	private static final String TAG = "NewsContentDBManager";
	private static NewsContentDBManager sInstance = null;

	private ContentResolver mResolver;
	private Context context;

	/**
	 * Only the first call's context is kept; later calls return the same instance whatever context
	 * they pass.
	 */
	public static NewsContentDBManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NewsContentDBManager(context);
		}
		return sInstance;
	}

	private NewsContentDBManager(Context context) {
		mResolver = context.getContentResolver();
		this.context = context;
	}
	
	/**
	 * 插入 Content，已存在相同数据时不插入
	 * 
	 * @param newsContent
	 */
	public void insertNewsContent(NewsContentDBEntity newsContent) {
		try {
			// 查询对应拥有相同id的数据
			Cursor cursor;
			// The lookup uses the same two-column key as update and setNewsToRead; if the query
			// returns a null cursor nothing is inserted.
			cursor = mResolver.query(McpDB.NewsContentTB.CONTENT_URI, null,
							"idType=? and idNews =?",
							new String[] { String.valueOf(newsContent.getIdType()), String.valueOf(newsContent.getNewsId()) },
							null);
			if (cursor != null) {
				int appCount = cursor.getCount();
				cursor.close();
				if (appCount <= 0) {
					// 不存在拥有相同id的数据
					mResolver.insert(McpDB.NewsContentTB.CONTENT_URI,
							getContentValues(newsContent));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "insertNewsContent e--> " + e.getMessage());
		}
	}
	
	/**
	 * 更新 NewsContent
	 * 
	 * @param newsContentDBEntity
	 * @return true 更新成功，false更新失败
	 */
	public boolean updateNewsContent(NewsContentDBEntity newsContentDBEntity) {
		boolean isSuccess = false;
		try {
			ContentValues values = getContentValues(newsContentDBEntity);
			// Returns true whenever update throws nothing, including when no row matches the key,
			// so false only signals an exception.
			mResolver.update(McpDB.NewsContentTB.CONTENT_URI, values,
					"idType = ? and idNews =?",
					new String[] { String.valueOf(newsContentDBEntity.getIdType()), String.valueOf(newsContentDBEntity.getNewsId()) });
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
			Log.e(TAG, "updateNewsContent exception " + e.getMessage());
		}

		return isSuccess;
	}
	
	/**
	 * 获取NewsContentList
	 * 
	 * @return List<NewsContent>
	 */
	public List<NewsContentDBEntity> getNewsContentList(String idType,long time) {
		List<NewsContentDBEntity> acList = new ArrayList<NewsContentDBEntity>();
		Cursor cursor = null;
		try {
			// A time of 0 reads the newest rows; any other value is an inclusive upper bound on
			// timeTag. The 'limit 20' rides on the sort-order argument, so each call returns at
			// most 20 rows, newest first.
			if(time == 0){
				cursor = mResolver.query(McpDB.NewsContentTB.CONTENT_URI, null, 
						"idType =?", new String[] { String.valueOf(idType) }, 
							"timeTag desc limit 20");
			}else{
				cursor = mResolver.query(McpDB.NewsContentTB.CONTENT_URI, null, 
						"idType =?"
							+" and timeTag <= "+time , new String[] { String.valueOf(idType) }, 
							"timeTag desc limit 20");
			}
			if (cursor != null) {
				Log.i(TAG, " getNewsContentList success count----->> "
						+ cursor.getCount());
				cursor.moveToFirst();
				// On an empty cursor moveToFirst leaves it after the last row, so the loop does
				// not run and an empty list is returned.
				while (!cursor.isAfterLast()) {
					NewsContentDBEntity newsContent = new NewsContentDBEntity();
					newsContent.setContent(cursor.getString(cursor.getColumnIndex("content")));
					newsContent.setIdType(cursor.getString(cursor.getColumnIndex("idType")));
					newsContent.setNewsId(cursor.getString(cursor.getColumnIndex("idNews")));
					newsContent.setTimeTag(cursor.getLong(cursor.getColumnIndex("timeTag")));
					newsContent.setRead(cursor.getInt(cursor.getColumnIndex("read")));
					// Overwritten per row, so after the loop the map holds the oldest loaded
					// timeTag minus one. Rows at 500, 480 and 300 leave 299, and passing 299 as
					// time on the next call starts strictly below the loaded page. With no rows
					// the map is left unchanged.
					NewsActivity.loadTimeByIdMap.put(idType,newsContent.getTimeTag()-1);
					acList.add(newsContent);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getNewsContentList cursor exception ----> " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return acList;
	}
	
	/**
	 * 获取最小时间
	 * 
	 * @return
	 */
	public long getCurTimeTag(String idType) {
		long time = -1;
		Cursor cursor = null;
		try {
			// Sorting ascending puts the smallest timeTag first, so this returns the oldest stored
			// time for the type, or -1 when none exist or the query fails.
			cursor = mResolver.query(McpDB.NewsContentTB.CONTENT_URI, null,
					"idType = ?",
							new String[] { String.valueOf(idType) }, "timeTag asc");
			if (cursor != null) {
				Log.i(TAG, " getMinTimeTag success count----->> "
						+ cursor.getCount());
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					// timeTag is read as text and parsed; a parse failure is caught below and
					// leaves -1.
					time = Long.parseLong(cursor.getString(cursor
							.getColumnIndex("timeTag")));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getMinTimeTag cursor exception ----> " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return time;
	}
	
	/**
	 * 设置已读
	 * @param idType
	 * @param idNews
	 */
	public void setNewsToRead(String idType,String idNews){
		Log.d(TAG, "idType-> "+idType+" , idNews-> "+idNews);
		Cursor cursor = null;
		try {
			cursor = mResolver.query(McpDB.NewsContentTB.CONTENT_URI, null,
					"idType = ? and idNews =?",
					new String[] { String.valueOf(idType), String.valueOf(idNews) }, null);
			if (cursor != null && cursor.getCount()>0) {
				cursor.moveToFirst();
				// The stored row is copied back with read forced to 1 so the other columns keep
				// their values; nothing is written when no row has this key.
				ContentValues values = new ContentValues();
				values.put("content", cursor.getString(cursor.getColumnIndex("content")));
				values.put("idNews", cursor.getString(cursor.getColumnIndex("idNews")));
				values.put("idType", cursor.getString(cursor.getColumnIndex("idType")));
				values.put("read", 1);
				values.put("timeTag", cursor.getString(cursor.getColumnIndex("timeTag")));
				int update = mResolver.update(McpDB.NewsContentTB.CONTENT_URI, values,
						"idType = ? and idNews =?",
						new String[] { String.valueOf(idType), String.valueOf(idNews) });
				Log.d(TAG, "update-> "+update);
			}
		} catch (Exception e) {
			Log.e(TAG, "setNewsRead cursor exception ----> " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 获取是否已读
	 * @param idType
	 * @param idNews
	 * @return 0 未读 , 1 已读
	 */
	public int getNewsRead(String idType ,String idNews){
		// Both a missing row and a query exception yield 0, so callers cannot tell unread from
		// absent.
		int read = 0;
		Cursor cursor = null;
		try {
			cursor = mResolver.query(McpDB.NewsContentTB.CONTENT_URI, null,
					"idType = ? and idNews =?",
					new String[] { String.valueOf(idType), String.valueOf(idNews) }, null);
			if (cursor != null && cursor.getCount()>0) {
				cursor.moveToFirst();
				read = cursor.getInt(cursor.getColumnIndex("read"));
			}
		} catch (Exception e) {
			read = 0;
			Log.e(TAG, "getNewsRead cursor exception ----> " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return read;
	}
	
	/**
	 * 将对象转换成ContentValues
	 * 
	 * @param newsContent
	 * @return
	 */
	private ContentValues getContentValues(NewsContentDBEntity newsContent) {
		// Writes all five columns, so an update replaces every stored field, including read, with
		// the entity's values.
		ContentValues values = new ContentValues();
		values.put("content", newsContent.getContent());
		values.put("idNews", newsContent.getNewsId());
		values.put("idType", newsContent.getIdType());
		values.put("timeTag", newsContent.getTimeTag());
		values.put("read", newsContent.getRead());
		return values;
	}
}
