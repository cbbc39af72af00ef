/*
 * Wraps a Yumi rewarded video behind the VideoAd contract and activity lifecycle hooks. onInit
 * builds the YumiMedia from a manifest meta-data ID, requests media, and maps the SDK's click,
 * download, reward and load-failure events onto the shared AdListener. Once set up, it posts
 * VideoAdService.start and the listener's data-request notice to the UI thread. show, pause,
 * resume and destroy delegate to the media object, so onInit must have run before them.
 */
package com.dorletor.ad.libadyumi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yumi.android.sdk.ads.publish.YumiMedia;
import com.yumi.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.yumi.android.sdk.ads.publish.listener.IYumiMediaListener;

import kengsdk.dorletor.ad.AdListener;
import kengsdk.dorletor.ad.VideoAd;
import kengsdk.dorletor.general.RUtils;
import kengsdk.dorletor.service.VideoAdService;
import kengsdk.dorletor.vector.ActivityLifeCycle;

public class VideoSDK extends VideoAd implements ActivityLifeCycle {
	
	private YumiMedia media;
	
	public VideoSDK(Context pContext) {
		super(pContext);
	}

	public VideoSDK(Context pContext, AdListener pAdListener) {
		super(pContext, pAdListener);
	}
	
	@Override
	protected void onInit() {
				
		// 优先使用渠道专属的 ID，没有时退回通用 YUMI_ID
		String newkey = RUtils.getMetaDataKey(mContext, "KENG_CHANNEL") + "_YUMI_ID";
		String id = RUtils.getMetaDataKey(mContext, newkey);
		if (id == null)
		{
			id = RUtils.getMetaDataKey(mContext, "YUMI_ID");
		}
		// The context is cast to Activity, so this ad works only when constructed with an
		// Activity.
		media = new YumiMedia((Activity) mContext, id,true);
		media.requestYumiMedia();
		media.setMediaEventListner(new IYumiMediaListener(){

			@Override
			public void onMediaClicked() {
				mAdListener.onClick();
			}

			@Override
			public void onMediaClosed() {

			}

			@Override
			public void onMediaDownload() {
				mAdListener.onDownload();
			}

			@Override
			public void onMediaExposure() {

			}

			// A reward event both notifies the listener and grants the reward through the service.
			@Override
			public void onMediaIncentived() {
				mAdListener.onActive();
				VideoAdService.reward();
			}

			@Override
			public void onMediaPrepared() {

			}

			@Override
			public void onMediaPreparedFailed(LayerErrorCode error) {
				// Code and message are joined with an underscore, so code 3 with message "x" is
				// reported as "3_x".
				mAdListener.onError(error.getCode() + "_" + error.getMsg());
			}

			@Override
			public void onMediaRemainRewards(int arg0) {
				
			}
		});

		((Activity)mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				VideoAdService.start();
				mAdListener.onDataResuest();
			}
		});
	}

	
	@Override
	public boolean show() {
		// Returns false without calling the listener if onInit has not created the media yet.
		if (media != null)
		{
			media.showMedia();
			mAdListener.onShow();
			return true;
		}
		return false;
	}

	@Override
	public void destroy() {
		media.onDestory();
	}

	@Override
	public void resume() {
		media.onResume();
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void pause() {
		media.onPause();
	}

	@Override
	public void tickling(Object... ret) {
	}

}
