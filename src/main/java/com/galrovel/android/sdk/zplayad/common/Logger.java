/*
 * Thin wrappers over android.util.Log at debug, warn and error levels.
 */
package com.galrovel.android.sdk.zplayad.common;

import android.util.Log;

/**
 * 开屏广告日志
 */
public class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
