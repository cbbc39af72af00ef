/*
 * Builds the JSON body of a splash ad report from a fixed list of named fields and hands it out as
 * text through toString.
 */
package com.galrovel.android.sdk.zplayad.entity;

import com.galrovel.android.sdk.zplayad.media.model.ReportEntity;

import org.json.JSONObject;

import java.util.Map;

/**
 * 开屏广告上报：event 0 展示或失败，1 点击，9 错误
 */
public class AdReportEntity {

	private final JSONObject json;

	public AdReportEntity(String appKey, String uuid, String adId, String creativeId, int event, int osType, int carrier,
			int networkType, String initBackData, String adInfo, String requestId, String extraData, Map<String, String> clickInfo,
			long clickDelay, long loadTime, int failFlag, int failedCode) {
		// Passes name and value pairs in order to ReportEntity.json, so each name must stay next
		// to its value.
		json = ReportEntity.json("appKey", appKey, "uuid", uuid, "adId", adId, "creativeId", creativeId, "event", event,
				"osType", osType, "carrier", carrier, "networkType", networkType, "initBackData", initBackData, "adInfo", adInfo,
				"requestId", requestId, "extraData", extraData, "clickInfo", clickInfo, "clickDelay", clickDelay,
				"loadTime", loadTime, "failFlag", failFlag, "failedCode", failedCode);
	}

	@Override
	public String toString() {
		// Returns the JSON text built in the constructor.
		return json.toString();
	}
}
