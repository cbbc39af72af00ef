// Stand-in for UMeng share's API: starts the chosen platform's app and answers the share listener from the result handed back (an activity result, or WeChat's intent).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

	public static final int REQUEST_SHARE = 0x5348;
	private static final UMShareAPI instance = new UMShareAPI();
	private SHARE_MEDIA platform;
	private UMShareListener listener;

	public static UMShareAPI get(Context context) {
		return instance;
	}

	void share(Activity activity, SHARE_MEDIA target, Intent content, UMShareListener shareListener) {
		if (!PlatformConfig.isConfigured(target)) {
			shareListener.onError(target, new IllegalStateException(target + " has no keys"));
			return;
		}
		platform = target;
		listener = shareListener;
		try {
			// Unlike UMeng, which shares through each platform's SDK, this starts the platform's
			// app with a plain send intent; with no app to start, the share ends as an error.
			activity.startActivityForResult(new Intent(content).setPackage(target.appPackage), REQUEST_SHARE);
		} catch (RuntimeException e) {
			finish(-1);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SHARE) {
			finish(resultCode == Activity.RESULT_OK ? 0 : resultCode == Activity.RESULT_CANCELED ? -2 : -1);
		}
	}

	public void handleWXIntent(Intent intent) {
		finish(intent.getIntExtra("errCode", -1));
	}

	private void finish(int errCode) {
		UMShareListener pending = listener;
		listener = null;
		if (pending == null) {
			return;
		}
		if (errCode == 0) {
			pending.onResult(platform);
		} else if (errCode == -2) {
			pending.onCancel(platform);
		} else {
			pending.onError(platform, new RuntimeException("errCode " + errCode));
		}
	}
}
