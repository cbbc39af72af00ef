/*
 * Builds the init, splash and error endpoints from one server base URL.
 */
package com.galrovel.android.sdk.zplayad.config;

/**
 * 广告服务器地址：由系统属性 galrovel.server 指定，未指定时为本机
 */
public class SdkConfig {

	public static String getServer() {
		return System.getProperty("galrovel.server", "http://localhost:8080");
	}

	public static String getInitUrl() {
		return getServer() + "/init";
	}

	public static String getRequestUrl() {
		return getServer() + "/splash";
	}

	public static String getErrorUrl() {
		return getServer() + "/error";
	}
}
