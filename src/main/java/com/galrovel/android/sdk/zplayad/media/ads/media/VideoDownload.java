package com.galrovel.android.sdk.zplayad.media.ads.media;

import com.galrovel.android.sdk.zplayad.media.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the video to the cache, reporting the progress and then the local path on the UI
 * thread. A failed download is only logged and leaves the loading cover up. Once the ad is
 * closed or destroyed, nothing more reaches the listener.
 */
final class VideoDownload implements Runnable {
  final MediaAD ad;
  private final String videoUrl;
  private final MediaAD.DownloadListener listener;

  VideoDownload(MediaAD ad, String videoUrl, MediaAD.DownloadListener listener) {
    this.ad = ad;
    this.videoUrl = videoUrl;
    this.listener = listener;
  }

  @Override
  public final void run() {
    // The same URL always maps to the same cache file, and a new download overwrites it.
    final File file = new File(ad.activity.getCacheDir(), "zplayad_" + Integer.toHexString(videoUrl.hashCode()) + ".mp4");
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(videoUrl).openConnection();
      // This is -1 when the server sends no length, and progress then stays at 0.
      long total = connection.getContentLength();
      try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
        byte[] buffer = new byte[8192];
        long done = 0;
        int reported = -1;
        for (int read; (read = in.read(buffer)) != -1; ) {
          out.write(buffer, 0, read);
          done += read;
          // Long math avoids overflow. For example, 8192 of 40960 bytes gives 20. A percent is
          // posted only when it changes.
          final int percent = total > 0 ? (int) (done * 100 / total) : 0;
          if (percent != reported) {
            reported = percent;
            post(new Runnable() {
              @Override
              public void run() {
                listener.onProgress(percent);
              }
            });
          }
        }
      }
      post(new Runnable() {
        @Override
        public void run() {
          listener.onUrlReady(file.getPath());
        }
      });
    } catch (Exception e) {
      LogUtil.error("MediaAD", "视频下载失败", e);
    }
  }

  /**
   * The destroyed and closed check runs when the UI thread executes the task, not when it is
   * posted.
   */
  private void post(final Runnable runnable) {
    ad.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!ad.destroyed && !ad.closed) {
          runnable.run();
        }
      }
    });
  }
}
