// Stand-in for the zygame host's logger: writes to the Android log.
package zygame.utils;

import android.util.Log;

public class ZLog {

	private static final String TAG = "KengSDK";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void warring(String msg) {
		Log.w(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
