package com.galrovel.android.sdk.zplayad.media.ads.media;

/**
 * Counts the play time down on the countdown label once a second, until it reaches 0 or
 * countdownActive is cleared. It holds while the host has paused the ad.
 */
final class PlayCountdown implements Runnable {
  final MediaAD ad;
  private final int playTime;

  PlayCountdown(MediaAD ad, int playTime) {
    this.ad = ad;
    this.playTime = playTime;
  }

  @Override
  public final void run() {
    ad.countdownActive = true;
    // A playTime of 5 shows 5s down to 0s: six labels, about one second apart.
    for (int left = playTime; left >= 0 && ad.countdownActive && !ad.destroyed; left--) {
      final int shown = left;
      ad.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ad.countdownText.setText(shown + "s");
        }
      });
      try {
        Thread.sleep(1000L);
        // While paused, the flags are rechecked every 100 ms, so a stop takes effect quickly.
        while (!ad.visible && ad.countdownActive && !ad.destroyed) {
          Thread.sleep(100L);
        }
      } catch (InterruptedException e) {
        return;
      }
    }
  }
}
