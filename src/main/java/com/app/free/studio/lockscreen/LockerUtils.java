/*
 * Static helpers over the app's default SharedPreferences: typed reads with caller defaults,
 * writes that commit synchronously, the active lock type derived from two stored keys, and an
 * activity launcher that can close the caller.
 */
package com.app.free.studio.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LockerUtils {

	public static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static float getFloat(Context context, String key, float defValue) {
		return getPreferences(context).getFloat(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so the next screen can read the value straight away.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void putFloat(Context context, String key, float value) {
		getPreferences(context).edit().putFloat(key, value).commit();
	}

	// the index of the active row of R.array.security_settings: 0 none, 1 PIN, 2 pattern
	public static int getSecurityType(Context context) {
		// A non-empty PIN wins, so with both keys set the result is still 1.
		if (!"".equals(getString(context, "key_password", ""))) {
			return 1;
		}
		return "".equals(getString(context, "lock_pattern", "")) ? 0 : 2;
	}

	/**
	 * With finish true, context is cast to Activity, so a non-Activity context then throws
	 * ClassCastException.
	 */
	public static void openActivity(Context context, Class<?> cls, boolean finish) {
		context.startActivity(new Intent(context, cls));
		if (finish) {
			((Activity) context).finish();
		}
	}
}
