package com.galrovel.android.sdk.zplayad.media.ads.media;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The landing page's replay button: puts the player back over the page and plays the video again
 * with a new countdown, reporting the play.
 */
final class ReplayClick implements View.OnClickListener {
  final MediaAD ad;

  ReplayClick(MediaAD ad) {
    this.ad = ad;
  }

  @Override
  public final void onClick(View v) {
    // A layout that already has a parent is on screen, and adding it again would throw.
    if (ad.destroyed || ad.player == null || ad.playerLayout.getParent() != null) {
      return;
    }
    ad.rootLayout.addView(ad.playerLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
    ad.player.start();
    MediaAD.startCountdown(ad);
    MediaAD.reportPlay(ad);
  }
}
