// Stand-in for the zygame host's utilities: plain Android work on the Activity the host's start hands in.
package zygame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Holds the Activity from setContext statically; every other method except getContext dereferences
 * it, so calling one before setContext fails.
 */
public class Utils {

	private static Activity activity;

	public static void setContext(Activity context) {
		activity = context;
	}

	public static Context getContext() {
		return activity;
	}

	public static boolean getIsLandScape() {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static String getMetaDataKey(String key) {
		try {
			Bundle data = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return data == null || data.get(key) == null ? null : String.valueOf(data.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppName() {
		return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
	}

	public static void showLongToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
