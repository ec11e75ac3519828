/*
 * Stores news categories in NewsTypeTB through the ContentResolver, keyed by idType, along with
 * each category's slide JSON. A lazily created singleton holds the resolver. insertNewsType
 * upserts by checking for an existing idType, getNewsTypeList reads every row, and the slide pair
 * reads or replaces only the slideJson column of one category. Because getContentValues always
 * writes all eight columns, the slide setter first reloads the stored row so the other fields
 * survive the update. Failures in the data methods are logged and swallowed.
 */
package com.solrifen.dgzyjsxy.app.news.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.solrifen.dgzyjsxy.app.news.domain.NewsTypeEntity;
import com.solrifen.dgzyjsxy.component.database.McpDB;

import java.util.ArrayList;
import java.util.List;

/**
 * idType 作为唯一标识
 */
public class NewsTypeDBManager {

	private static final String TAG = "NewsTypeDBManager";
	private static NewsTypeDBManager sInstance = null;

	private ContentResolver mResolver;
	private Context context;

	/**
	 * Only the first call's context is kept; later calls return the same instance.
	 */
	public static NewsTypeDBManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NewsTypeDBManager(context);
		}
		return sInstance;
	}

	private NewsTypeDBManager(Context context) {
		mResolver = context.getContentResolver();
		this.context = context;
	}
	
	/**
	 * 插入 注：插入前判断如果有相同idType 的数据则更新
	 * 
	 * @param newsEntity
	 */
	public void insertNewsType(NewsTypeEntity newsEntity) {
		try {
			// 查询对应拥有相同id的数据
			Cursor cursor;
			cursor = mResolver.query(McpDB.NewsTypeTB.CONTENT_URI, null,
					"idType=?", new String[] { String.valueOf(newsEntity.getIdType()) }, null);
			// A null cursor skips both insert and update.
			if (cursor != null) {
				int appCount = cursor.getCount();
				cursor.close();
				if (appCount > 0) {
					// 存在对应拥有相同id的数据
					updateNewsType(newsEntity);
				} else {
					// 不存在拥有相同id的数据
					mResolver.insert(McpDB.NewsTypeTB.CONTENT_URI,
							getContentValues(newsEntity));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "insertNewsType e--> " + e.getMessage());
		}
	}
	
	/**
	 * 更新
	 * 
	 * @param newsTypeEntity
	 * @return true 更新成功，false更新失败
	 */
	public boolean updateNewsType(NewsTypeEntity newsTypeEntity) {
		boolean isSuccess = false;
		try {
			ContentValues values = getContentValues(newsTypeEntity);
			// slideJson is among the written columns, so upserting an entity whose slide JSON is
			// unset replaces the stored slide value. Returns true whenever no exception occurs,
			// even if no row matches.
			mResolver.update(McpDB.NewsTypeTB.CONTENT_URI, values,
					"idType = ?", new String[] { String.valueOf(newsTypeEntity.getIdType()) });
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
			Log.e(TAG, "updateNewsType exception " + e.getMessage());
		}

		return isSuccess;
	}
	
	/**
	 * 获取 Type List
	 * 
	 * @return List<NewsTypeEntity>
	 */
	public List<NewsTypeEntity> getNewsTypeList() {
		List<NewsTypeEntity> acList = new ArrayList<NewsTypeEntity>();
		Cursor cursor = null;
		try {
			// No selection or sort order is given, so every category is returned in the provider's
			// order; an empty table leaves the cursor after the last row and yields an empty list.
			// slideJson is not read into these entities.
			cursor = mResolver.query(McpDB.NewsTypeTB.CONTENT_URI, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					NewsTypeEntity newsType = new NewsTypeEntity();
					newsType.setAddress(cursor.getString(cursor.getColumnIndex("address")));
					newsType.setIdFile(cursor.getString(cursor.getColumnIndex("idFile")));
					newsType.setIdType(cursor.getString(cursor.getColumnIndex("idType")));
					newsType.setImg(cursor.getString(cursor.getColumnIndex("img")));
					newsType.setNameType(cursor.getString(cursor.getColumnIndex("nameType")));
					newsType.setState(cursor.getString(cursor.getColumnIndex("state")));
					newsType.setUserType(cursor.getString(cursor.getColumnIndex("userType")));

					acList.add(newsType);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getNewsTypeList cursor exception ----> " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return acList;
	}
	
	/**
	 * 设置 SLIDE
	 * @param idType
	 * @param slideJson
	 */
	public void setNewsSildeJson(String idType,String slideJson){
		Cursor cursor = null;
		try {
			cursor = mResolver.query(McpDB.NewsTypeTB.CONTENT_URI, null,
					"idType = ?", new String[] { String.valueOf(idType) }, null);
			// When no category with this idType exists, nothing is written and the slide JSON is
			// dropped.
			if (cursor != null && cursor.getCount()>0) {
				cursor.moveToFirst();
				// The entity is rebuilt from all seven stored columns before slideJson is set,
				// because the update writes every column and would otherwise blank them.
				NewsTypeEntity newsType = new NewsTypeEntity();
				newsType.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				newsType.setIdFile(cursor.getString(cursor.getColumnIndex("idFile")));
				newsType.setIdType(cursor.getString(cursor.getColumnIndex("idType")));
				newsType.setImg(cursor.getString(cursor.getColumnIndex("img")));
				newsType.setNameType(cursor.getString(cursor.getColumnIndex("nameType")));
				newsType.setState(cursor.getString(cursor.getColumnIndex("state")));
				newsType.setUserType(cursor.getString(cursor.getColumnIndex("userType")));
				newsType.setSildeJson(slideJson);
				ContentValues values = getContentValues(newsType);
				mResolver.update(McpDB.NewsTypeTB.CONTENT_URI, values,
						"idType = ?", new String[] { String.valueOf(idType) });
			}
		} catch (Exception e) {
			Log.e(TAG, "setNewsSildeJson cursor exception ----> " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 获取 SLIDE
	 * @param idType
	 */
	public String getNewsSildeJson(String idType){
		String slideJson = null;
		Cursor cursor = null;
		try {
			cursor = mResolver.query(McpDB.NewsTypeTB.CONTENT_URI, null,
					"idType = ?", new String[] { String.valueOf(idType) }, null);
			// Returns null when the category is missing, when its slideJson was never set, or when
			// the query throws.
			if (cursor != null && cursor.getCount()>0) {
				cursor.moveToFirst();
				slideJson = cursor.getString(cursor.getColumnIndex("slideJson"));
			}
		} catch (Exception e) {
			slideJson = null;
			Log.e(TAG, "setNewsSildeJson cursor exception ----> " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return slideJson;
	}
	
	/**
	 * 将对象转换成ContentValues
	 * 
	 * @param newsEntity
	 * @return
	 */
	private ContentValues getContentValues(NewsTypeEntity newsEntity) {
		ContentValues values = new ContentValues();
		values.put("address", newsEntity.getAddress());
		values.put("idFile", newsEntity.getIdFile());
		values.put("idType", newsEntity.getIdType());
		values.put("img", newsEntity.getImg());
		values.put("nameType", newsEntity.getNameType());
		values.put("state", newsEntity.getState());
		values.put("userType", newsEntity.getUserType());
		values.put("slideJson", newsEntity.getSildeJson());
		return values;
	}
}
