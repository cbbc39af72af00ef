/*
 * Posts the prepared parameters to the ad URL on a background thread, keeps the returned ad as an
 * AdEntity and calls back on the UI thread with its page URL, or null on any failure.
 */
package com.galrovel.android.sdk.zplayad.common.request;

import android.app.Activity;

import com.galrovel.android.sdk.zplayad.common.Logger;
import com.galrovel.android.sdk.zplayad.entity.AdEntity;
import com.galrovel.android.sdk.zplayad.media.util.net.RequestParams;

import org.json.JSONObject;

/**
 * 开屏广告请求：把广告参数发给服务器，取回广告及其页面地址
 */
public class ParamsLoader {

	private final String url;
	private final Activity activity;
	/**
	 * Must be set before load; if it is null, params.toString() throws inside the try, and the
	 * callback gets null.
	 */
	private JSONObject params;
	/**
	 * Written by the background thread only on success and never cleared, so a later failed load
	 * leaves the previous ad in place.
	 */
	private AdEntity adEntity;

	public ParamsLoader(String url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}

	/**
	 * WiFi 下允许直接下载，否则需用户确认
	 */
	public static boolean isDownloadAllowed(Activity activity) {
		return RequestParams.isWifiConnected(activity);
	}

	public void setParams(JSONObject params) {
		this.params = params;
	}

	public AdEntity getAdEntity() {
		return adEntity;
	}

	/**
	 * 在后台线程请求广告，在主线程回调广告页面地址
	 */
	public void load(final ParamsCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String pageUrl = null;
				try {
					JSONObject reply = new JSONObject(RequestParams.post(url, params.toString()));
					JSONObject ad = reply.optJSONObject("ad");
					// Both a code of 0 (missing reads as -1) and an ad object are required;
					// otherwise pageUrl stays null.
					if (reply.optInt("code", -1) == 0 && ad != null) {
						adEntity = new AdEntity(ad);
						pageUrl = adEntity.getPageUrl();
					}
				} catch (Exception e) {
					Logger.error("ParamsLoader", "广告请求失败", e);
				}
				// A final copy is needed so the UI-thread Runnable can capture the result.
				final String result = pageUrl;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onCallBack(result);
					}
				});
			}
		}).start();
	}
}
