/*
 * Wraps the ad JSON from the server; each getter reads its field with opt*, so missing fields give
 * 0 or an empty string.
 */
package com.galrovel.android.sdk.zplayad.entity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开屏广告：服务器返回的广告信息
 */
public class AdEntity {

	private final JSONObject ad;
	/**
	 * Once set, this replaces the server's landingUrl in getLandingUrl.
	 */
	private String targetUrl;

	public AdEntity(JSONObject ad) {
		this.ad = ad;
	}

	/**
	 * 服务器能否处理点击：0 时任何跳转都算点击，跳转地址即落地页
	 */
	public int getServerProcess() {
		return ad.optInt("serverProcess");
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/**
	 * 1 下载，2 内置浏览器，3 系统浏览器
	 */
	public int getActionType() {
		return ad.optInt("actionType");
	}

	public String getLandingUrl() {
		return targetUrl != null ? targetUrl : ad.optString("landingUrl");
	}

	public String getPageUrl() {
		return ad.optString("pageUrl");
	}

	public String getAdId() {
		return ad.optString("adId");
	}

	public String getCreativeId() {
		return ad.optString("creativeId");
	}

	public String getAdInfo() {
		return ad.optString("adInfo");
	}

	public String getRequestId() {
		return ad.optString("requestId");
	}

	public String getExtraData() {
		return ad.optString("extraData");
	}

	public String[] getShowUrls() {
		return urls(ad.optJSONArray("showUrls"));
	}

	public String[] getClickUrls() {
		return urls(ad.optJSONArray("clickUrls"));
	}

	/**
	 * 上报方式：2 为 GET，其他为 POST
	 */
	public int getReportType() {
		return ad.optInt("reportType");
	}

	/**
	 * A null array gives an empty array, and each element is read with optString.
	 */
	public static String[] urls(JSONArray array) {
		String[] urls = new String[array == null ? 0 : array.length()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = array.optString(i);
		}
		return urls;
	}
}
