/*
 * Builds the video request and event endpoints by appending fixed paths to the server that
 * SdkConfig returns.
 */
package com.galrovel.android.sdk.zplayad.media.config;

import com.galrovel.android.sdk.zplayad.config.SdkConfig;

/**
 * 激励视频的请求地址
 */
public class AdConfig {

	public static String getRequestUrl() {
		return SdkConfig.getServer() + "/media/request";
	}

	public static String getEventUrl() {
		return SdkConfig.getServer() + "/media/event";
	}
}
