/*
 * Exposes the eight tables of the helper's database through Android's ContentProvider calls,
 * picking the table from the URI path alone. A static UriMatcher maps each table-name path under
 * URIField.AUTHORITY to one of the match codes from URIField. Insert, query, update and delete
 * each switch on that code to run the same operation against the matching table. onCreate must
 * have run first, since query, update and delete use the database field it opens. Writes call
 * notifyChange and query registers the query URI on its cursor, which is how open cursors learn of
 * changes.
 */
package com.solrifen.dgzyjsxy.component.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.solrifen.dgzyjsxy.app.contact.db.ContactDB.ContactDpmTB;
import com.solrifen.dgzyjsxy.app.contact.db.ContactDB.ContactPeopleTB;
import com.solrifen.dgzyjsxy.app.contact.db.ContactDB.ContactTB;
import com.solrifen.dgzyjsxy.component.database.McpDB.ApplistTB;
import com.solrifen.dgzyjsxy.component.database.McpDB.NewsContentTB;
import com.solrifen.dgzyjsxy.component.database.McpDB.NewsDetailTB;
import com.solrifen.dgzyjsxy.component.database.McpDB.NewsTypeTB;
import com.solrifen.dgzyjsxy.component.database.McpDB.WallpaperTB;

/**
 * 继承ContentProvider，主要完成对SQLite的增删改查操作。另外还要定义本类中自己的比较特别的几个函数，
 * 比如求类型之类的。  
 * */
public class SQLiteContentProvider extends ContentProvider {
	
	private static final String TAG = "SQLiteContentProvider";
	private MCPDatabaseHelper dbHelper;
	/**
	 * Opened once in onCreate and kept for the provider's lifetime; query, update and delete use
	 * it directly, while insert asks the helper again.
	 */
	private SQLiteDatabase db;
	/**
	 * match returns NO_MATCH, which is -1, for any URI not registered below, including a table URI
	 * with a row id appended, because no pattern uses a # segment.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	static {
		// Each pattern is just a table name, so for example the ApplistTB content URI matches
		// APPLIST_ITEMS. The contact paths are literals and must stay equal to the table names
		// MCPDatabaseHelper creates.
		uriMatcher.addURI(URIField.AUTHORITY, ApplistTB.TABLE_NAME , 
				URIField.APPLIST_ITEMS);
		uriMatcher.addURI(URIField.AUTHORITY, WallpaperTB.TABLE_NAME , 
				URIField.WALLPAPER_ITEMS);
		uriMatcher.addURI(URIField.AUTHORITY, "ContactTB",
				URIField.CONTACT_ITEMS);
		uriMatcher.addURI(URIField.AUTHORITY, "ContactDpmTB",
				URIField.CONTACT_DPM_ITEMS);
		uriMatcher.addURI(URIField.AUTHORITY, "ContactPeopleTB",
				URIField.CONTACT_PEOPLE_ITEMS);
        uriMatcher.addURI(URIField.AUTHORITY,NewsTypeTB.TABLE_NAME,
                URIField.NEWS_TYPE);
        uriMatcher.addURI(URIField.AUTHORITY,NewsContentTB.TABLE_NAME,
                URIField.NEWS_CONTENT);
        uriMatcher.addURI(URIField.AUTHORITY,NewsDetailTB.TABLE_NAME,
                URIField.NEWS_DETAIL);
	}

	/**
	 *  在该函数中，我们还是初始化了dbHelper并且得到了一个可写的数据库。但这里没有进行
	 * 数据库的操作，也没有进行表的创建或者更新。只要在我们调用getWritableDatabase()函
	 * 数的时候如果没有找到该自己程序的数据库，将会自动创建这样一个数据库
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		//Creates the db
		Context context = getContext();
		dbHelper = new MCPDatabaseHelper(context);
		// Schema creation or upgrade happens during this call, before any client request is
		// served.
		db = dbHelper.getWritableDatabase();

		return db!=null;
	}

	/**
	 * 新插入⼀条记录 
	 * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The local db shadows the field; SQLiteOpenHelper hands back the database it already
		// holds open, so both refer to one connection.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Uri _uri = null;
		switch (uriMatcher.match(uri)){

		case URIField.APPLIST_ITEMS:
			long rowID = db.insert(ApplistTB.TABLE_NAME, null, values);
			// insert returns -1 when SQLite rejects the row, for example an empty ContentValues
			// given no null-column hack. In that case the check leaves _uri null and sends no
			// notification. Autoincrement ids start at 1, so any stored row passes.
			if(rowID > 0){
				// The new row's URI is the table URI plus the id, so id 7 gives .../ApplistTB/7.
				// Notifying it also reaches cursors registered on the table URI, since cursors
				// watch descendants.
				_uri = ContentUris.withAppendedId(ApplistTB.CONTENT_URI, rowID);
				//将变化通知监听者
				getContext().getContentResolver().notifyChange(_uri, null);
			}
			break;
		case URIField.WALLPAPER_ITEMS:
			rowID = db.insert(WallpaperTB.TABLE_NAME, null, values);
			if(rowID > 0){
				_uri = ContentUris.withAppendedId(WallpaperTB.CONTENT_URI, rowID);
				//将变化通知监听者
				getContext().getContentResolver().notifyChange(_uri, null);
			}
			break;
		case URIField.CONTACT_ITEMS:
			rowID = db.insert("ContactTB", null, values);
			if(rowID > 0){
				// The contact cases build result URIs from ContactDB's CONTENT_URI constants
				// instead of McpDB's, while inserting into the literal table names.
				_uri = ContentUris.withAppendedId(ContactTB.CONTENT_URI, rowID);
				//将变化通知监听者
				getContext().getContentResolver().notifyChange(_uri, null);
			}
			break;
		case URIField.CONTACT_DPM_ITEMS:
			rowID = db.insert("ContactDpmTB", null, values);
			if(rowID > 0){
				_uri = ContentUris.withAppendedId(ContactDpmTB.CONTENT_URI, rowID);
				//将变化通知监听者
				getContext().getContentResolver().notifyChange(_uri, null);
			}
			break;
		case URIField.CONTACT_PEOPLE_ITEMS:
			rowID = db.insert("ContactPeopleTB", null, values);
			if(rowID > 0){
				_uri = ContentUris.withAppendedId(ContactPeopleTB.CONTENT_URI, rowID);
				//将变化通知监听者
				getContext().getContentResolver().notifyChange(_uri, null);
			}
			break;
        case URIField.NEWS_TYPE:
            rowID = db.insert(NewsTypeTB.TABLE_NAME,null,values);
            if (rowID>0)
            {
                _uri = ContentUris.withAppendedId(NewsTypeTB.CONTENT_URI,rowID);
                getContext().getContentResolver().notifyChange(_uri,null);
            }
            break;
        case URIField.NEWS_CONTENT:
            rowID = db.insert(NewsContentTB.TABLE_NAME,null,values);
            if (rowID>0)
            {
                _uri =ContentUris.withAppendedId(NewsContentTB.CONTENT_URI,rowID);
                getContext().getContentResolver().notifyChange(_uri,null);
            }
            break;
        case URIField.NEWS_DETAIL:
            rowID = db.insert(NewsDetailTB.TABLE_NAME,null,values);
            if (rowID>0)
            {
                _uri = ContentUris.withAppendedId(NewsDetailTB.CONTENT_URI,rowID);
                getContext().getContentResolver().notifyChange(_uri,null);
            }
            break;
		default:
			// Unlike query, update and delete, an unmatched URI here throws instead of returning
			// an empty result.
			throw new SQLException("Failed to insert row into the " + uri);
		}
		return _uri;
	}
	
	/**
	 *  获取匹配uri的行表。⽤uri作为查询条件，返回匹配的记录 
	 * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		Log.d(TAG, uri.toString());
		// match runs twice per call, once for this log line and once for the switch; both give the
		// same code since the matcher is only filled in the static block.
		Log.d(TAG,"switch --> " + uriMatcher.match(uri));
		// No default case: an unmatched URI leaves c null, and the null is returned without a
		// notification URI.
		switch (uriMatcher.match(uri)) {
		case URIField.APPLIST_ITEMS:
			// projection, selection, selectionArgs and sortOrder pass straight to SQLite and no
			// group-by or having clause is applied; a null projection returns all columns.
			c = db.query(ApplistTB.TABLE_NAME, projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case URIField.WALLPAPER_ITEMS:
			c = db.query(WallpaperTB.TABLE_NAME, projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case URIField.CONTACT_ITEMS:
			c = db.query("ContactTB", projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case URIField.CONTACT_DPM_ITEMS:
			c = db.query("ContactDpmTB", projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case URIField.CONTACT_PEOPLE_ITEMS:
			c = db.query("ContactPeopleTB", projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
        case URIField.NEWS_TYPE:
            c = db.query(NewsTypeTB.TABLE_NAME,projection,selection,selectionArgs,
                    null,null,sortOrder);
            break;
        case URIField.NEWS_CONTENT:
            c = db.query(NewsContentTB.TABLE_NAME,projection,selection,selectionArgs,
                    null,null,sortOrder);
            break;
        case URIField.NEWS_DETAIL:
            c = db.query(NewsDetailTB.TABLE_NAME,projection,selection,selectionArgs,
                    null,null,sortOrder);
            break;
		}
		if(c != null)
		{
			// Registers the exact URI the caller queried, so the cursor is told of notifyChange
			// calls on that URI or any URI below it.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI, matched or not, reports a null MIME type.
		return null;
	}

	/**
	 * 更新⼀条记录 
	 * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		
		// A null selection updates every row of the table; an unmatched URI leaves count at 0.
		switch (uriMatcher.match(uri)) {
		case URIField.APPLIST_ITEMS:
			count = db.update(ApplistTB.TABLE_NAME, values, selection, selectionArgs);
			break;
		case URIField.WALLPAPER_ITEMS:
			count = db.update(WallpaperTB.TABLE_NAME, values, selection, selectionArgs);
			break;
		case URIField.CONTACT_ITEMS:
			count = db.update("ContactTB", values, selection, selectionArgs);
			break;
		case URIField.CONTACT_DPM_ITEMS:
			count = db.update("ContactDpmTB", values, selection, selectionArgs);
			break;
		case URIField.CONTACT_PEOPLE_ITEMS:
			count = db.update("ContactPeopleTB", values, selection, selectionArgs);
			break;
        case URIField.NEWS_TYPE:
            count = db.update(NewsTypeTB.TABLE_NAME,values,selection,selectionArgs);
            break;
        case URIField.NEWS_CONTENT:
            count = db.update(NewsContentTB.TABLE_NAME,values,selection,selectionArgs);
            break;
        case URIField.NEWS_DETAIL:
            count = db.update(NewsDetailTB.TABLE_NAME,values,selection,selectionArgs);
            break;

		}
		//NOTE：注意使用uri参数
		getContext().getContentResolver().notifyChange(uri, null);
		
		// notifyChange above fires on the caller's URI even when no row changed or the URI matched
		// nothing.
		return count;
	}

	/**
	 * 删除⼀条记录 
	 * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		// A null selection deletes every row of the table; an unmatched URI deletes nothing and
		// returns 0.
		switch (uriMatcher.match(uri)) {
		case URIField.APPLIST_ITEMS:
			count = db.delete(ApplistTB.TABLE_NAME, selection, selectionArgs);
			break;
		case URIField.WALLPAPER_ITEMS:
			count = db.delete(WallpaperTB.TABLE_NAME, selection, selectionArgs);
			break;
		case URIField.CONTACT_ITEMS:
			count = db.delete("ContactTB", selection, selectionArgs);
			break;
		case URIField.CONTACT_DPM_ITEMS:
			count = db.delete("ContactDpmTB", selection, selectionArgs);
			break;
		case URIField.CONTACT_PEOPLE_ITEMS:
			count = db.delete("ContactPeopleTB", selection, selectionArgs);
			break;
        case URIField.NEWS_TYPE:
            count = db.delete(NewsTypeTB.TABLE_NAME,selection,selectionArgs);
            break;
        case URIField.NEWS_CONTENT:
            count = db.delete(NewsContentTB.TABLE_NAME,selection,selectionArgs);
            break;
        case URIField.NEWS_DETAIL:
            count = db.delete(NewsDetailTB.TABLE_NAME,selection,selectionArgs);
            break;
		}
		// As in update, observers of the caller's URI are notified whether or not any row was
		// removed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}


}
