// Stand-in for AdView's rewarded video: a request without app or position id fails, any other receives a placeholder video that plays through when played.
package com.kuaiyou.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdDialog;

public class AdViewVideoManager {

	private final AdViewVideoInterface listener;
	private boolean received;

	public AdViewVideoManager(Context context, String appId, String posId, AdViewVideoInterface videoListener, boolean option) {
		listener = videoListener;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (appId == null || appId.isEmpty() || posId == null || posId.isEmpty()) {
				listener.onFailedReceivedVideo(posId);
			} else {
				received = true;
				listener.onReceivedVideo(posId);
			}
		});
	}

	public void play(Context context) {
		if (!received) {
			listener.onPlayedError(-1);
			return;
		}
		received = false;
		AdDialog.show((Activity) context, () -> {
		}, listener::onVideoClosed);
		listener.onVideoStartPlayed();
		listener.onVideoFinished();
	}
}
