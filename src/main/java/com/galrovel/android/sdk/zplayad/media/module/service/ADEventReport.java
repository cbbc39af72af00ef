/*
 * Service that posts a serialized ReportEntity from its start Intent to the event URL on a new
 * thread.
 */
package com.galrovel.android.sdk.zplayad.media.module.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galrovel.android.sdk.zplayad.media.config.AdConfig;
import com.galrovel.android.sdk.zplayad.media.model.ReportEntity;
import com.galrovel.android.sdk.zplayad.media.util.LogUtil;
import com.galrovel.android.sdk.zplayad.media.util.net.RequestParams;

/**
 * 在后台把 Intent 里的上报（extra "entity"）发给服务器
 */
public class ADEventReport extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, final int startId) {
    // A null Intent or a missing extra gives a null entity, which skips the post but still stops
    // the service.
    final ReportEntity entity = intent == null ? null : (ReportEntity) intent.getSerializableExtra("entity");
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (entity != null) {
          try {
            RequestParams.post(AdConfig.getEventUrl(), entity.toString());
          } catch (Exception e) {
            LogUtil.error("ADEventReport", "上报失败", e);
          }
        }
        // stopSelf(startId) is ignored when a newer start request has arrived since, keeping the
        // service up for that report.
        stopSelf(startId);
      }
    }).start();
    return START_NOT_STICKY;
  }
}
