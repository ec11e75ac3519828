package com.solrifen.dgzyjsxy.util;

/**
 * String helpers.
 */
public class StringUtil {

	/** 去掉空格、制表符和换行 */
	public static String replaceBlank(String str) {
		return str == null ? null : str.replaceAll("\\s*|\t|\r|\n", "");
	}
}
