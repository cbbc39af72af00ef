/*
 * Turns the server's JSON reply to an ad request into state on the MediaAD reached through
 * task.owner. Unless that ad is destroyed, a reply ends either in onAdFailed or, on a fill, in
 * storing the parsed AdResponse, setting STATUS_REQUESTED so show() can proceed, and calling
 * onAdLoaded.
 */
package com.galrovel.android.sdk.zplayad.media.ads.media;

import android.annotation.SuppressLint;

import com.galrovel.android.sdk.zplayad.media.ReportSender;
import com.galrovel.android.sdk.zplayad.media.util.LogUtil;
import com.galrovel.android.sdk.zplayad.media.util.net.RequestCallback;
import com.galrovel.android.sdk.zplayad.media.util.prefs.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

final class MediaResponseHandler implements RequestCallback {
  private int code;
  private MediaRequestTask task;
  private String seatBid;
  MediaResponseHandler(MediaRequestTask task) {
    this.task = task;
  }

  @Override
  @SuppressLint({"SimpleDateFormat"})
  public final void onResponse(String response, String errLog) {
    try {
      // A null response means no reply arrived; it fails with an empty message even if the ad was
      // destroyed.
      if (response == null) {
        task.owner.onAdFailed("");
        LogUtil.info("MediaAD", "无法连接到服务器");
      } else if (!task.owner.destroyed) {
        JSONObject jsonObject = new JSONObject(response);
        code = jsonObject.getInt("code");
        seatBid = jsonObject.optString("seatbid");
        if (code != 0) {
          // Code 1007 starts a sleep: with the stored mediasleep at its 1800 s default, the wake
          // time is now plus 1 800 000 ms, saved as mediawaketime for requestAd to check.
          if (code == 1007) {
            long sleep = PrefsUtil.getInt(task.owner.activity, "mediasleep", 1800);
            LogUtil.info("MediaAD", "睡眠时间:" + sleep + "秒");
            long waketime = System.currentTimeMillis() + (sleep * 1000);
            PrefsUtil.putLong(task.owner.activity, "mediawaketime", waketime);
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(waketime));
            LogUtil.warn("MediaAD", "达到请求上限,下次请求:" + date);
            task.owner.onAdFailed("达到请求上限,下次请求:" + date);
          } else {
            String message = jsonObject.getString("message");
            task.owner.onAdFailed(message);
          }
        } else if (code == 0 && !"null".equals(seatBid)) {
          // Writing back the value just read stores the 1800 s default when none was saved yet.
          int sleep = PrefsUtil.getInt(task.owner.activity, "mediasleep", 1800);
          PrefsUtil.putInt(task.owner.activity, "mediasleep", sleep);
          task.owner.adResponse = ReportSender.parseAdResponse(jsonObject);
          task.owner.status = MediaAD.AdStatus.STATUS_REQUESTED;
          task.owner.onAdLoaded(errLog);
        } else if ((code == 0 && "null".equals(seatBid)) || code < 0) {
          LogUtil.warn("MediaAD", "激励视频无广告");
          task.owner.onAdFailed("无填充");
        }
      }
    } catch (JSONException e) {
      task.owner.onAdFailed("视频请求失败");
      LogUtil.error("MediaAD", "视频请求失败", e);
      e.printStackTrace();
    }
  }
}
