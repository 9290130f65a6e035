/*
 * Sends info and error messages to the Android log under the tag mp.
 */
package com.dk.mp.core.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
	private static final String TAG = "mp";

	public static void info(String msg) {
		// A null message is logged as the text null.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
