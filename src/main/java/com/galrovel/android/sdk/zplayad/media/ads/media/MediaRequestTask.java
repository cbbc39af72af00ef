package com.galrovel.android.sdk.zplayad.media.ads.media;

import android.os.AsyncTask;

import com.galrovel.android.sdk.zplayad.media.util.LogUtil;
import com.galrovel.android.sdk.zplayad.media.util.net.RequestParams;

/**
 * Sends the ad request off the UI thread and hands the reply, or null with the failure, to
 * MediaResponseHandler.
 */
final class MediaRequestTask extends AsyncTask<Void, Void, String> {
  final MediaAD owner;
  private final RequestParams params;
  /**
   * Empty unless the request threw. It is passed on even when the request succeeds.
   */
  private String errLog = "";

  MediaRequestTask(MediaAD ad, RequestParams params) {
    this.owner = ad;
    this.params = params;
  }

  @Override
  protected final String doInBackground(Void... voids) {
    try {
      return params.request(owner.placementId);
    } catch (Exception e) {
      errLog = String.valueOf(e);
      LogUtil.error("MediaAD", "视频请求失败", e);
      return null;
    }
  }

  @Override
  protected final void onPostExecute(String response) {
    // Runs on the UI thread, where AsyncTask makes errLog from the background visible.
    new MediaResponseHandler(this).onResponse(response, errLog);
  }
}
