/*
 * Receives true once ReportSender.init got a server reply.
 */
package com.galrovel.android.sdk.zplayad.media.callback;

/**
 * 视频广告初始化结果回调
 */
public interface InitCallback {

	void onResult(boolean success);
}
