/*
 * Reads and writes string values in the private mp_core preferences file.
 */
package com.dk.mp.core.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共享参数
 */
public class CoreSharedPreferencesHelper {
	private SharedPreferences preferences;

	public CoreSharedPreferencesHelper(Context context) {
		preferences = context.getSharedPreferences("mp_core", Context.MODE_PRIVATE);
	}

	/**
	 * null for a key never set.
	 */
	public String getValue(String key) {
		return preferences.getString(key, null);
	}

	public void setValue(String key, String value) {
		// commit writes synchronously before returning; passing a null value removes the key.
		preferences.edit().putString(key, value).commit();
	}
}
