package com.galrovel.android.sdk.zplayad.media.ads.media;

import android.view.View;

/**
 * Hides the volume button; posted by MediaAD$9 on the UI thread.
 */
final class MediaAD$9$1 implements Runnable {
  final MediaAD$9 this$1;

  MediaAD$9$1(MediaAD$9 hide) {
    this.this$1 = hide;
  }

  @Override
  public final void run() {
    this.this$1.this$0.voiceButton.setVisibility(View.GONE);
  }
}
