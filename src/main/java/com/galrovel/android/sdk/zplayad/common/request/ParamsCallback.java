/*
 * Callback that receives the ad page URL, or null when no ad was returned.
 */
package com.galrovel.android.sdk.zplayad.common.request;

/**
 * 广告请求回调：paramsUrl 为广告页面地址，无广告时为 null
 */
public interface ParamsCallback {

	void onCallBack(String paramsUrl);
}
