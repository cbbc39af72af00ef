/*
 * Requests Pangle rewarded videos sized to the current orientation and turns their callbacks into
 * mAdListener events and VideoAdService rewards. loadAd builds a slot from manifest meta-data and
 * the device id. Its callback keeps the ad in mttRewardVideoAd, which isCanPlay() reports on and
 * show() consumes. The reward is paid when playback completes, not from the SDK's
 * reward-verification callback.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import zygame.ipk.ad.AdListener;
import zygame.ipk.ad.VideoAd;
import zygame.ipk.general.RUtils;
import zygame.ipk.service.VideoAdService;

/**
 * Rewarded video wrapper. onInit loads the first ad and starts VideoAdService; show() uses up the
 * loaded ad and loads the next.
 */
public class SDKVideo extends VideoAd {
    /**
     * 广告位
     */
    private AdSlot adSlot;
    private Boolean iscanplay;
    /**
     * 穿山甲的广告管理器
     */
    private TTAdNative mTTAdNative;
    /**
     * 穿山甲的视频实体类
     */
    private TTRewardVideoAd mttRewardVideoAd;

    public SDKVideo(Context ctx) {
        super(ctx);
    }

    public SDKVideo(Context ctx, AdListener listener) {
        super(ctx, listener);
    }

    @Override
    protected void onInit() {
        Log.i("KengSDK", "穿山甲视频广告开始初始化");
        iscanplay = false;
        // The RUtils context is cast to Activity, so it must be one when this runs. mTTAdNative is
        // set only here, so loadAd needs onInit to have run first.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative((Activity) RUtils.getContext());
        loadAd();
        VideoAdService.start();
    }
    public void loadAd() {
        Log.i("KengSDK", "穿山甲视频广告开始加载");
        //穿山甲视频广告大小配置
        if (RUtils.getIsLandScape()) {//横屏情况
            // Landscape asks for a 1920 by 1080 image with orientation 2, and portrait swaps this
            // to 1080 by 1920 with orientation 1. Both ask for two ads. Integer.valueOf throws
            // NumberFormatException when the PAN_VIDEO_REWARDAMOUNT value is not a whole number,
            // so loadAd then fails before any request is made.
            adSlot = new AdSlot.Builder()
                    .setCodeId(RUtils.getMetaDataKey(mContext, "PAN_VIDEO"))
                    .setSupportDeepLink(false)
                    .setAdCount(2)
                    .setImageAcceptedSize(1920, 1080)
                    .setRewardName(RUtils.getMetaDataKey(mContext, "PAN_VIDEO_REWARDNAME")) // 奖励的名称
                    .setRewardAmount(Integer.valueOf(RUtils.getMetaDataKey(mContext, "PAN_VIDEO_REWARDAMOUNT")))  //达成的奖励金额等的， 和广告位有关
                    .setUserID(RUtils.getDeviceId(mContext)) // 用户ID，和广告无关
                    .setMediaExtra("") // 额外参数
                    .setOrientation(2)  //设置广告视频方向，横屏
                    .build();
        } else {//竖屏情况
            adSlot = new AdSlot.Builder()
                    .setCodeId(RUtils.getMetaDataKey(mContext, "PAN_VIDEO"))
                    .setSupportDeepLink(false)
                    .setAdCount(2)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName(RUtils.getMetaDataKey(mContext, "PAN_VIDEO_REWARDNAME")) // 奖励的名称
                    .setRewardAmount(Integer.valueOf(RUtils.getMetaDataKey(mContext, "PAN_VIDEO_REWARDAMOUNT")))  //达成的奖励金额等的， 和广告位有关
                    .setUserID(RUtils.getDeviceId(mContext)) // 用户ID，和广告无关
                    .setMediaExtra("") // 额外参数
                    .setOrientation(1) //设置广告视频方向，竖屏
                    .build();
        }
        //加载视频广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // A failed load only logs. mAdListener hears of no error and mttRewardVideoAd
                // keeps its old value, which is null whenever loadAd was called from onInit or
                // show().
                Log.i("KengSDK", "穿山甲视频广告加载失败，错误代码：" + code + "，失败原因：" + message);
            }

            //视频广告素材加载到内存后，比如视频 URL 等，在此回调后，可以播放在此回调后，调用 showRewardVideoAd 展示广告，又不想给用户等太长时间，但是广告内容还没下载，可以在此回调后，切换到自己的等待状态
            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                Log.i("KengSDK", "穿山甲视频广告的素材加载完毕，比如视频url等，输出当前广告内容：" + ad);
                // Storing the ad here makes isCanPlay() true and lets show() play it. A newer load
                // overwrites an ad that has not been shown.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.i("KengSDK", "穿山甲视频广告展示成功");
                        mAdListener.onShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i("KengSDK", "穿山甲视频广告下载按钮点击");
                        mAdListener.onClick();
                    }

                    @Override
                    public void onAdClose() {
                        Log.i("KengSDK", "穿山甲视频广告关闭");
                        mAdListener.onDismissed();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.i("KengSDK", "穿山甲视频广告播放完毕，发放奖励");
                        VideoAdService.reward();
                    }

                    @Override
                    public void onVideoError() {
                        Log.i("KengSDK", "穿山甲视频广告展示失败");
                    }

                    //视频校验回调 有待使用, 达成奖励条件后的一些方法
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip only logs, since the reward is given only from onVideoComplete.
                        Log.i("KengSDK", "穿山甲视频广告跳过展示");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Log.i("KengSDK", "穿山甲视频广告加载后的视频资源缓存到本地");

            }
        });
    }

    /**
     * This is true from a successful load until show() uses the ad.
     */
    public boolean isCanPlay() {
        return mttRewardVideoAd != null;
    }

    @Override
    public boolean show() {
        //调用出来
        boolean res;
        if (mttRewardVideoAd != null) {
            Log.i("KengSDK", "穿山甲视频广告调起展示成功接口");
            // mContext is cast to Activity, so this object must have been built with one.
            mttRewardVideoAd.showRewardVideoAd((Activity) mContext);
            // Cleared after showing, so each ad plays only once, and the next ad is loaded at once
            // for the next show().
            mttRewardVideoAd = null;
            loadAd();
            res = true;
        } else {
            //如果广告没有，新建一个广告
            Log.i("KengSDK", "穿山甲视频广告调起展示失败接口");
            // This starts a fresh request and returns false at once. A later show() succeeds only
            // after the load callback has stored an ad.
            loadAd();
            res = false;
        }
        return res;
    }

    @Override
    public void destroy() {
    }
}
