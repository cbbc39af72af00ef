// Stand-in for the zygame.ipk host's utilities: plain Android work on the Activity the host's start hands in.
package zygame.ipk.general;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Holds the Activity from setContext statically; getAppName and getIsLandScape dereference it, so
 * calling either before setContext throws a NullPointerException.
 */
public class RUtils {

	private static Activity activity;

	public static void setContext(Activity context) {
		activity = context;
	}

	public static Context getContext() {
		return activity;
	}

	public static String getMetaDataKey(Context context, String key) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return data == null || data.get(key) == null ? null : String.valueOf(data.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppName() {
		return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
	}

	public static boolean getIsLandScape() {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
