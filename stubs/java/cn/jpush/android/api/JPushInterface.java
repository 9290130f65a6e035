// Stand-in for the push service SDK (JPush), which is not served by any registry: it only lets
// the app start; no push message is ever received.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		if (debugMode) {
			android.util.Log.i("JPushInterface", "push stand-in started for " + context.getPackageName());
		}
	}
}
