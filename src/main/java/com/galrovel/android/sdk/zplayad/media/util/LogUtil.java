/*
 * Thin wrappers over android.util.Log at info, debug, warn and error levels, passing tag and
 * message unchanged; error also logs the exception.
 */
package com.galrovel.android.sdk.zplayad.media.util;

import android.util.Log;

/**
 * 视频广告日志
 */
public class LogUtil {

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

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
