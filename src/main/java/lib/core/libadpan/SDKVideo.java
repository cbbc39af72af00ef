/*
 * Wraps a rewarded-video ad from the TTAdSdk library behind the VideoAd module interface. onInit
 * keeps the caller's listener, creates a TTAdNative and starts the first load. onLoad builds an
 * AdSlot from the backend "pan" config and the screen orientation, and its callback stores the
 * loaded ad in mttRewardVideoAd, the only state isLoaded checks. onShow plays that ad, clears it
 * and schedules the next load, while the ad's callbacks forward show, reward and error events to
 * the stored listener.
 */
package lib.core.libadpan;

import android.app.Activity;
import android.os.Handler;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import zygame.config.PublicizesPlatformConfig;
import zygame.handler.PublicizesHandler;
import zygame.listeners.VideoAdListener;
import zygame.modules.VideoAd;
import zygame.utils.Utils;
import zygame.utils.ZLog;

/**
 * 穿山甲激励视频接口
 */

public class SDKVideo extends VideoAd {

    /**
     * Set in onInit and used by every loaded ad's interaction callbacks, so onInit must run before
     * any ad can report events.
     */
    private VideoAdListener mAdListener;
    private Boolean iscanplay;
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    private AdSlot adSlot;

    @Override
    public void onInit(final VideoAdListener videoadListenerD) {
        mAdListener = videoadListenerD;
        ZLog.log("穿山甲视频广告开始初始化");
        iscanplay = false;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative((Activity) Utils.getContext());
        // 加载
        this.onLoad();

    }

    @Override
    public Boolean isLoaded() {

        // A non-null ad is loaded and not yet shown, because onShow sets it back to null after
        // showing it.
        if (mttRewardVideoAd != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLoad() {
        // Without this config no request is made, so isLoaded stays false until a later onLoad
        // finds it.
        PublicizesPlatformConfig plans = PublicizesHandler.getInstance().plans.getPubliceizesPlatformConfig("pan");
        if (plans == null) {
            ZLog.error("无法读取后台广告位参数配置");
            return;
        }

        String codeId;
        String rewardAmount;
        codeId = plans.getValue("PAN_VIDEO");
        // Integer.valueOf below parses this value, so a missing or non-numeric amount throws
        // NumberFormatException before any request is sent.
        rewardAmount = plans.getValue("PAN_VIDEO_REWARDAMOUNT");

        ZLog.log("穿山甲视频广告开始加载");
        // The branches differ only in size and orientation: landscape asks for 1920x1080 with
        // orientation 2, portrait for 1080x1920 with orientation 1.
        if (Utils.getIsLandScape()) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(false)
                    .setAdCount(2)
                    .setImageAcceptedSize(1920, 1080)
                    .setRewardName("大礼包") //奖励的名称
                    .setRewardAmount(Integer.valueOf(rewardAmount))  //奖励的数量
                    .setUserID(Utils.getDeviceId())//用户id
                    .setMediaExtra("") //附加参数
                    .setOrientation(2)//期望视频的播放方向：横屏
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(false)
                    .setAdCount(2)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("大礼包") //奖励的名称
                    .setRewardAmount(Integer.valueOf(rewardAmount))  //奖励的数量
                    .setUserID(Utils.getDeviceId())//用户id
                    .setMediaExtra("") //附加参数
                    .setOrientation(1)//期望视频的播放方向：竖屏
                    .build();
        }

        // The request is asynchronous, so isLoaded can still be false right after onLoad returns.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Failures are only logged; the next attempt comes from a later onShow or onLoad
                // call.
                ZLog.log("穿山甲视频广告加载失败，错误代码：" + code + "，失败原因：" + message);
            }

            @Override
            public void onRewardVideoCached() {
                ZLog.log("穿山甲视频广告加载后的视频资源缓存到本地");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                //广告的素材加载完毕，比如视频url等，输出当前广告内容：
                ZLog.log("穿山甲视频广告的素材加载完毕，比如视频url等，输出当前广告内容：" + ad);
                mttRewardVideoAd = ad;

                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        //广告展示
                        ZLog.log("穿山甲视频广告展示成功");
                        mAdListener.onShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //广告下载按钮点击
                        ZLog.log("穿山甲视频广告下载按钮点击");
                    }

                    @Override
                    public void onAdClose() {
                        ZLog.log("穿山甲视频广告关闭");
                    }

                    @Override
                    public void onVideoComplete() {
                        ZLog.log("穿山甲视频广告播放完毕，发放奖励");
                        // The reward is granted when playback completes, and the empty
                        // onRewardVerify below grants nothing.
                        mAdListener.onReward();
                    }

                    @Override
                    public void onVideoError() {
                        ZLog.log("穿山甲视频广告展示失败");
                        mAdListener.onError(404, "穿山甲视频广告展示失败");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        ZLog.log("穿山甲视频广告跳过播放");
                    }
                });
            }
        });


    }

    @Override
    public void onShow() {

        if (isLoaded()) {
            ZLog.log("穿山甲视频广告调起展示成功接口");
            mttRewardVideoAd.showRewardVideoAd((Activity) Utils.getContext());
            // Clearing the reference stops the same ad from being shown twice and keeps isLoaded
            // false until the next load finishes.
            mttRewardVideoAd = null;
            // new Handler() binds to the calling thread's Looper, so onShow must run on a thread
            // that has one; the next load starts 3000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoad();
                }
            }, 3000);
        } else {
            ZLog.log("穿山甲视频广告调起展示失败接口");
            // The show request is dropped here, so the caller must call onShow again after this
            // load finishes.
            onLoad();
        }
    }
}
