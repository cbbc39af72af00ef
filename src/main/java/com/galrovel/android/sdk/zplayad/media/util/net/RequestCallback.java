package com.galrovel.android.sdk.zplayad.media.util.net;

/**
 * 网络请求回调：response 为 null 表示无法连接服务器，errLog 为失败原因
 */
public interface RequestCallback {

	/**
	 * Called on the UI thread by MediaRequestTask.onPostExecute.
	 */
	void onResponse(String response, String errLog);
}
