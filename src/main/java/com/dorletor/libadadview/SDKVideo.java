/*
 * Wraps an AdView rewarded video behind the VideoAd contract. onInit creates the
 * AdViewVideoManager from APP_ID and POS_ID meta-data, with a callback that tracks readiness in
 * isexist. The callback reports to VideoAdService on the UI thread: start when a video is
 * received, reward when playback finishes, and onError when receiving or playing fails. show plays
 * only after a video has been received.
 */
package com.dorletor.libadadview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.kuaiyou.video.AdViewVideoInterface;
import com.kuaiyou.video.AdViewVideoManager;

import kengsdk.dorletor.ad.AdListener;
import kengsdk.dorletor.ad.VideoAd;
import kengsdk.dorletor.general.RUtils;
import kengsdk.dorletor.service.VideoAdService;

/**
 * AdView视频广告
 */
public class SDKVideo extends VideoAd{
	
	private AdViewVideoManager videoMgr;
	/**
	 * False until onReceivedVideo fires; the SDK callback sets it and show reads it.
	 */
	private Boolean isexist ;

	
	public SDKVideo(Context pContext) {
		super(pContext);
	}

	public SDKVideo(Context pContext, AdListener pAdListener) {
		super(pContext, pAdListener);
	}

	@Override
	protected void onInit() {
		
		// Reset before the manager is created, so show returns false until a video arrives.
		isexist = false;
		
		final String appid = RUtils.getMetaDataKey(mContext, "APP_ID");
		final String posid = RUtils.getMetaDataKey(mContext, "POS_ID");
		videoMgr = new AdViewVideoManager(mContext, 
				appid,
				posid,
				new AdViewVideoInterface() {
					// 视频开始播放时的回调
					@Override
					public void onVideoStartPlayed() {
						Log.i("KengSDK", "Adview开始播放！");
					}
					
					// 视频播放完毕后回调，发放奖励
					@Override
					public void onVideoFinished() {
						// The reward is posted to the UI thread through RUtils' context, which
						// must be an Activity.
						Log.i("KengSDK","Adview视频播放成功，发放奖励");	
						((Activity)RUtils.getContext()).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								VideoAdService.reward();
							}
						});
						
					}
					// 视频提前关闭后回调
					@Override
					public void onVideoClosed() {
						Log.i("KengSDK","AdView视频被关闭");
					}
					// 视频接收完毕时回调，此后可以播放
					@Override
					public void onReceivedVideo(String adSpaceId) {
						// Set before start is posted, so show can already play when start runs.
						isexist = true;
						((Activity)mContext).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								VideoAdService.start();
							}
						});	
					}
					
					// 视频接收失败回调
					@Override
					public void onFailedReceivedVideo(String adSpaceId) {
						// The adSpaceId is logged as the error detail.
						Log.i("KengSDK","AdView视频播放错误，错误信息" + adSpaceId);
						((Activity)RUtils.getContext()).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								VideoAdService.onError();
							}
						});
					}

					@Override
					public void onPlayedError(int errorCode) {
						Log.i("KengSDK","AdView视频播放错误，错误信息" + errorCode);
						((Activity)RUtils.getContext()).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								VideoAdService.onError();
							}
						});	
					}
				},false);
			
	}

	
	@Override
	public void destroy() {
		
	}

	@Override
	public boolean show() {
		// Returns false without playing before a video has been received; nothing resets isexist
		// after playback, so it stays true.
		if (isexist){
			videoMgr.play(mContext);
			return true;
		}
		return false;
	}


}
