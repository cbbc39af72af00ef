// Stand-in for Yumi's rewarded video: a request without an id fails, any other prepares a placeholder video that plays through when shown; a tap on it is a click that starts a download.
package com.yumi.android.sdk.ads.publish;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yumi.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.yumi.android.sdk.ads.publish.listener.IYumiMediaListener;

import standin.AdDialog;

public class YumiMedia {

	private static final String TAG = "YumiMedia";
	private final Activity activity;
	private final String id;
	private final boolean autoRequest;
	private IYumiMediaListener listener;
	private boolean prepared;
	private boolean destroyed;

	public YumiMedia(Activity activity, String id, boolean autoRequest) {
		this.activity = activity;
		this.id = id;
		this.autoRequest = autoRequest;
	}

	public void setMediaEventListner(IYumiMediaListener mediaListener) {
		listener = mediaListener;
	}

	public void requestYumiMedia() {
		Log.i(TAG, "request " + id);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (destroyed || listener == null) {
				return;
			}
			if (id == null || id.isEmpty()) {
				listener.onMediaPreparedFailed(new LayerErrorCode(1, "id is empty"));
			} else {
				prepared = true;
				listener.onMediaPrepared();
			}
		});
	}

	public void showMedia() {
		if (!prepared || destroyed) {
			Log.i(TAG, "showMedia: no media prepared");
			return;
		}
		prepared = false;
		AdDialog.show(activity, () -> {
			listener.onMediaClicked();
			listener.onMediaDownload();
		}, listener::onMediaClosed);
		// Exposure and reward are reported at once, before the dialog is closed, while Yumi
		// rewards only after the video has played.
		listener.onMediaExposure();
		listener.onMediaIncentived();
		if (autoRequest) {
			requestYumiMedia();
		}
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onDestory() {
		destroyed = true;
		Log.i(TAG, "onDestory");
	}
}
