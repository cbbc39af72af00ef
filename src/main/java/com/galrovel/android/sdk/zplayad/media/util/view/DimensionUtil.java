/*
 * Connects the video ad to ClickHandler. It adapts its own ActionCallback to the display package's
 * callback for download confirmation, and opens the inner browser on the ad's landing URL.
 */
package com.galrovel.android.sdk.zplayad.media.util.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.galrovel.android.sdk.zplayad.common.click.ClickHandler;
import com.galrovel.android.sdk.zplayad.media.model.AdResponse;

/**
 * 视频广告的下载确认与内置浏览器
 */
public class DimensionUtil {

	public interface ActionCallback {

		void onResult(boolean result);
	}

	public static void showDownloadConfirm(Activity activity, final ActionCallback callback) {
		// The fully qualified name is needed because both classes are named DimensionUtil and each
		// has a nested ActionCallback.
		ClickHandler.confirmDownload(activity, new com.galrovel.android.sdk.zplayad.media.display.util.DimensionUtil.ActionCallback() {
			@Override
			public void onResult(boolean success) {
				callback.onResult(success);
			}
		});
	}

	public static void openInnerBrowser(Activity activity, AdResponse adResponse, DialogInterface.OnDismissListener listener) {
		ClickHandler.openInnerBrowser(activity, adResponse.getLandingUrl(), listener);
	}
}
