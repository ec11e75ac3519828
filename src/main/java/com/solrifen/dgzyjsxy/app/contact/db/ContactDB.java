package com.solrifen.dgzyjsxy.app.contact.db;

import android.net.Uri;

import com.solrifen.dgzyjsxy.component.database.URIField;

/**
 * The phone directory's tables, as MCPDatabaseHelper creates them.
 */
public class ContactDB {

	/**
	 * The trailing slash lets each table name be appended directly.
	 */
	private static final String CONTENT_URI_BASE = "content://" + URIField.AUTHORITY + "/";

	public static final class ContactTB {
		public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_BASE + "ContactTB");
	}

	public static final class ContactDpmTB {
		public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_BASE + "ContactDpmTB");
	}

	public static final class ContactPeopleTB {
		public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_BASE + "ContactPeopleTB");
	}
}
