/*
 * Starts the video ad SDK and sends its reports, running each network call on its own new thread.
 * init stores the app key and asks GalrovelAD for the init reply. It saves the reply's uuid and
 * initBackData in the shared prefs for later ad requests, then reports the result on the UI
 * thread. sendReport, sendErrorReport and sendTrackers all go through send. send posts one body to
 * each URL in turn and turns any reply carrying orderId into the reward broadcast.
 */
package com.galrovel.android.sdk.zplayad.media;

import android.app.Activity;
import android.content.Intent;

import com.galrovel.android.sdk.zplayad.GalrovelAD;
import com.galrovel.android.sdk.zplayad.config.SdkConfig;
import com.galrovel.android.sdk.zplayad.entity.AdReportEntity;
import com.galrovel.android.sdk.zplayad.media.callback.InitCallback;
import com.galrovel.android.sdk.zplayad.media.helper.AdHelper;
import com.galrovel.android.sdk.zplayad.media.model.AdResponse;
import com.galrovel.android.sdk.zplayad.media.model.ReportEntity;
import com.galrovel.android.sdk.zplayad.media.util.LogUtil;
import com.galrovel.android.sdk.zplayad.media.util.net.RequestParams;
import com.galrovel.android.sdk.zplayad.media.util.prefs.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化、上报与下载；服务器对上报应答奖励（orderId）时在应用内广播 com.galrovel.android.action.REWARD
 */
public class ReportSender {

  public static void init(final Activity activity, final String key, final InitCallback callback) {
    // The key is written before the thread starts, so it is saved even when the init request
    // fails.
    PrefsUtil.putString(activity, "media_appKey", key);
    new Thread(new Runnable() {
      @Override
      public void run() {
        final JSONObject reply = GalrovelAD.requestInit(activity, key);
        // A null reply leaves any uuid and initBackData from an earlier init in place, and the
        // callback gets false.
        if (reply != null) {
          PrefsUtil.putString(activity, "media_uuid", reply.optString("uuid"));
          PrefsUtil.putString(activity, "media_initBackData", reply.optString("initBackData"));
        }
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            callback.onResult(reply != null);
          }
        });
      }
    }).start();
  }

  public static AdResponse parseAdResponse(JSONObject reply) throws JSONException {
    return new AdResponse(reply.getJSONObject("seatbid"));
  }

  public static void startDownload(Activity activity, AdResponse adResponse) {
    AdHelper.download(activity, adResponse.getLandingUrl(), false);
  }

  public static void sendReport(Activity activity, String[] urls, int reportType, AdReportEntity entity) {
    // Type 2 passes a null body, which RequestParams.post sends as a GET with no body; other types
    // post the entity JSON.
    send(activity, urls, reportType == 2 ? null : entity.toString());
  }

  public static void sendErrorReport(Activity activity, AdReportEntity entity) {
    send(activity, new String[]{SdkConfig.getErrorUrl()}, entity.toString());
  }

  public static void sendTrackers(Activity activity, String[] urls, String trackingData, ReportEntity entity) {
    // trackingData is quoted as a JSON string while entity is inlined as its own JSON text, e.g.
    // {"entity":{...},"trackingData":"abc"}.
    send(activity, urls, "{\"entity\":" + entity + ",\"trackingData\":" + JSONObject.quote(trackingData) + "}");
  }

  private static void send(final Activity activity, final String[] urls, final String body) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The URLs are posted one after another on this single thread; a failure is logged and the
        // loop moves on to the next URL.
        for (String url : urls) {
          try {
            JSONObject reply = new JSONObject(RequestParams.post(url, body));
            if (reply.has("orderId")) {
              activity.sendBroadcast(new Intent("com.galrovel.android.action.REWARD")
                  .setPackage(activity.getPackageName())
                  .putExtra("orderId", reply.getString("orderId"))
                  .putExtra("rewardCt", reply.optString("rewardCt"))
                  .putExtra("rewardName", reply.optString("rewardName")));
            }
          } catch (Exception e) {
            LogUtil.error("ReportSender", "上报失败：" + url, e);
          }
        }
      }
    }).start();
  }
}
