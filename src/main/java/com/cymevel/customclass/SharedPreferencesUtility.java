package com.cymevel.customclass;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings kept in the app's default shared preferences, so they survive a restart.
 */
public class SharedPreferencesUtility {

	public static boolean getBooleanPreferences(String key, boolean defaultValue, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}

	public static void savePreferences(String key, boolean value, Context context) {
		// commit() writes synchronously, so the value is stored before this call returns and is
		// read back on the next launch.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
