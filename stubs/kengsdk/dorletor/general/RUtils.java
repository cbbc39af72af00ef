// Stand-in for the kengsdk.dorletor host's utilities: meta-data and the Activity the host's start hands in.
package kengsdk.dorletor.general;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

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
}
