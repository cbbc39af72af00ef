/*
 * One-method callback that receives whether SDK initialization succeeded.
 */
package com.galrovel.android.sdk.zplayad.interf;

/**
 * SDK 初始化结果回调
 */
public interface InitCallBack {

	void onCallBack(boolean success);
}
