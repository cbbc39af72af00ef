package com.galrovel.android.sdk.zplayad.media.ads.media;

import android.view.View;

/**
 * The landing page's close button: marks the ad closed, reports the page close and deletes the
 * cached video.
 */
final class MediaAD$14 implements View.OnClickListener {
  final MediaAD this$0;

  MediaAD$14(MediaAD ad) {
    this.this$0 = ad;
  }

  @Override
  public final void onClick(View v) {
    MediaAD.access$4600(this.this$0, true);
    MediaAD.access$6200(this.this$0);
  }
}
