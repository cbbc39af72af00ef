/*
 * Builds the ad request JSON on a background thread, then on the UI thread hands it to
 * ParamsLoader and loads the returned ad url into the SplashAD's web view. A request that cannot
 * be built and an empty url from the loader each end in splashAD.onSplashFailed.
 */
package com.galrovel.android.sdk.zplayad.ads.s;

import android.os.AsyncTask;

import com.galrovel.android.sdk.zplayad.common.Logger;
import com.galrovel.android.sdk.zplayad.common.request.ParamsCallback;
import com.galrovel.android.sdk.zplayad.common.request.ParamsLoader;
import com.galrovel.android.sdk.zplayad.common.storage.ConfigUtil;
import com.galrovel.android.sdk.zplayad.entity.Failed;
import com.galrovel.android.sdk.zplayad.media.helper.AdHelper;

import org.json.JSONObject;

/**
 * 获取广告信息异步任务
 */
final class SplashParamsTask extends AsyncTask<Void, Void, Boolean> {

	private final ParamsLoader loader;

	SplashParamsTask(SplashAD splashAD, ParamsLoader loader) {
		this.splashAD = splashAD;
		this.loader = loader;
	}

	SplashAD splashAD;



	@Override
	protected Boolean doInBackground(Void... params) {
		return fetchParams();
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		// False here means fetchParams threw while building the request JSON.
		if (!success) {// 获取广告参数错误
			splashAD.onSplashFailed(Failed.FAILED_REQUEST_PARAMS_ERROR);
			Logger.warn("SplashAD", "参数获取错误");
		} else {
			loader.load(new ParamsCallback() {
				@Override
				public void onCallBack(String paramsUrl) {
					// The entity must be tagged before loadUrl, because PageWebClient and the
					// reports read it from the tag; a destroyed splash skips loading altogether.
					if (paramsUrl != null && !"".equals(paramsUrl)) {
						if (splashAD.destroyed) {
							return;
						}
						splashAD.webView.setTag(loader.getAdEntity());
						splashAD.webView.loadUrl(paramsUrl);
					} else {// 广告信息获取失败
						splashAD.onSplashFailed(Failed.FAILED_REQUEST_AD_EMPTY);
						Logger.warn("SplashAD", "广告信息获取失败");
					}
				}
			});
			super.onPostExecute(success);
		}
	}

	/**
	 * 组装广告请求参数
	 */
	private Boolean fetchParams() {
		// Any exception, such as stored initBackData that does not parse as JSON, is logged and
		// yields false, which onPostExecute reports as a request error.
		boolean success = false;
		try {
			JSONObject initParams = new JSONObject();
			initParams.put("id", "0");
			initParams.put("uuid", ConfigUtil.getValue(splashAD.activity, "uuid"));
			initParams.put("adLocationID", splashAD.adLocationId);
			initParams.put("sdkVersion", "android2.0.3");
			initParams.put("initBackData", new JSONObject(ConfigUtil.getValue(splashAD.activity, "initBackData")));
			initParams.put("device", AdHelper.getDeviceInfo(splashAD.activity, false));
			initParams.put("app", AdHelper.getAppInfo(splashAD.activity, ConfigUtil.getValue(splashAD.activity, "appKey")));
			initParams.put("imp", AdHelper.getImpInfo());
			initParams.put("is_tail", 0);
			initParams.put("test", 0);

			// 保存广告参数
			loader.setParams(initParams);
			success = true;
		} catch (Exception e) {
			Logger.error("SplashAD", "", e);
		}
		return success;
	}
}
