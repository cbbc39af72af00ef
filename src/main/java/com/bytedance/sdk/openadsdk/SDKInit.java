/*
 * Starts the Pangle SDK with an app id from the manifest meta-data key PAN_APPID, the app name
 * from RUtils and fixed display, download and process options. It then keeps the SDK's ad manager
 * in the public static ttAdManager, although the ad classes call TTAdSdk.getAdManager() themselves
 * instead of reading this field.
 */
package com.bytedance.sdk.openadsdk;

import android.util.Log;

import zygame.ipk.ad.InitAd;
import zygame.ipk.general.RUtils;

public class SDKInit extends InitAd {
    public static TTAdManager ttAdManager = null;//创建一个穿山甲管理器，其中包括横幅和插屏还有视频

    @Override
    public void onInit() {
        Log.i("KengSDK", "穿山甲广告开始初始化！！！");
        TTAdSdk.init(RUtils.getContext(), new TTAdConfig.Builder()
                .appId(RUtils.getMetaDataKey(RUtils.getContext(),"PAN_APPID"))//穿山甲的APPID
                .useTextureView(false)
                .appName(RUtils.getAppName())//应用名（广告商那边的）
                .titleBarTheme(1)//主题
                .allowShowNotify(true)//展示运行通知栏（穿山甲）
                .allowShowPageWhenScreenLock(true)//锁屏时允许展示落地页
                .debug(true)//打印日志，测试用
                .directDownloadNetworkType(4, 5, 3)//允许直接下载的网络类型
                .supportMultiProcess(false)//不支持多进程
                .build());
        ttAdManager = TTAdSdk.getAdManager();
    }
}
