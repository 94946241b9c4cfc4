/*
 * Reads and writes single string values in named SharedPreferences files private to the app; the
 * shorter read returns an empty string for a missing key.
 */
package com.galrorio.gsmgateopener_rtu5025_2.utils;

import android.content.Context;

/**
 * String values kept in private SharedPreferences files.
 */
public class Prefs {

	public static String getPreference(Context context, String file, String key,
			String defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static String getPreference(Context context, String file, String key) {
		return getPreference(context, file, key, "");
	}

	public static void savePreference(Context context, String file, String key, String value) {
		// commit writes to storage before it returns, so the value is saved by the time the call
		// ends.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value)
				.commit();
	}
}
