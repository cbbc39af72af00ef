/*
 * Callbacks for a rewarded video ad's lifecycle, from loading and display through clicks, reward
 * and close.
 */
package com.galrovel.android.sdk.zplayad.media.ads.media;

/**
 * 激励视频广告监听器
 */
public interface MediaADListener {

  void onReward(String orderId, String rewardCt, String rewardName);

  void onAdFailed(String msg);

  void onAdDisplayed();

  void onAdOpened();

  void onAdLoaded(String msg);

  void onAdClicked();

  void onAdClosed(String msg);
}
