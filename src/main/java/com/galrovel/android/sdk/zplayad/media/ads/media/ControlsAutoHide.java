/*
 * Hides a MediaAD's volume button three seconds after the controls were shown, working on its own
 * thread: each run stamps lastAutoHideTime, so a later run's stamp cancels an earlier pending
 * hide.
 */
package com.galrovel.android.sdk.zplayad.media.ads.media;

import android.view.View;

import com.galrovel.android.sdk.zplayad.media.util.LogUtil;

final class ControlsAutoHide implements Runnable {
  final MediaAD ad;

  ControlsAutoHide(MediaAD ad) {
    this.ad = ad;
  }

  @Override
  public final void run() {
    ad.lastAutoHideTime = System.currentTimeMillis();
    long tempAutoHideSign = ad.lastAutoHideTime;
    try {
      Thread.sleep(3000L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Only hide if no newer request to show the controls came in meanwhile.
    if ((ad.activity != null) && (tempAutoHideSign == ad.lastAutoHideTime)) {
      LogUtil.info("MediaAD", "执行自动隐藏");
      // Views may only be changed on the UI thread, so the hide is posted there rather than done
      // on this sleeping worker.
      ad.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ad.voiceButton.setVisibility(View.GONE);
        }
      });
    } else {
      LogUtil.info("MediaAD", "本次自动隐藏失效");
    }
  }
}
