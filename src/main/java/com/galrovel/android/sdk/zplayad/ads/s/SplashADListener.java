/*
 * Callbacks a splash ad uses to report show, failure, close and click.
 */
package com.galrovel.android.sdk.zplayad.ads.s;

/**
 * 开屏广告监听器
 */
public interface SplashADListener {

	void onSplashShow();

	void onSplashFailed(String msg);

	void onSplashClose();

	void onSplashClick();
}
