/*
 * Asks the user to confirm a download and opens landing pages in a full-screen in-app WebView.
 * Callers learn the download choice through ActionCallback and the browser's closing through the
 * dismiss listener.
 */
package com.galrovel.android.sdk.zplayad.common.click;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrovel.android.sdk.zplayad.common.Logger;
import com.galrovel.android.sdk.zplayad.entity.AdEntity;
import com.galrovel.android.sdk.zplayad.media.display.util.DimensionUtil;

/**
 * 广告点击的处理：下载确认与内置浏览器
 */
public class ClickHandler {

	public static void confirmDownload(Activity activity, final DimensionUtil.ActionCallback callback) {
		// setCancelable(false) means Back or an outside tap cannot close the dialog, so the user
		// has to press Download or Cancel, and the callback gets true or false.
		new AlertDialog.Builder(activity)
				.setMessage("当前不是WiFi网络，确定要下载吗？")
				.setCancelable(false)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onResult(true);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onResult(false);
					}
				})
				.show();
	}

	/**
	 * Only logs the landing URL that was declined; nothing else happens.
	 */
	public static void onDownloadRejected(Activity activity, AdEntity adEntity) {
		Logger.debug("ClickHandler", "用户取消下载：" + adEntity.getLandingUrl());
	}

	/**
	 * Uses getLandingUrl, which prefers a target URL set on the entity over the server's
	 * landingUrl.
	 */
	public static void openInnerBrowser(Activity activity, AdEntity adEntity, DialogInterface.OnDismissListener listener) {
		openInnerBrowser(activity, adEntity.getLandingUrl(), listener);
	}

	/**
	 * 全屏对话框里的网页，返回键关闭
	 */
	public static void openInnerBrowser(Activity activity, String url, DialogInterface.OnDismissListener listener) {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		dialog.setContentView(webView);
		// The dismiss listener is set before show, so any way of dismissing the dialog, including
		// the Back key, notifies the caller.
		dialog.setOnDismissListener(listener);
		dialog.show();
	}
}
