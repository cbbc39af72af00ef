package com.galrovel.android.sdk.zplayad.media.ads.media;

import com.galrovel.android.sdk.zplayad.media.util.LogUtil;

/**
 * Hides the volume button 3 seconds after the latest show request, on the UI thread.
 */
final class MediaAD$9 implements Runnable {
  final MediaAD this$0;

  MediaAD$9(MediaAD ad) {
    this.this$0 = ad;
  }

  @Override
  public final void run() {
    // A later call overwrites this stamp, which cancels the hide here. Two calls in the same
    // millisecond share a stamp.
    this.this$0.lastAutoHideTime = System.currentTimeMillis();
    long tempAutoHideSign = this.this$0.lastAutoHideTime;
    try {
      Thread.sleep(3000L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Only hide if no newer request to show the controls came in meanwhile.
    if ((this.this$0.activity != null) && (tempAutoHideSign == this.this$0.lastAutoHideTime)) {
      LogUtil.info("MediaAD", "执行自动隐藏");
      this.this$0.activity.runOnUiThread(new MediaAD$9$1(this));
    } else {
      LogUtil.info("MediaAD", "本次自动隐藏失效");
    }
  }
}
