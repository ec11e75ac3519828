/*
 * Reads and writes rows of the home-app table through the Android ContentResolver at
 * McpDB.ApplistTB.CONTENT_URI. It turns cursor rows into HomeAppEntity objects, and
 * getContentValuesFromHomeApp turns entities back into column values. One lazily created instance
 * keeps the resolver from the first Context given to getInstance. Lookups by appId read only the
 * first matching row, while every write matches rows by codeApp. Each public method catches and
 * logs exceptions, so a failure shows up as a default result (null, -1, 0, false or a partial
 * list) rather than a thrown error.
 */
package com.solrifen.dgzyjsxy.logic.adapter.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.solrifen.dgzyjsxy.component.database.McpDB;
import com.solrifen.dgzyjsxy.model.HomeAppEntity;

import java.util.ArrayList;

/**
 * 首页应用资源
 * @ClassName: ApplistDBManager
 */
public class ApplistDBManager
{

	private static final String TAG = "ApplistDBManager";
	/**
	 * Built on the first getInstance call and handed back on every later call.
	 */
	private static ApplistDBManager sInstance = null;
	
	private ContentResolver mResolver;
	private Context context;
	
	/**
	 * 实例化管理对象
	 * @param cx
	 * @return
	 */
	public static ApplistDBManager getInstance(Context cx)
	{
		// Later calls ignore cx, so the resolver always comes from whichever Context was passed
		// first.
		if (sInstance == null)
		{
			sInstance = new ApplistDBManager(cx);
		}
		
		return (sInstance);
	}
	
	/**
	 * 构造方法
	 * @param cx
	 */
	private ApplistDBManager(Context cx)
	{
		// This resolver serves every query, insert, update and delete in the class.
		mResolver = cx.getContentResolver();
		this.context = cx;
	}

	
	/**
	 * 获取所有的首页消息源信息
	 * @Title: getAppList
	 * @return
	 */
	public ArrayList<HomeAppEntity> getAppList()
	{
		// The list is returned even after an exception, holding whatever rows were added before
		// the failure.
		ArrayList<HomeAppEntity> list = new ArrayList<HomeAppEntity>();
		Cursor c = null;
		
		try 
		{
			c = mResolver.query(McpDB.ApplistTB.CONTENT_URI, null, null, null, null);
			if(c != null)
			{
				Log.i(TAG, " getAppList success count----->> " + c.getCount());
				// On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped
				// and an empty list comes back.
				c.moveToFirst();
				
				while (!c.isAfterLast())
				{
					HomeAppEntity app = new HomeAppEntity();
					// Column names here, including isDwonload, must match those written by
					// getContentValuesFromHomeApp. getColumnIndex gives -1 for an absent column,
					// and the read then throws into the catch, ending the loop.
					app.setAppType(c.getString(c.getColumnIndex("appType")));
					app.setCodeApp(c.getString(c.getColumnIndex("codeApp")));
					app.setDisplayName(c.getString(c.getColumnIndex("displayName")));
					app.setImgSrc(c.getString(c.getColumnIndex("imgSrc")));
					app.setName(c.getString(c.getColumnIndex("name")));
					app.setURL(c.getString(c.getColumnIndex("URL")));
					app.setVersion(c.getString(c.getColumnIndex("version")));
					app.setZipPath(c.getString(c.getColumnIndex("zipPath")));
					app.setNeedUpdate(c.getInt(c.getColumnIndex("needUpdate")));
					app.setLocalPath(c.getString(c.getColumnIndex("localPath")));
					app.setPublic(c.getInt(c.getColumnIndex("ispublic")));
					app.setAppID(c.getString(c.getColumnIndex("appId")));
					app.setDownloaded(c.getInt(c.getColumnIndex("isDwonload")));
					app.setIsDeleted(c.getInt(c.getColumnIndex("isDeleted")));
					app.setOrderIndex(c.getInt(c.getColumnIndex("orderIndex")));
					
					// 类型为3的应用只保留未删除的
					if(app.getAppType().equals("3"))
					{
						// Rows with appType "3" are listed only when isDeleted is 0. For example,
						// type "3" with isDeleted 1 is dropped, but type "1" with isDeleted 1 is
						// still listed. A null appType throws at the equals check and ends the
						// read.
						if(app.getIsDeleted() == 0)
						{
							list.add(app);
						}
					}
					else
					{
						list.add(app);
					}
					
					// Advancing is what lets isAfterLast become true; without it the loop would
					// repeat the same row forever.
					c.moveToNext();
				}
			}
			
		}
		catch (Exception e) 
		{
			Log.e(TAG, "getAppList cursor exception ----> " + e.getMessage());
		}
		finally
		{
			// Closing in finally releases the cursor both after a full read and after an
			// exception.
			if(c != null)
				c.close();
		}
		
		return list;
	}
	
	
	/**
	 * 根据ID获取消息源URL
	 * @Title: getMessageURLByID
	 * @param appID
	 * @return
	 */
	public String getMessageURLByID(String appID)
	{
		String returnURL = null;
		Cursor c = null;
		
		try 
		{
			c = mResolver.query(McpDB.ApplistTB.CONTENT_URI, null, 
					"appId=?", new String[] { String.valueOf(appID) }, null);
			if(c != null)
			{
				// From the before-first position moveToNext lands on the first match, and only
				// that row is read. With no match, getString throws, and the catch returns null.
				c.moveToNext();
				
				returnURL = c.getString(c.getColumnIndex("URL"));
			}
			
		}
		catch (Exception e) 
		{
			// Reset so an exception always yields null.
			returnURL = null;
			Log.e(TAG, "getMessageURLByID cursor exception ----> " + e.getMessage());
		}
		finally
		{
			if(c != null)
				c.close();
		}
		
		return returnURL;
	}
	
	/**
	 * 根据ID获取消息源是否是公开源
	 * @Title: getisPublicByID
	 * @param appID
	 * @return
	 */
	public int getisPublicByID(String appID)
	{
		// -1 marks "no row or query failed", distinct from any flag value stored in ispublic.
		int isPublic = -1;
		Cursor c = null;
		
		try 
		{
			c = mResolver.query(McpDB.ApplistTB.CONTENT_URI, null, 
					"appId=?", new String[] { String.valueOf(appID) }, null);
			if(c != null)
			{
				c.moveToNext();
				
				isPublic = c.getInt(c.getColumnIndex("ispublic"));
			}
			
		}
		catch (Exception e) 
		{
			Log.e(TAG, "getisPublicByID cursor exception ----> " + e.getMessage());
		}
		finally
		{
			if(c != null)
				c.close();
		}
		
		return isPublic;
	}
	
	/**
	 * 根据ID获取图标本地路径
	 * @Title: geticonUrlByID
	 * @param appID
	 * @return
	 */
	public String geticonUrlByID(String appID)
	{
		String iconURl = null;
		Cursor c = null;
		
		try 
		{
			c = mResolver.query(McpDB.ApplistTB.CONTENT_URI, null, 
					"appId=?", new String[] { String.valueOf(appID) }, null);
			if(c != null)
			{
				c.moveToNext();
				// Returns the localPath column, not imgSrc.
				iconURl = c.getString(c.getColumnIndex("localPath"));
				
			}
			
		}
		catch (Exception e) 
		{
			Log.e(TAG, "geticonUrlByID cursor exception ----> " + e.getMessage());
		}
		finally
		{
			if(c != null)
				c.close();
		}
		
		return iconURl;
	}
	
	/**
	 * 插入一个新的首页消息源，已存在则更新
	 * @param app
	 */
	public void insertHomeApp(HomeAppEntity app)
	{
		try 
		{
			// Clearing isDeleted on the caller's entity before writing means re-adding a deleted
			// type "3" app makes it show in getAppList again.
			app.setIsDeleted(0);
			//查询是否存在
			Cursor cursor = mResolver.query(McpDB.ApplistTB.CONTENT_URI, null, 
					"codeApp=?", new String[] { String.valueOf(app.getCodeApp()) }, null);
			
			if (cursor != null) 
			{
				// The count is taken before the cursor is closed, and the cursor is closed before
				// any write. If the query returns null, nothing is written.
				int cou = cursor.getCount();
				cursor.close();
				// An existing codeApp leads to a full-column update of every matching row;
				// otherwise a new row is inserted.
				if (cou > 0)        
				{
					updateHomeApp(app);
				}
				else                
				{
					mResolver.insert(McpDB.ApplistTB.CONTENT_URI, getContentValuesFromHomeApp(app));
				} 
			}
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "insertHomeApp Exception " + e.getMessage());
		}
	}
	
	/**
	 * 通过codeApp删除一个以下载的应用
	 * @param code
	 * @return
	 */
	public boolean deleteHomeApp(String code)
	{
		boolean result = true;
		String where = "codeApp = ?";
		
		try 
		{
			// Removes every row with this codeApp. The count is only logged, so true is returned
			// even when no row matched.
			int count = mResolver.delete(McpDB.ApplistTB.CONTENT_URI, where, new String[] { String.valueOf(code) });
			Log.d(TAG, "count : " + count);
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "deleteHomeApp exception" + e.getMessage());
			result = false;
		}
		
		return result;
	}
	
	/**
	 * 通过codeApp设置他的下载状态
	 */
	public void setHomeAppdownloadState(String ID, boolean downloadstate)
	{
		// Rows are matched by codeApp here, while isDownloaded reads by appId, so callers must
		// pass the right key to each.
		String where = "codeApp = ?";
		
		try 
		{
			ContentValues values = new ContentValues();
			values.put("isDwonload", downloadstate);
			
			mResolver.update(McpDB.ApplistTB.CONTENT_URI, values, where, new String[] { String.valueOf(ID) });
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "setHomeAppdownloadState exception" + e.getMessage());
		}
	}
	
	/**
	 * 通过codeApp设置他的删除状态
	 * @param ID
	 * @param deleteState
	 */
	public void setHomeAppdeleteState(String ID, int deleteState)
	{
		// Matches by codeApp, while isDeleted reads by appId.
		String where = "codeApp = ?";
		
		try 
		{
			ContentValues values = new ContentValues();
			values.put("isDeleted", deleteState);
			
			mResolver.update(McpDB.ApplistTB.CONTENT_URI, values, where, new String[] { String.valueOf(ID) });
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "setHomeAppdeleteState exception" + e.getMessage());
		}
	}
	
	/**
	 * 更新一个应用的信息
	 * @Title: updateHomeApp
	 * @param app
	 */
	public boolean updateHomeApp(HomeAppEntity app)
	{
		// True unless an exception occurs, including when no row matched.
		boolean result = true;
		String where = "codeApp = ?";
		
		try 
		{
			ContentValues values = getContentValuesFromHomeApp(app);
			int count = mResolver.update(McpDB.ApplistTB.CONTENT_URI, values, where,
					new String[] { String.valueOf(app.getCodeApp()) });
			
			Log.i(TAG, "updateHomeApp success count----->> " + count);
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "updateHomeApp exception " + e.getMessage());
			
			result = false;
		}
		
		return result;
	}
	
	/**
	 * 获取给APPID的下载状态
	 * @param ID
	 * @return
	 */
	public int isDownloaded(String ID)
	{
		// 0 is returned both for a missing row or failed query and for a stored 0, so callers
		// cannot tell them apart.
		int result = 0;
		Cursor c = null;
		
		try 
		{
			c = mResolver.query(McpDB.ApplistTB.CONTENT_URI, null, 
					"appId=?", new String[] { String.valueOf(ID) }, null);
			if(c != null)
			{
				c.moveToNext();
				
				result = c.getInt(c.getColumnIndex("isDwonload"));
			}
		}
		catch (Exception e) 
		{
			Log.e(TAG, "isDownloaded cursor exception ----> " + e.getMessage());
		}
		finally
		{
			if(c != null)
				c.close();
		}
		
		return result;
	}
	
	/**
	 * Reads isDeleted of the first row with this appId, giving 0 when no row matches or the query
	 * fails.
	 */
	public int isDeleted(String ID)
	{
		int result = 0;
		Cursor c = null;
		
		try 
		{
			c = mResolver.query(McpDB.ApplistTB.CONTENT_URI, null, 
					"appId=?", new String[] { String.valueOf(ID) }, null);
			if(c != null)
			{
				c.moveToNext();
				
				result = c.getInt(c.getColumnIndex("isDeleted"));
			}
		}
		catch (Exception e) 
		{
			Log.e(TAG, "isDeleted cursor exception ----> " + e.getMessage());
		}
		finally
		{
			if(c != null)
				c.close();
		}
		
		return result;
	}
	
	/**
	 * 清空所有的已下载的首页MC
	 * @Title: clearAllhomeApp
	 * @return
	 */
	public boolean clearAllhomeApp()
	{
		boolean result = true;
		
		try 
		{
			// A null selection deletes every row in the table.
			mResolver.delete(McpDB.ApplistTB.CONTENT_URI, null, null);
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "clearAllhomeApp exception" + e.getMessage());
			result = false;
		}
		
		return result;
	}
	
	
	/**
	 * 返回一个数据对象
	 * @param app
	 * @return
	 */
	private ContentValues getContentValuesFromHomeApp(HomeAppEntity app)
	{
		// All 15 columns are filled, so updateHomeApp overwrites every column of matching rows,
		// the download and delete flags included.
		ContentValues values = new ContentValues();
		
		values.put("appType", app.getAppType());
		values.put("codeApp", app.getCodeApp());
		values.put("displayName", app.getDisplayName());
		values.put("imgSrc", app.getImgSrc());
		values.put("name", app.getName());
		values.put("URL", app.getURL());
		values.put("version", app.getVersion());
		values.put("zipPath", app.getZipPath());
		values.put("needUpdate", app.getNeedUpdate());
		values.put("localPath", app.getLocalPath());
		values.put("ispublic", app.getIsPublic());
		values.put("appId", app.getAppID());
		values.put("isDwonload", app.isDownloaded());
		values.put("isDeleted", app.getIsDeleted());
		values.put("orderIndex", app.getOrderIndex());
		
		return values;
	}
	
}
