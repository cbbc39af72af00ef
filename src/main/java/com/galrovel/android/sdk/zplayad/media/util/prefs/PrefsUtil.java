/*
 * Reads and writes single string, long and int values in the private preference file, applying
 * each write asynchronously.
 */
package com.galrovel.android.sdk.zplayad.media.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 视频广告的配置存储（SharedPreferences "zplayad"）
 */
public class PrefsUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("zplayad", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// Missing keys give an empty string here; for longs the default is 0, and for ints it is
		// the caller's def.
		return prefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// apply returns at once, yet a later read in the same process already sees the new value.
		prefs(context).edit().putString(key, value).apply();
	}

	public static long getLong(Context context, String key) {
		return prefs(context).getLong(key, 0L);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).apply();
	}

	public static int getInt(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}
}
