/*
 * Stores wallpaper records in the table at McpDB.WallpaperTB.CONTENT_URI through the
 * ContentResolver, converting cursor rows to WallpaperEntity and back through getContentValues.
 * Rows are keyed by idFile: insertWallpaper deletes any row with the same idFile before inserting,
 * and updates match on it. Selection is kept as a per-row isSelected flag; updateSelectedWallpaper
 * rewrites every row so that only rows matching one idFile are selected, then sends a broadcast.
 * Errors are caught and logged, so callers get empty lists, null or false instead of exceptions.
 */
package com.solrifen.dgzyjsxy.logic.adapter.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.solrifen.dgzyjsxy.component.database.McpDB;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;

import java.util.ArrayList;

/**
 * 壁纸管理器
 * @ClassName: WallpaperDBManager
 */
public class WallpaperDBManager
{

	private static final String TAG = "WallpaperDBManager";
	/**
	 * Created on the first getInstance call; later calls return it and ignore their Context.
	 */
	private static WallpaperDBManager sInstance = null;
	
	private ContentResolver mResolver;
	private Context context;
	
	public static WallpaperDBManager getInstance(Context cx)
	{
		if (sInstance == null)
		{
			sInstance = new WallpaperDBManager(cx);
		}
		
		return (sInstance);
	}
	
	
	/**
	 * 构造方法
	 * @param cx
	 */
	private WallpaperDBManager(Context cx)
	{
		mResolver = cx.getContentResolver();
		this.context = cx;
	}
	
	/**
	 * 获取所有的壁纸 若isfiltration = true则同时进行筛选，条件为homeStyle < 0
	 * @Title: getWallpaperList
	 * @return
	 */
	public ArrayList<WallpaperEntity> getWallpaperList(boolean isfiltration)
	{
		ArrayList<WallpaperEntity> list = new ArrayList<WallpaperEntity>();
		Cursor c = null;
		
		try 
		{
			// A null selection returns every row. "homeStyle < 0" keeps only negative styles, so
			// homeStyle -1 is kept while 0 and 2 are dropped.
			String where = null;
			if(isfiltration)
			{
				where = "homeStyle < 0";
			}
			
			c = mResolver.query(McpDB.WallpaperTB.CONTENT_URI, null, where, null, null);
			if(c != null)
			{
				Log.i(TAG, " getAppList success count----->> " + c.getCount());
				
				c.moveToFirst();
				
				while (!c.isAfterLast())
				{
					WallpaperEntity wpapaer = new WallpaperEntity();
					wpapaer.setIdFile(c.getString(c.getColumnIndex("idFile")));
					wpapaer.setImgSRC(c.getString(c.getColumnIndex("imgSRC")));
					wpapaer.setName(c.getString(c.getColumnIndex("name")));
					wpapaer.setPath(c.getString(c.getColumnIndex("path")));
					wpapaer.setSmallImgSRC(c.getString(c.getColumnIndex("smallImgSRC")));
					wpapaer.setHomeStyle(c.getInt(c.getColumnIndex("homeStyle")));
					
					// The stored 0 or 1 maps to false or true. Any other value skips the setter
					// and leaves the entity's initial value.
					int homeflag = c.getInt(c.getColumnIndex("isFromHttp"));
					if(homeflag == 0)
					{
						wpapaer.setFromHttp(false);
					}
					else if(homeflag == 1)
					{
						wpapaer.setFromHttp(true);
					}
					
					int selectflag = c.getInt(c.getColumnIndex("isSelected"));
					if(selectflag == 0)
					{
						wpapaer.setSelected(false);
					}
					else if(selectflag == 1)
					{
						wpapaer.setSelected(true);
					}

					list.add(wpapaer);
					
					c.moveToNext();
				}
			}
			
		}
		catch (Exception e) 
		{
			Log.e(TAG, "getWallpaperList cursor exception ----> " + e.getMessage());
		}
		finally
		{
			if(c != null)
				c.close();
		}
		
		return list;
	}
	
	/**
	 * 插入一个新的壁纸
	 * @param wallpaper
	 */
	public void insertWallpaper(WallpaperEntity wallpaper)
	{
		// Deleting first keeps one row per idFile across repeated inserts. The delete stays in
		// effect even if the insert then fails.
		deleteWallpaper(wallpaper.getIdFile());
		Uri uri = null;
		
		try 
		{
			uri = mResolver.insert(McpDB.WallpaperTB.CONTENT_URI, getContentValues(wallpaper));
			Log.d(TAG, "insertWallpaper success --> name : " + wallpaper.getName());
			// Reads the second path segment of the returned URI. A null URI, or one with fewer
			// than two segments, throws and is logged as an insert exception.
			String appId = uri.getPathSegments().get(1); 
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "insertWallpaper Exception " + e.getMessage());
		}
	}
	
	/**
	 * 通过fileID删除一个壁纸
	 * @param fileId
	 * @return
	 */
	public boolean deleteWallpaper(String fileId)
	{
		boolean result = true;
		String where = "idFile = ?";
		
		try 
		{
			// Removes every row with this idFile. True is returned even when nothing was deleted.
			int count = mResolver.delete(McpDB.WallpaperTB.CONTENT_URI, where, new String[] { String.valueOf(fileId) });
			Log.d(TAG, "count : " + count);
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "deleteWallpaper exception" + e.getMessage());
			result = false;
		}
		
		return result;
	}
	
	/**
	 * 更新一个壁纸的信息
	 * @Title: updateWallpaper
	 * @param wallpaper
	 */
	public boolean updateWallpaper(WallpaperEntity wallpaper)
	{
		boolean result = true;
		String where = "idFile = ?";
		
		try 
		{
			ContentValues values = getContentValues(wallpaper);
			// Overwrites all eight columns of every row whose idFile matches.
			int count = mResolver.update(McpDB.WallpaperTB.CONTENT_URI, values, where,
					new String[] { String.valueOf(wallpaper.getIdFile()) });
			
			Log.i(TAG, "updateWallpaper success count----->> " + count);
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "updateWallpaper exception " + e.getMessage());
			
			result = false;
		}
		
		return result;
	}
	
	/**
	 * 返回指定首页样式的壁纸
	 * @Title: getDefaultWallpaper
	 * @param homeStyle
	 * @return
	 */
	public WallpaperEntity getDefaultWallpaper(int homeStyle)
	{
		Cursor c = null;
		WallpaperEntity wallpaper = null;
		
		try 
		{
			// homeStyle is an int joined straight into the selection, so no selection arguments
			// are needed.
			c = mResolver.query(McpDB.WallpaperTB.CONTENT_URI, null, 
					"homeStyle = " + homeStyle, null, null);
			
			// Null is returned when no row has this homeStyle; otherwise only the first row is
			// read.
			if (c != null && (c != null && c.getCount() > 0))
			{
				c.moveToFirst();
				wallpaper = new WallpaperEntity();
				wallpaper.setIdFile(c.getString(c.getColumnIndex("idFile")));
				wallpaper.setImgSRC(c.getString(c.getColumnIndex("imgSRC")));
				wallpaper.setName(c.getString(c.getColumnIndex("name")));
				wallpaper.setPath(c.getString(c.getColumnIndex("path")));
				wallpaper.setSmallImgSRC(c.getString(c.getColumnIndex("smallImgSRC")));
				wallpaper.setHomeStyle(c.getInt(c.getColumnIndex("homeStyle")));
				
				int homeflag = c.getInt(c.getColumnIndex("isFromHttp"));
				if(homeflag == 0)
				{
					wallpaper.setFromHttp(false);
				}
				else if(homeflag == 1)
				{
					wallpaper.setFromHttp(true);
				}
				
				int selectflag = c.getInt(c.getColumnIndex("isSelected"));
				if(selectflag == 0)
				{
					wallpaper.setSelected(false);
				}
				else if(selectflag == 1)
				{
					wallpaper.setSelected(true);
				}
			}
		} 
		catch (Exception e) 
		{
			// Reset so a partly filled entity is never returned after an error.
			wallpaper = null;
			Log.e(TAG, "getDefaultWallpaper e---> " + e.getMessage());
		}
		finally
		{
			if(c != null)
				c.close();
		}
		
		return wallpaper;
	}
	
	/**
	 * 设置一个壁纸的选择状态，将other置为false 
	 * @Title: updateSelectedWallpaper
	 * @param wallpaper
	 */
	public void updateSelectedWallpaper(WallpaperEntity wallpaper)
	{
		// Each stored row is written back with one update: true where idFile matches, false
		// elsewhere. If no row matches, every wallpaper ends up unselected.
		ArrayList<WallpaperEntity> dbList =  getWallpaperList(false);
		int iLen = dbList.size();
		
		for(int i = 0 ; i < iLen ; i++)
		{
			WallpaperEntity dbWallPaper = dbList.get(i);
			String dbID = dbWallPaper.getIdFile();
			
			if(dbID.equals(wallpaper.getIdFile()))
			{
				dbWallPaper.setSelected(true);
			}
			else
			{
				dbWallPaper.setSelected(false);
			}
			
			updateWallpaper(dbWallPaper);
		}
		
		// Sent after the loop whatever the individual update results were.
		context.sendBroadcast(new Intent("com.solrifen.dgzyjsxy.home.changwallpaper_BR")); 
	}
	
	/**
	 * 返回当前选择状态 true为选中 false则相反
	 * @Title: getSelectedWallpaperState
	 * @param wallpaper
	 * @return
	 */
	public boolean getSelectedWallpaperState(WallpaperEntity wallpaper)
	{
		// Stays false when no row has this idFile. The first matching row decides, because the
		// loop breaks there.
		boolean state = false;
		
		ArrayList<WallpaperEntity> dbList =  getWallpaperList(false);
		int iLen = dbList.size();
		
		for(int i = 0 ; i < iLen ; i++)
		{
			WallpaperEntity dbWallPaper = dbList.get(i);
			String dbID = dbWallPaper.getIdFile();
			
			if(dbID.equals(wallpaper.getIdFile()))
			{
				if(dbWallPaper.isSelected())
				{
					state = true;
				}
				break;
			}
		}
		
		return state;
	}
	
	//http壁纸 id之间使用;分隔
	public String getHttpLoadedList()
	{
		// Only rows with homeStyle < 0 are considered, and ids starting with "assets" are skipped.
		// For example, ids "a1", "assets/x", "b2" give "a1;b2", and no qualifying row gives "".
		StringBuffer sb = new StringBuffer();
		ArrayList<WallpaperEntity> wpList = getWallpaperList(true);
		int iLen = wpList.size();
		
		for(int i = 0 ; i < iLen ; i++)
		{
			WallpaperEntity wp = wpList.get(i);
			String id = wp.getIdFile();
			
			if(!id.startsWith("assets"))
			{
				if(sb.length() > 0)
				{
					sb.append(";");
				}
				sb.append(wp.getIdFile());
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * 清空所有的壁纸
	 * @Title: clearAllWallpaper
	 * @return
	 */
	public boolean clearAllWallpaper()
	{
		boolean result = true;
		
		try 
		{
			// A null selection deletes every wallpaper row.
			mResolver.delete(McpDB.WallpaperTB.CONTENT_URI, null, null);
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "clearAllWallpaper exception" + e.getMessage());
			result = false;
		}
		
		return result;
	}
	
	/**
	 * 返回一个wallpaper的数据对象
	 * @param wallpaper
	 * @return
	 */
	private ContentValues getContentValues(WallpaperEntity wallpaper)
	{
		ContentValues values = new ContentValues();
		
		values.put("idFile", wallpaper.getIdFile());
		values.put("imgSRC", wallpaper.getImgSRC());
		values.put("name", wallpaper.getName());
		values.put("path", wallpaper.getPath());
		values.put("smallImgSRC", wallpaper.getSmallImgSRC());
		// The booleans are stored as 1 or 0, matching the values read back in getWallpaperList and
		// getDefaultWallpaper.
		values.put("isFromHttp", wallpaper.isFromHttp() ? 1 : 0);
		values.put("isSelected", wallpaper.isSelected() ? 1 : 0);
		values.put("homeStyle", wallpaper.getHomeStyle());
		
		return values;
	}
	
}
