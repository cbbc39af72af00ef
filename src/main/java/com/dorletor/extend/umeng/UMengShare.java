/*
 * Bridges UMeng social sharing and game analytics into the SDK extension framework. onInit reads
 * QQ and WeChat keys from manifest meta-data, registers them with PlatformConfig and starts
 * UMGameAgent. A "share" user action opens a share panel whose platform list depends on whether
 * the given package name matches the running app. One listener reports each outcome to
 * ExtensionHandler's share callback with code 0. Activity results go to UMShareAPI, and resume and
 * pause go to the analytics agent.
 */
package com.dorletor.extend.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import kengsdk.dorletor.extension.ExtensionHandler;
import kengsdk.dorletor.extension.SdkExtension;
import kengsdk.dorletor.general.RUtils;

public class UMengShare extends SdkExtension {

	/**
	 * Each outcome is logged, but it is forwarded only when a share callback is registered; with
	 * none set, the result is only logged.
	 */
	private UMShareListener listener = new UMShareListener() 
	{
	    @Override
	    public void onResult(SHARE_MEDIA platform) {
	    	Log.i("KengSDK","分享成功");
	    	if (ExtensionHandler.getShareCallBack() != null)
	    	{
				ExtensionHandler.getShareCallBack().onSuccessful(0);
	    	}
	    }
	    
	    @Override
	    public void onError(SHARE_MEDIA platform, Throwable t) {
	    	Log.i("KengSDK","分享失败");
	    	if (ExtensionHandler.getShareCallBack() != null)
	    	{
				ExtensionHandler.getShareCallBack().onFailure(0);
	    	}
	    }
	    
	    @Override
	    public void onCancel(SHARE_MEDIA platform) {
	    	Log.i("KengSDK","分享取消");
	    	if (ExtensionHandler.getShareCallBack() != null)
	    	{
				ExtensionHandler.getShareCallBack().onCancel(0);
	    	}
	    }
	};
	
	public UMengShare(Context pContext) {
		super(pContext);
	}

	public static void initSDK(Context pContext)
	{
	}
	
	@Override
	protected void onInit() {
		
		Log.i("KengSDK","初始化UMeng分享模块");

		PlatformConfig.setQQZone(RUtils.getMetaDataKey(_context, "QQ_APPKEY"), RUtils.getMetaDataKey(_context, "QQ_APPCODE"));
		PlatformConfig.setWeixin(RUtils.getMetaDataKey(_context, "WX_APPKEY"), RUtils.getMetaDataKey(_context, "WX_APPCODE"));
		UMGameAgent.init(_context);
	}

	@Override
	public void userAction(String className, String func, String[] ret) {
		// Any other func is ignored; for "share", ret must hold at least five strings in the order
		// of share's parameters, or indexing throws.
		if ("share".equals(func))
		{
			share(ret[0],ret[1],ret[2],ret[3],ret[4]);
		}
	}
	
	/**
	 * 分享到
	 * @param pkgName	包名
	 * @param title		标题
	 * @param text		描述
	 * @param img		图片地址
	 * @param url		链接地址
	 */
	private void share(String pkgName,String title,String text,String img,String url)
	{
		SHARE_MEDIA[] displaylist = null;
		// For example, the app's own package name offers WeChat Moments, QQ and WeChat, while any
		// other name offers QQ only.
		if (pkgName.equals(RUtils.getContext().getPackageName()))
		{
			displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN};
		}
		else
		{
			displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.QQ};
		}
		
		// The context is cast to Activity, so the extension must be built from an Activity.
		new ShareAction((Activity) _context).setDisplayList(displaylist)
		.withText(text)
		.withTitle(title)
		.withTargetUrl(url)
		.withMedia(new UMImage(_context, img))
		.setListenerList(listener)
		.open();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.i("KengSDK","onActivityResult" + requestCode + "," + resultCode + "," + data);
		// Passes every result to UMShareAPI so it can complete share flows that return through the
		// activity.
		UMShareAPI.get(RUtils.getContext()).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		UMGameAgent.onResume(_context);
	}

	@Override
	public void onPause() {
		UMGameAgent.onPause(_context);
	}


}
