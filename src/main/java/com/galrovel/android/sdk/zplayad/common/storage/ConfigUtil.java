/*
 * Stores string settings in the private SharedPreferences file "zplayad".
 */
package com.galrovel.android.sdk.zplayad.common.storage;

import android.content.Context;

/**
 * 开屏广告的配置存储（SharedPreferences "zplayad"）
 */
public class ConfigUtil {

	public static String getValue(Context context, String key) {
		// A missing key returns an empty string, never null.
		return context.getSharedPreferences("zplayad", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putValue(Context context, String key, String value) {
		// apply() updates memory at once and writes to disk in the background, so a read right
		// after sees the new value.
		context.getSharedPreferences("zplayad", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
