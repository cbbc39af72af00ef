/*
 * Sends the video ad request and performs every SDK HTTP call through the static post method.
 * request reads the uuid, app key and initBackData that ReportSender.init stored in PrefsUtil. It
 * adds the device info with the WiFi flag and posts the result as JSON to the URL given at
 * construction.
 */
package com.galrovel.android.sdk.zplayad.media.util.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrovel.android.sdk.zplayad.media.helper.AdHelper;
import com.galrovel.android.sdk.zplayad.media.util.prefs.PrefsUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 视频广告请求：请求地址与设备、SDK 初始化信息
 */
public class RequestParams {

	private final String url;
	private final Activity activity;

	public RequestParams(String url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}

	/**
	 * 发送广告位 slotId 的广告请求，返回服务器应答
	 */
	public String request(String slotId) throws Exception {
		JSONObject params = new JSONObject();
		params.put("slotId", slotId);
		// Before a successful init these prefs read as empty strings, and the request is still
		// sent.
		params.put("uuid", PrefsUtil.getString(activity, "media_uuid"));
		params.put("appKey", PrefsUtil.getString(activity, "media_appKey"));
		params.put("initBackData", PrefsUtil.getString(activity, "media_initBackData"));
		params.put("device", AdHelper.getDeviceInfo(activity, true));
		return post(url, params.toString());
	}

	public static boolean isWifiConnected(Activity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Only an active, connected network of WiFi type counts; a null active network returns
		// false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * body 为 null 时发 GET，否则以 JSON 发 POST；返回应答正文
	 */
	public static String post(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Connect and read each time out after 5 seconds, which reaches the caller as an
		// IOException.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		// An error status of 400 or above makes getInputStream throw an IOException, so only a
		// successful reply body is returned.
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) != -1; ) {
				result.write(buffer, 0, read);
			}
			return result.toString("UTF-8");
		} finally {
			// disconnect runs whether reading succeeded or threw.
			connection.disconnect();
		}
	}
}
