package com.dk.mp.core.app;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dk.mp.core.R;

/**
 * 外部应用
 */
public class ApkManager {

	/**
	 * Opens the installed app of that package; when none is installed, says app_noinstall.
	 */
	public static void startApkActivity(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			Toast.makeText(context, R.string.app_noinstall, Toast.LENGTH_SHORT).show();
		} else {
			context.startActivity(intent);
		}
	}
}
