/*
 * Creates and rebuilds the app's SQLite schema: eight tables, each with an autoincrement id key,
 * whose names and columns come partly from McpDB constants and partly from string literals.
 * SQLiteOpenHelper calls onCreate the first time the file named by URIField.DB_NAME is opened. It
 * calls onUpgrade when the stored version is below the one passed to the constructor, and
 * onUpgrade drops every table and then calls onCreate again. SQLiteContentProvider builds this
 * helper and routes its reads and writes to the same eight table names.
 */
package com.solrifen.dgzyjsxy.component.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// 扩展自SQLiteOpenHelper类，自行实现抽象函数 onCreate()、onUpgrade()
public class MCPDatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "MCPDatabaseHelper";

	/**
	 * Uses the shared name and version from URIField with the default cursor factory. Nothing is
	 * opened here; the file is created or upgraded only on the first getWritableDatabase or
	 * getReadableDatabase call.
	 */
	public MCPDatabaseHelper(Context context){
		super(context, URIField.DB_NAME, null, URIField.DB_VERSION);
	}
	
	/**
	 * 第二种创建SQLiteOpenHelper子类的方式是调用它的以四个参数的构造函数，第二个参数表示相关的数据库名称，
	 * 第三个参数允许在 查询（query）数据的时候返回一个自定义的Cursor（也可以传递null表示使用默认)，
	 * 第四个参数表示该数据库的版本。
	 * */
	public MCPDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory
			factory, int version){
		// Lets a caller pick the file name and version. A version above the one stored in that
		// file makes the first open run onUpgrade, which discards all rows.
		super(context, name, factory, version);
	}

	//新建所有表。
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file has no schema yet, inside the transaction
		// SQLiteOpenHelper opens for it, so an SQL error in any create method rolls back every
		// table. The create order is free because no table references another.
		Log.d(TAG, "MCPDatabaseHelper oncreate ");
		createApplistTB(db);
		createWallpaperTB(db);
		createContactTB(db);
		createContactDpmTB(db);
		createContactPeople(db);
        createNewsType(db);
        createNewsContent(db);
        createNewsDetail(db);
	}

	private void createApplistTB(SQLiteDatabase db) {

		// Columns typed varchar get text affinity in SQLite and the INTEGER flags hold whole
		// numbers. needUpdate, declared boolean, has numeric affinity, so a Java Boolean put
		// through ContentValues is stored as 1 or 0.
		String applistSql = "create table if not exists "
			+ McpDB.ApplistTB.TABLE_NAME
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ McpDB.ApplistTB.ZIPPATH + " varchar,"
			+ McpDB.ApplistTB.IMGSRC + " varchar,"
			+ McpDB.ApplistTB.NAME + " varchar,"
			+ McpDB.ApplistTB.DISPLAYNAME + " varchar,"
			+ McpDB.ApplistTB.URL + " varchar,"
			+ McpDB.ApplistTB.APPTYPE  + " varchar,"
			+ McpDB.ApplistTB.CODEAPP + " varchar,"
			+ McpDB.ApplistTB.APPID + " text,"
			+ McpDB.ApplistTB.VERSION  + " varchar,"
			+ McpDB.ApplistTB.LOCALPATH + " varchar,"
			+ McpDB.ApplistTB.ISPUBLIC + " INTEGER,"
			+ McpDB.ApplistTB.ISDOWNLOAD + " INTEGER,"
			+ McpDB.ApplistTB.ISDELETED + " INTEGER,"
			+ McpDB.ApplistTB.ORDERINDEX + " INTEGER,"
			+ McpDB.ApplistTB.NEEDUPDATE + " boolean)";
		db.execSQL(applistSql);
	}
	
	private void createWallpaperTB(SQLiteDatabase db) {
		String sql = "create table if not exists "
			+ McpDB.WallpaperTB.TABLE_NAME
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ McpDB.WallpaperTB.IDFILE + " varchar,"
			+ McpDB.WallpaperTB.IMGSRC + " varchar,"
			+ McpDB.WallpaperTB.NAME + " varchar,"
			+ McpDB.WallpaperTB.PATH + " varchar,"
			+ McpDB.WallpaperTB.ISFROMHTTP  + " int,"
			+ McpDB.WallpaperTB.ISSELECTED + " int,"
			+ McpDB.WallpaperTB.HOMESTYLE + " int,"
			+ McpDB.WallpaperTB.SMALLIMGSRC + " varchar)";
		db.execSQL(sql);
	}

	private void createContactTB(SQLiteDatabase db) {
		// The three contact tables are named and typed with literals rather than McpDB constants.
		// Their names must be kept equal by hand to the strings in onUpgrade and in the provider's
		// matcher, query, insert, update and delete.
		String contactSql = "create table if not exists "
			+ "ContactTB"
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "codeDept varchar,"
			+ "name varchar,"
			+ "userCount varchar)";
		db.execSQL(contactSql);
	}
	
	private void createContactDpmTB(SQLiteDatabase db) {
		String contactSql = "create table if not exists "
			+ "ContactDpmTB"
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "areaID varchar,"
			+ "dpmID varchar,"
			+ "dpmname varchar,"
			+ "userCount varchar)";
		db.execSQL(contactSql);
	}
	
	private void createContactPeople(SQLiteDatabase db) {
		String contactSql = "create table if not exists "
			+ "ContactPeopleTB"
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "areaID varchar,"
			+ "dpmID varchar,"
			+ "nameDept varchar,"
			+ "nameParent varchar,"
			+ "tel1 varchar,"
			+ "tel2 varchar,"
			+ "email varchar,"
			+ "address varchar,"
			+ "userId varchar,"
			+ "userName varchar,"
			+ "position varchar,"
			+ "photo varchar,"
			+ "office varchar,"
			+ "nick varchar,"
			+ "qq varchar,"
			+ "userCode varchar,"
			+ "passWord varchar,"
			+ "mobileNum varchar,"
			+ "des varchar)";
		db.execSQL(contactSql);
	}

    private void createNewsType(SQLiteDatabase db) {
        String newsTypeSql = "create table if not exists "
                + McpDB.NewsTypeTB.TABLE_NAME
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + McpDB.NewsTypeTB.ADDRESS +" text,"
                + McpDB.NewsTypeTB.IDFILE + " varchar,"
                + McpDB.NewsTypeTB.IDTYPE + " varchar,"
                + McpDB.NewsTypeTB.IMG + " varchar,"
                + McpDB.NewsTypeTB.NAMETYPE + " varchar,"
                + McpDB.NewsTypeTB.STATE + " varchar,"
                + McpDB.NewsTypeTB.SLIDEJSON + " text,"
                + McpDB.NewsTypeTB.USERTYPE + " varchar)";
        db.execSQL(newsTypeSql);
    }

    private void createNewsContent(SQLiteDatabase db) {
        // timeTag is declared long, which SQLite maps to numeric affinity; whole-number timestamps
        // are still stored as integers.
        String newsContentSql = "create table if not exists "
                + McpDB.NewsContentTB.TABLE_NAME
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + McpDB.NewsContentTB.CONTENT + " text,"
                + McpDB.NewsContentTB.IDTYPE + " varchar,"
                + McpDB.NewsContentTB.IDNEWS + " varchar,"
                + McpDB.NewsContentTB.READ + " int,"
                + McpDB.NewsContentTB.TIMETAG + " long)";
        db.execSQL(newsContentSql);
    }

    private void createNewsDetail(SQLiteDatabase db) {
        String newsDetailSql = "create table if not exists "
                + McpDB.NewsDetailTB.TABLE_NAME
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + McpDB.NewsDetailTB.URL_ID + " varchar,"
                + McpDB.NewsDetailTB.IMGSRC + " varchar,"
                + McpDB.NewsDetailTB.NEWSTITLE + " varchar,"
                + McpDB.NewsDetailTB.TIME + " varchar,"
                + McpDB.NewsDetailTB.FROM + " varchar,"
                + McpDB.NewsDetailTB.CONTENT + " text)";
        db.execSQL(newsDetailSql);
    }

	/**
	 * Ignores oldVersion and newVersion: any upgrade, for example from 2 to 3, drops all eight
	 * tables and rebuilds them empty. A downgrade does not reach this method, since
	 * SQLiteOpenHelper's default onDowngrade throws.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//如果需要在应用升级的时候进行旧数据的转移，则修改该方法
		db.execSQL("drop table if exists " + McpDB.ApplistTB.TABLE_NAME);
		db.execSQL("drop table if exists " + McpDB.WallpaperTB.TABLE_NAME);
		db.execSQL("drop table if exists " + "ContactTB");
		db.execSQL("drop table if exists " + "ContactDpmTB");
		db.execSQL("drop table if exists " + "ContactPeopleTB");
        db.execSQL("drop table if exists "+ McpDB.NewsTypeTB.TABLE_NAME);
        db.execSQL("drop table if exists "+ McpDB.NewsContentTB.TABLE_NAME);
        db.execSQL("drop table if exists "+ McpDB.NewsDetailTB.TABLE_NAME);
		// Rebuilding only after every drop matters because the create statements use if not exists
		// and would otherwise leave an old table shape in place.
		onCreate(db);
	}
}
