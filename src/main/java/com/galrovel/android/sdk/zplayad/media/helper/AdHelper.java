/*
 * Builds the JSON fragments that describe the device, the host app and the requested placement,
 * and hands landing URLs to the system DownloadManager. RequestParams.request embeds getDeviceInfo
 * with the network flag set. The AdEntity overload of download only takes the landing URL and
 * delegates to the String overload.
 */
package com.galrovel.android.sdk.zplayad.media.helper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.galrovel.android.sdk.zplayad.entity.AdEntity;
import com.galrovel.android.sdk.zplayad.media.util.net.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 广告请求的设备、应用、展示信息，以及广告应用的下载
 */
public class AdHelper {

	public static void download(Activity activity, AdEntity adEntity, boolean wifiOnly) {
		download(activity, adEntity.getLandingUrl(), wifiOnly);
	}

	/**
	 * 交给系统下载管理器下载，wifiOnly 时只在不计流量的网络下载
	 */
	public static void download(Activity activity, String url, boolean wifiOnly) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// With wifiOnly true, metered networks are refused, so the download waits for an unmetered
		// one; false allows any network.
		request.setAllowedOverMetered(!wifiOnly);
		// The notification stays visible while downloading and remains after completion.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}

	/**
	 * withNetwork 时带上是否 WiFi
	 */
	public static JSONObject getDeviceInfo(Activity activity, boolean withNetwork) throws JSONException {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		JSONObject device = new JSONObject();
		device.put("os", "android");
		device.put("osv", Build.VERSION.RELEASE);
		device.put("make", Build.MANUFACTURER);
		device.put("model", Build.MODEL);
		// Width and height come from the current display metrics in pixels, so they follow the
		// present orientation.
		device.put("w", metrics.widthPixels);
		device.put("h", metrics.heightPixels);
		device.put("language", Locale.getDefault().getLanguage());
		if (withNetwork) {
			device.put("wifi", RequestParams.isWifiConnected(activity));
		}
		return device;
	}

	public static JSONObject getAppInfo(Activity activity, String appKey) throws Exception {
		JSONObject app = new JSONObject();
		app.put("appKey", appKey);
		app.put("bundle", activity.getPackageName());
		app.put("name", activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
		// getPackageInfo can throw NameNotFoundException, so the method declares Exception rather
		// than JSONException.
		app.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
		return app;
	}

	/**
	 * 开屏广告位：一次一条
	 */
	public static JSONObject getImpInfo() throws JSONException {
		JSONObject imp = new JSONObject();
		// Fixed values: ad type 6 and one ad per request.
		imp.put("adType", 6);
		imp.put("count", 1);
		return imp;
	}
}
