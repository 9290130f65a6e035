package com.dk.mp.core.util;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * False for null, blank and "null" (callers test x + "").
	 */
	public static boolean isNotEmpty(String s) {
		return s != null && s.trim().length() > 0 && !"null".equals(s.trim());
	}

	/**
	 * "" for null, blank and "null", else the text.
	 */
	public static String checkEmpty(String s) {
		return isNotEmpty(s) ? s : "";
	}

	/**
	 * The last part of a path or url, fit for a file name.
	 */
	public static String filterPath(String path) {
		if (path == null) {
			return "";
		}
		return path.substring(path.lastIndexOf('/') + 1).replaceAll("[^\\w.\\-]", "_");
	}
}
