/*
 * Shows a banner strip over the host Activity and fills it with a Pangle banner. onInit builds the
 * strip, requests the ad and leaves the strip hidden. The load callback stores the returned view
 * in bannerView, and show() later makes the strip visible and attaches that view. close() hides
 * and empties the strip, but bannerView is kept, so a later show() attaches the same view again.
 * mBannerContainer is only created in onInit, so close() and show() need onInit to have run first.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import zygame.ipk.ad.AdListener;
import zygame.ipk.ad.BannerAd;
import zygame.ipk.general.RUtils;

public class SDKBanner extends BannerAd {
    /**
     * 横幅广告位
     */
    private AdSlot adSlot;
    /**
     * 横幅广告展示实体类
     */
    private View bannerView;
    private FrameLayout mBannerContainer;
    /**
     * 穿山甲横幅管理器
     */
    private TTAdNative mTTAdNative;

    public SDKBanner(Context ctx) {
        super(ctx);
    }

    public SDKBanner(Context ctx, AdListener listener) {
        super(ctx, listener);
    }

    @Override
    protected void onInit() {
        super.onInit();
        Log.i("KengSDK", "穿山甲横幅广告开始初始化");
        WindowManager windowManager = (WindowManager) mContext.getSystemService("window");
        DisplayMetrics outMetrics = new DisplayMetrics();
        //设置横幅广告大小
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int Width = outMetrics.widthPixels;
        int Heigh = outMetrics.heightPixels;
        // Both mContext and RUtils.getContext() are cast to Activity in this method, so each must
        // be an Activity or a ClassCastException is thrown.
        mBannerContainer = new FrameLayout(mContext);
        // The strip is the full screen width and one sixth of it tall. On a 1080-pixel-wide screen
        // it is 1080 by 180, the same 6:1 shape as the 600 by 100 image size requested below.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Width, Width/6);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        ((Activity) mContext).addContentView(mBannerContainer, layoutParams);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative((Activity) RUtils.getContext());//这个一定要保证是Activity的
        adSlot = new AdSlot.Builder()
                .setCodeId(RUtils.getMetaDataKey(mContext, "PAN_BANNER"))
                .setSupportDeepLink(false)
                .setImageAcceptedSize(600, 100)
                .build();
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load hides the strip and passes only the message text, not the code, to
                // mAdListener.
                Log.i("KengSDK", "穿山甲横幅广告展示失败，错误代码：" + code + "，失败原因：" + message);
                mBannerContainer.setVisibility(View.GONE);
                mAdListener.onError(message);
            }

            @Override
            public void onBannerAdLoad(final TTBannerAd ad) {
                Log.i("KengSDK", "穿山甲横幅广告开始加载");
                // A null ad or a null view returns early and leaves bannerView unchanged, so
                // show() keeps returning false.
                if (ad == null) {
                    return;
                }

                bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }
                //轮训时间
                ad.setSlideIntervalTime(30 * 1000);
                // Clearing earlier children leaves the strip holding only the view that show()
                // will attach.
                mBannerContainer.removeAllViews();
                //设置广告互动监听回调
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }
                });
                bindDownloadListener(ad);
                //（可选）设置不喜欢广告原因
                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Picking a reason shows a toast and hides the strip but leaves the view
                        // inside it, so a later show() makes the same banner visible again.
                        Toast.makeText(mContext, "点击 " + value, Toast.LENGTH_SHORT).show();
                        //用户选择不喜欢原因后，移除广告展示
                        mBannerContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(mContext, "点击取消 ", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // The strip starts hidden, and only show() makes it visible, because neither load callback
        // sets it visible.
        mBannerContainer.setVisibility(View.GONE);
    }

    private WindowManager getWindowManager() {
        return null;
    }
    /**
     * This only logs each download state of an app-download banner, and nothing reaches
     * mAdListener.
     */
    private void bindDownloadListener(TTBannerAd ad){
        //监听下载
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i("KengSDK", "穿山甲横幅广告点击图片开始下载");
            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                Log.i("KengSDK", "穿山甲横幅广告下载中，点击图片暂停");
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {
                Log.i("KengSDK", "穿山甲横幅广告下载暂停，点击图片继续");
            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {
                Log.i("KengSDK", "穿山甲横幅广告下载失败，点击图片重新下载");
            }

            @Override
            public void onInstalled(String s, String s1) {
                Log.i("KengSDK", "穿山甲横幅广告安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {
                Log.i("KengSDK", "穿山甲横幅广告点击图片安装");
            }
        });
    }

    @Override
    public void close() {
        mBannerContainer.setVisibility(View.GONE);
        // Removing the children detaches bannerView, so its parent becomes null and the next
        // show() adds it back.
        mBannerContainer.removeAllViews();
    }

    @Override
    public boolean show() {
        boolean res = false;
        // The strip becomes visible even when no view has loaded, in which case it stays empty and
        // false is returned.
        mBannerContainer.setVisibility(View.VISIBLE);
        Log.i("KengSDK","输出bannerview"+bannerView);
        Log.i("KengSDK", "展示接口被调用------------");
        if (bannerView == null) {
            Log.i("KengSDK", "横幅广告初始化失败");
        } else {
            // 把Banner View 添加到bannerContainer中。
            if (bannerView.getParent() == null) {
                // The parent check avoids adding a view that is already attached, which Android's
                // addView rejects with IllegalStateException.
                mBannerContainer.addView(bannerView);
            }
            res = true;
        }
        return res;
    }

    @Override
    public void destroy() {

    }
}
