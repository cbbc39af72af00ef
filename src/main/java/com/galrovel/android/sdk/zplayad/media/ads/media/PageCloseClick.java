package com.galrovel.android.sdk.zplayad.media.ads.media;

import android.view.View;

/**
 * The landing page's close button: marks the ad closed, reports the page close and deletes the
 * cached video.
 */
final class PageCloseClick implements View.OnClickListener {
  final MediaAD ad;

  PageCloseClick(MediaAD ad) {
    this.ad = ad;
  }

  @Override
  public final void onClick(View v) {
    // Marked closed first, so pending download callbacks are dropped before the cleanup runs.
    MediaAD.markClosed(ad);
    MediaAD.closeFromLandingPage(ad);
  }
}
