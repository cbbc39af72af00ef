package com.galrovel.android.sdk.zplayad.media.ads.media;

/**
 * Counts the play time down on the countdown label once a second, until it reaches 0 or
 * countdownActive is cleared. It holds while the host has paused the ad.
 */
final class MediaAD$10 implements Runnable {
  final MediaAD this$0;
  private final int playTime;

  MediaAD$10(MediaAD ad, int playTime) {
    this.this$0 = ad;
    this.playTime = playTime;
  }

  @Override
  public final void run() {
    this.this$0.countdownActive = true;
    for (int left = playTime; left >= 0 && this.this$0.countdownActive && !this.this$0.destroyed; left--) {
      final int shown = left;
      this.this$0.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          MediaAD$10.this.this$0.countdownText.setText(shown + "s");
        }
      });
      try {
        Thread.sleep(1000L);
        while (!this.this$0.visible && this.this$0.countdownActive && !this.this$0.destroyed) {
          Thread.sleep(100L);
        }
      } catch (InterruptedException e) {
        return;
      }
    }
  }
}
