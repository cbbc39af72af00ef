/*
 * Loads and shows a Pangle interstitial. onInit creates the loader from the RUtils context, which
 * must be an Activity, and starts the first load. loadAd picks an image size from the screen shape
 * and orientation, and its callback keeps the loaded ad in mInteractionAd. show() displays that ad
 * and clears the field but requests no new one, so the following show() finds nothing, starts a
 * load and returns false. mTTAdNative is set only in onInit, so loadAd and show() need onInit to
 * have run first.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import zygame.ipk.ad.Ad;
import zygame.ipk.ad.AdListener;
import zygame.ipk.general.RUtils;

public class SDKInter extends Ad {
    /**
     * 广告位
     */
    private AdSlot adSlot;
    /**
     * 穿山甲广告实体类
     */
    private TTInteractionAd mInteractionAd;
    /**
     * 穿山甲广告管理器
     */
    private TTAdNative mTTAdNative;

    public SDKInter(Context ctx) {
        super(ctx);
    }

    public SDKInter(Context ctx, AdListener listener) {
        super(ctx, listener);
    }

    @Override
    protected void onInit() {
        //创建广告管理器
        Log.i("KengSDK", "穿山甲插屏广告开始初始化");
        mTTAdNative = TTAdSdk.getAdManager().createAdNative((Activity) RUtils.getContext());
        loadAd();
    }

    public void loadAd() {
        Log.i("KengSDK", "穿山甲插屏广告开始加载");
        //穿山甲插屏广告大小配置
        Log.i("KengSDK", "输出是否是全面屏：" + IsComprehensiveScreen.isAllScreenDevice(mContext));
        // The four branches cover every pairing of full-screen and landscape, so adSlot is always
        // rebuilt. A full-screen portrait device asks for 900 by 900, a full-screen landscape one
        // for 800 by 800, and any other screen for 600 by 600. Every branch uses the PAN_INTER
        // code id.
        if (IsComprehensiveScreen.isAllScreenDevice(mContext) && !RUtils.getIsLandScape()) {//全面屏 && 竖屏
            Log.i("KengSDK", "全面屏竖版");
            adSlot = new AdSlot.Builder()
                    .setCodeId(RUtils.getMetaDataKey(mContext, "PAN_INTER"))
                    .setSupportDeepLink(false)
                    .setImageAcceptedSize(900, 900)
                    .build();
        } else if (IsComprehensiveScreen.isAllScreenDevice(mContext) && RUtils.getIsLandScape()) {//全面屏 && 横屏
            Log.i("KengSDK", "全面屏横版");
            adSlot = new AdSlot.Builder()
                    .setCodeId(RUtils.getMetaDataKey(mContext, "PAN_INTER"))
                    .setSupportDeepLink(false)
                    .setImageAcceptedSize(800, 800)
                    .build();
        } else if (!IsComprehensiveScreen.isAllScreenDevice(mContext) && !RUtils.getIsLandScape()) {//非全面屏 && 竖屏
            Log.i("KengSDK", "非全面屏竖版");
            adSlot = new AdSlot.Builder()
                    .setCodeId(RUtils.getMetaDataKey(mContext, "PAN_INTER"))
                    .setSupportDeepLink(false)
                    .setImageAcceptedSize(600, 600)
                    .build();
        } else if (!IsComprehensiveScreen.isAllScreenDevice(mContext) && RUtils.getIsLandScape()) {//非全面屏 && 横屏
            Log.i("KengSDK", "非全面屏横版");
            adSlot = new AdSlot.Builder()
                    .setCodeId(RUtils.getMetaDataKey(mContext, "PAN_INTER"))
                    .setSupportDeepLink(false)
                    .setImageAcceptedSize(600, 600)
                    .build();
        }
        //加载插屏广告
        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onInteractionAdLoad(final TTInteractionAd ttInteractionAd) {
                // Each successful load replaces the held ad. The listener set here is the only
                // link from the SDK's show, dismiss and click events to mAdListener.
                mInteractionAd = ttInteractionAd;
                mInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.i("KengSDK", "穿山甲插屏广告展示成功");
                        mAdListener.onShow();
                    }

                    @Override
                    public void onAdDismiss() {
                        Log.i("KengSDK", "穿山甲插屏广告关闭");
                        mAdListener.onDismissed();
                    }

                    @Override
                    public void onAdClicked() {
                        Log.i("KengSDK", "穿山甲插屏广告点击");
                        mAdListener.onClick();
                    }
                });
                // 交互类型为4时为应用下载类广告，设置下载监听
                if (mInteractionAd.getInteractionType() == 4) {
                    // These handlers only log download progress, and none of these states reach
                    // mAdListener.
                    mInteractionAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.i("KengSDK", "穿山甲（下载）插屏广告点击下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("KengSDK", "穿山甲（下载）插屏广告下载中");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("KengSDK", "穿山甲（下载）插屏广告下载暂停");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("KengSDK", "穿山甲（下载）插屏广告下载失败，失败原因：" + fileName + "-----and----" + appName);
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.i("KengSDK", "穿山甲（下载）插屏广告下载完成");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.i("KengSDK", "穿山甲（下载）插屏广告安装完成");
                        }
                    });
                }
            }

            // A failed load is logged and passed to mAdListener; mInteractionAd keeps whatever it
            // held before.
            @Override
            public void onError(int code, String message) {
                // The failure log reads PAN_INTER again to name the slot that failed.
                Log.i("KengSDK", "穿山甲插屏广告展示失败，当前广告位：" + RUtils.getMetaDataKey(mContext, "PAN_INTER") + "，错误代码：" + code + "，失败原因：" + message);
                mAdListener.onError(message);
            }
        });
    }

    @Override
    public boolean show() {
        //调用出来
        boolean res;
        // A non-null field means a load has finished and that ad has not been shown yet.
        if (mInteractionAd != null) {
            Log.i("KengSDK", "穿山甲插屏广告调起展示成功接口");
            // mContext is cast to Activity here, so this object must have been built with an
            // Activity.
            mInteractionAd.showInteractionAd((Activity) mContext);
            // Clearing the field keeps each loaded ad to a single showing.
            mInteractionAd = null;
            res = true;
        } else {
            //如果广告没有，新建一个广告
            Log.i("KengSDK", "穿山甲插屏广告调起展示失败接口");
            // false is returned right away. Only a later show(), after the load callback has
            // stored an ad, can return true.
            loadAd();
            res = false;
        }
        return res;
    }

    @Override
    public void destroy() {
    }
}
