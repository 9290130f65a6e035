package com.dk.mp.core.util;

import android.os.Environment;

import java.io.File;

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
	 * The local file that ImageUtil keeps for the image at that url: the url's last part, fit for a
	 * file name, in the images folder on the sd card, where an app it is shared with can read it.
	 */
	public static String filterPath(String path) {
		if (path == null) {
			return "";
		}
		return new File(Environment.getExternalStorageDirectory(), "mp/images/"
				+ path.substring(path.lastIndexOf('/') + 1).replaceAll("[^\\w.\\-]", "_")).getAbsolutePath();
	}
}
