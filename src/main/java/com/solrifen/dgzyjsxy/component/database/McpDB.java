/*
 * Holds the table names, column names and content URIs shared by the schema helper, the provider
 * and callers, with one nested class for each of five tables. Each nested class implements a
 * private column interface, which gives it the provider's URI prefix and the BaseColumns
 * constants. Its CONTENT_URI is that prefix followed by its table name. The column strings here
 * are the exact names the create statements use, so queries and ContentValues keys built from them
 * line up with the stored schema.
 */
package com.solrifen.dgzyjsxy.component.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class McpDB {

	private interface McpColumns extends BaseColumns {
		/**
		 * Ends in a slash so that appending a table name such as ApplistTB yields a URI whose
		 * single path segment is that table name, which is the exact form the provider's matcher
		 * registers.
		 */
		String CONTENT_URI_BASE = "content://" + URIField.AUTHORITY + "/";
	}

	public static final class ApplistTB implements McpColumns{
		public static final String TABLE_NAME ="ApplistTB";
		public static final Uri CONTENT_URI =
			Uri.parse(McpColumns.CONTENT_URI_BASE + TABLE_NAME);

		/**
		 * Renaming a column value changes only what onCreate builds; a database created earlier
		 * keeps the old column until a version change drops and recreates the tables.
		 */
		public static final String ZIPPATH ="zipPath";
		public static final String IMGSRC = "imgSrc";
		public static final String NAME = "name";
		public static final String DISPLAYNAME = "displayName";
		public static final String URL = "URL";
		public static final String APPTYPE = "appType";
		public static final String CODEAPP = "codeApp";
		public static final String APPID = "appId";
		public static final String VERSION = "version";
		public static final String LOCALPATH = "localPath";
		public static final String ISPUBLIC = "ispublic";
		public static final String ISDOWNLOAD = "isDwonload";
		public static final String ISDELETED = "isDeleted";
		public static final String ORDERINDEX = "orderIndex";
		public static final String NEEDUPDATE = "needUpdate";
	}

	//wallpaperTB
	public static final class WallpaperTB implements McpColumns {
		public static final String TABLE_NAME ="WallpaperTB";
		public static final Uri CONTENT_URI =
			Uri.parse(McpColumns.CONTENT_URI_BASE + TABLE_NAME);

		public static final String IDFILE ="idFile";
		public static final String IMGSRC = "imgSRC";//图片名称
		public static final String NAME = "name";
		public static final String PATH = "path";
		public static final String ISFROMHTTP = "isFromHttp";//从HTTP下载过来标志
		public static final String ISSELECTED = "isSelected";//选择的壁纸标志
        public static final String HOMESTYLE = "homeStyle";
		public static final String SMALLIMGSRC = "smallImgSRC";//小图名称
	}

    public static final class NewsTypeTB implements  McpColumns{
        public static final String TABLE_NAME ="NewsTypeTB";
        public static final Uri CONTENT_URI =
                Uri.parse(McpColumns.CONTENT_URI_BASE + TABLE_NAME);

        public static final String IMG = "img";
        public static final String ADDRESS ="address";
        public static final String IDFILE = "idFile";
        public static final String IDTYPE = "idType";
        public static final String NAMETYPE = "nameType";
        public static final String STATE = "state";
        public static final String SLIDEJSON = "slideJson";
        public static final String USERTYPE = "userType";
    }

    public static final class NewsContentTB implements  McpColumns{
        public static final String TABLE_NAME ="NewsContentTB";
        public static final Uri CONTENT_URI =
                Uri.parse(McpColumns.CONTENT_URI_BASE + TABLE_NAME);

        public static final String CONTENT = "content";
        public static final String IDTYPE = "idType";
        public static final String IDNEWS = "idNews";
        public static final String READ = "read";
        public static final String TIMETAG = "timeTag";
    }

    public static final class NewsDetailTB implements  McpColumns{
        public static final String TABLE_NAME ="NewsDetailTB";
        public static final Uri CONTENT_URI =
                Uri.parse(McpColumns.CONTENT_URI_BASE + TABLE_NAME);

        public static final String URL_ID = "idUrl";
        public static final String IMGSRC = "imgSrc";
        /**
         * The leading underscore keeps the column from being the SQL keyword from, which would not
         * parse unquoted in the create statement.
         */
        public static final String FROM = "_from";
        public static final String NEWSTITLE ="newsTitle";
        public static final String TIME = "time";
        public static final String CONTENT = "content";

    }
}
