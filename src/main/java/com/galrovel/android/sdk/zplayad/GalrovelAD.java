/*
 * Initialises the SDK: the appKey is stored at once, then a background thread posts it with device
 * info to /init. On a reply with code 0, uuid and initBackData are stored before success is
 * reported on the UI thread.
 */
package com.galrovel.android.sdk.zplayad;

import android.app.Activity;

import com.galrovel.android.sdk.zplayad.common.Logger;
import com.galrovel.android.sdk.zplayad.common.storage.ConfigUtil;
import com.galrovel.android.sdk.zplayad.config.SdkConfig;
import com.galrovel.android.sdk.zplayad.interf.InitCallBack;
import com.galrovel.android.sdk.zplayad.media.helper.AdHelper;
import com.galrovel.android.sdk.zplayad.media.util.net.RequestParams;

import org.json.JSONObject;

/**
 * SDK 入口：用 appKey 初始化，保存服务器返回的 uuid 与初始化数据
 */
public class GalrovelAD {

	public static void initialize(final Activity activity, final String appKey, final InitCallBack callBack) {
		// The key is stored under both names before the request, so it is kept even when
		// initialisation fails.
		ConfigUtil.putValue(activity, "appKey", appKey);
		ConfigUtil.putValue(activity, "key", appKey);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject reply = requestInit(activity, appKey);
				if (reply != null) {
					ConfigUtil.putValue(activity, "uuid", reply.optString("uuid"));
					ConfigUtil.putValue(activity, "initBackData", reply.optString("initBackData"));
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Receives false for any failure: a network error, unparsable JSON or a
						// non-zero code.
						callBack.onCallBack(reply != null);
					}
				});
			}
		}).start();
	}

	/**
	 * 向服务器发初始化请求；成功时返回应答，失败时返回 null
	 */
	public static JSONObject requestInit(Activity activity, String appKey) {
		try {
			JSONObject params = new JSONObject();
			params.put("appKey", appKey);
			params.put("device", AdHelper.getDeviceInfo(activity, false));
			JSONObject reply = new JSONObject(RequestParams.post(SdkConfig.getInitUrl(), params.toString()));
			// A reply without code reads as -1 and counts as a failure.
			return reply.optInt("code", -1) == 0 ? reply : null;
		} catch (Exception e) {
			Logger.error("GalrovelAD", "初始化失败", e);
			return null;
		}
	}
}
