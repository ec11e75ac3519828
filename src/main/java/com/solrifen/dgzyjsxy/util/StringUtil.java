/*
 * Removes whitespace while keeping null as null, and formats the current time as a string for file
 * names.
 */
package com.solrifen.dgzyjsxy.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * String helpers.
 */
public class StringUtil {

	/** 去掉空格、制表符和换行 */
	public static String replaceBlank(String str) {
		// \s already covers tab, CR and LF, and the empty matches of \s* remove nothing, so " a
		// b\n" becomes "ab".
		return str == null ? null : str.replaceAll("\\s*|\t|\r|\n", "");
	}

	/** 当前时间，用于文件名，如 20131001153000 */
	public static String getCurrentDateString() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
