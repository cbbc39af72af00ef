/*
 * Plays a full-screen video ad in a dialog and then shows its landing page. requestAd fetches an
 * ad, and a fill stores adResponse and sets STATUS_REQUESTED; show() then stacks the player layer
 * over a web panel, downloads the video on a worker thread, loads the landing HTML and prepares
 * the player. onPrepared starts playback, sends the display report and starts the countdown, and
 * onCompletion removes the player layer to uncover the page. Flags shared with the inner and
 * sibling classes keep the display, complete and end reports to one each per request, and
 * requestAd resets them. destroy releases the player and unregisters the reward receiver.
 */
package com.galrovel.android.sdk.zplayad.media.ads.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrovel.android.sdk.zplayad.media.ReportSender;
import com.galrovel.android.sdk.zplayad.media.callback.InitCallback;
import com.galrovel.android.sdk.zplayad.media.config.AdConfig;
import com.galrovel.android.sdk.zplayad.media.model.AdResponse;
import com.galrovel.android.sdk.zplayad.media.model.ReportEntity;
import com.galrovel.android.sdk.zplayad.media.module.service.ADEventReport;
import com.galrovel.android.sdk.zplayad.media.ui.AdHelper;
import com.galrovel.android.sdk.zplayad.media.util.LogUtil;
import com.galrovel.android.sdk.zplayad.media.util.net.RequestParams;
import com.galrovel.android.sdk.zplayad.media.util.prefs.PrefsUtil;
import com.galrovel.android.sdk.zplayad.media.util.view.DimensionUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Implements MediaADListener itself: internal events go through these methods, which forward to
 * the host's listener and, for display and click, also send trackers.
 */
public final class MediaAD implements MediaADListener {
   /**
    * Forwards reward broadcasts to the owning ad. It is registered in the constructor for the
    * "com.galrovel.android.action.REWARD" action.
    */
   class RewardReceiver extends BroadcastReceiver {
     private MediaAD owner;

     private RewardReceiver() {
       owner = MediaAD.this;
     }

     @Override
     public void onReceive(Context context, Intent intent) {
       // A missing extra arrives as null and is passed on as is.
       String orderId = intent.getStringExtra("orderId");
       String rewardCt = intent.getStringExtra("rewardCt");
       String rewardName = intent.getStringExtra("rewardName");
       owner.onReward(orderId, rewardCt, rewardName);
     }

   }

   /**
    * Callbacks handed to VideoDownload; in show(), onProgress updates the percentage text on the
    * loading overlay and onUrlReady receives the local video path to play.
    */
   public interface DownloadListener {
     void onProgress(int percent);

     void onUrlReady(String videoPath);
   }

   /**
    * show() proceeds only in STATUS_REQUESTED and then moves to STATUS_DOWNLOADING; onPrepared
    * sets STATUS_PLAYING, and requestAd resets it to STATUS_NULL.
    */
   enum AdStatus {
     STATUS_NULL, STATUS_REQUESTED, STATUS_DOWNLOADING, STATUS_PLAYING, STATUS_PLAYCOMPLETE
   }

   /**
    * Tracks the landing page load and routes every link tap to the ad's click action. A page
    * counts as loaded once WebView progress reaches 100 within 10 s of its start; it then sets the
    * ad's pageLoaded and tries the end report.
    */
   final class AdWebViewClient extends WebViewClient {
     /**
      * This client's own flag, separate from MediaAD.pageLoaded, which markPageLoaded sets when
      * this one first turns true.
      */
     private boolean pageLoaded;
     private MediaAD owner;
     /**
      * Set by onTimeout; while true, onPageFinished neither polls nor reports for the current
      * load.
      */
     private boolean timedOut;

     private AdWebViewClient() {
       super();
       owner = MediaAD.this;
     }

     @Override
     public final void onPageFinished(WebView view, String url) {
       if (!timedOut) {
         int process = view.getProgress();
         LogUtil.info("MediaAD", "视频落地页进度=" + process + "%");
         // onPageFinished can fire before progress reaches 100, so a lower value is checked again
         // every second: 80 now and 100 a second later marks the page loaded at that second check.
         // pageLoaded keeps the marking to once per load.
         if (process >= 100 && !pageLoaded) {
           pageLoaded = true;
           markPageLoaded(owner);
           reportEnd(owner);
         } else if (!pageLoaded) {
           // handler runs on the Looper of the thread that built the ad, so this retry and the
           // timeout run there too.
           owner.handler.postDelayed(new Runnable() {
             @Override
             public final void run() {
               LogUtil.info("MediaAD", "过1秒后再次检测进度");
               onPageFinished(view, url);
             }
           }, 1000);
         }
       }
     }

     @Override
     public final void onPageStarted(WebView view, String url, final Bitmap favicon) {
       // Each new load resets both flags and arms a 10 000 ms timeout. The timer is never removed,
       // so onTimeout itself checks pageLoaded and does nothing for a page that finished in time.
       pageLoaded = false;
       timedOut = false;
       owner.handler.postDelayed(new Runnable() {
         @Override
         public final void run() {
           onTimeout(view);
         }
       }, 10000);
       super.onPageStarted(view, url, favicon);
     }

     @Override
     public final boolean shouldOverrideUrlLoading(WebView view, String url) {
       // The method returns true in every case, so the WebView never follows a link itself; taps
       // after destroy, or without an ad or activity, are swallowed.
       if (!owner.destroyed && owner.adResponse != null && owner.activity != null) {
         owner.onAdClicked();
         // The click is reported before acting. Action 1 downloads, asking first when not on
         // Wi-Fi; 2 opens the inner browser; 3 hands the landing URL to an external app with the
         // inner browser as fallback; any other value only reports the click.
         switch (owner.adResponse.getActionType()) {
         case 1:
           if (RequestParams.isWifiConnected(owner.activity)) {
             LogUtil.info("MediaAD", "点击下载");
             ReportSender.startDownload(owner.activity, owner.adResponse);
           } else {
             // The download starts only if the user confirms; a declined prompt still counted as
             // the click reported above.
             DimensionUtil.showDownloadConfirm(owner.activity, new DimensionUtil.ActionCallback() {
               @Override
               public final void onResult(boolean result) {
                 if (result) {
                   LogUtil.info("MediaAD", "点击下载");
                   ReportSender.startDownload(owner.activity, owner.adResponse);
                 }
               }
             });
           }
           break;
         case 2:
           DimensionUtil.openInnerBrowser(owner.activity, owner.adResponse, null);
           break;
         case 3:
           Uri uri = Uri.parse(owner.adResponse.getLandingUrl());
           Intent intent = new Intent(Intent.ACTION_VIEW, uri);
           // The list is only logged; startActivity decides the outcome.
           List<ResolveInfo> list = owner.activity.getPackageManager().queryIntentActivities(intent,
               PackageManager.MATCH_DEFAULT_ONLY);
           LogUtil.info("MediaAD", "总共有" + list.size() + "个打浏览器可以打开 ");
           // startActivity throws when no app can handle the URL, and any exception here falls
           // back to the inner browser.
           try {
             owner.activity.startActivity(intent);
           } catch (Exception e) {
             LogUtil.info("MediaAD", "无法找到系统浏览器，使用内置浏览器");
             DimensionUtil.openInnerBrowser(owner.activity, owner.adResponse, null);
           }
         }
       }
       return true;
     }

     /**
      * Runs on the handler 10 s after a page start. If the page has not loaded by then, loading
      * stops and timedOut blocks later onPageFinished calls for this load.
      */
     public final void onTimeout(WebView view) {
       if (!pageLoaded) {
         timedOut = true;
         view.stopLoading();
         LogUtil.info("MediaAD", "插屏加载超时");
       }
     }
   }

   /**
    * Tracks the volume button state; each tap flips between muted (volume 0) and full volume (1.0)
    * and swaps the icon to match.
    */
   enum VolumeMode {
     MODE_VOICE, MODE_NOVOICE
   }

   /**
    * Set on a successful request; the report methods read it, so they need a filled request first.
    */
   AdResponse adResponse;
   /**
    * Context for views, prefs and reports; each sendTrackers call in this class is skipped when it
    * is null.
    */
   Activity activity;
   /**
    * Set on the first playback completion so reportComplete fires once per request.
    */
   private boolean completed;
   /**
    * volatile because PlayCountdown runs on another thread; startCountdown and onCompletion both
    * set it false.
    */
   volatile boolean countdownActive;
   TextView countdownText;
   /**
    * Keeps the display trackers to the first onAdDisplayed call of a request.
    */
   private boolean displayReported;
   Dialog dialog;
   /**
    * Set by the loading overlay's close button through markClosed.
    */
   boolean closed;
   /**
    * volatile so a destroy is seen by code running on other threads; once set, requestAd, link
    * taps and the opening part of show() stop.
    */
   volatile boolean destroyed;
   /**
    * Keeps reportEnd to one send per request.
    */
   private boolean completionReported;
   String placementId;
   MediaPlayer player;
   /**
    * Set when playback completes; reportEnd needs it together with pageLoaded.
    */
   private boolean playbackCompleted;
   /**
    * True only when pause() stopped a playing video, so resume() restarts the player in that case
    * alone.
    */
   private boolean pausedByHost;
   /**
    * Set through markPageLoaded by AdWebViewClient once the landing page reaches 100% progress.
    */
   private boolean pageLoaded;
   /**
    * Video layer stacked over the web panel; onCompletion removes it to uncover the landing page.
    */
   FrameLayout playerLayout;
   private TextView progressText;
   MediaADListener listener;
   FrameLayout rootLayout;
   AdStatus status;
   private boolean receiverRegistered;
   /**
    * Timestamp written by each ControlsAutoHide run; a run hides the button only if no later run
    * changed it.
    */
   long lastAutoHideTime;
   /**
    * new Handler() binds to the constructing thread's Looper, so the ad must be built on a thread
    * that has one, such as the UI thread.
    */
   private Handler handler;
   private FrameLayout loadingLayout;
   /**
    * Surface size computed in onPrepared by scaling the video to fit the display.
    */
   private int videoWidth;
   private int videoHeight;
   ImageView voiceButton;
   private VolumeMode volumeMode;
   /**
    * Cleared by pause() and set by resume(); onCompletion ignores completions while it is false.
    */
   volatile boolean visible;
   /**
    * Landing page view created by webPanel; onUrlReady loads the ad's HTML into it.
    */
   private WebView webView;
   private RewardReceiver rewardReceiver;

   /**
    * Registers the reward receiver at once, so each ad needs destroy() to unregister it, and
    * starts SDK init if no media_uuid is stored yet.
    */
   public MediaAD(Activity context, String placementId, MediaADListener listener) {
     activity = context;
     this.placementId = placementId;
     this.listener = listener;
     destroyed = false;
     visible = true;
     handler = new Handler();
     LogUtil.info("MediaAD", "视频Create");
     rewardReceiver = new RewardReceiver();
     IntentFilter intentFilter = new IntentFilter();
     intentFilter.addAction("com.galrovel.android.action.REWARD");
     // From API 33 the registration takes an export flag; RECEIVER_NOT_EXPORTED keeps broadcasts
     // from other apps out.
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
       context.registerReceiver(rewardReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
     } else {
       context.registerReceiver(rewardReceiver, intentFilter);
     }
     receiverRegistered = true;
     // Init runs only when no media_uuid is stored; its result is only logged, so the constructor
     // finishes either way.
     String uuid = PrefsUtil.getString(context, "media_uuid");
     if (uuid == null || "".equals(uuid)) {
       SharedPreferences spf = context.getSharedPreferences("zplayad", Context.MODE_PRIVATE);
       Log.d("MediaAD", "kay" + spf.getString("key", ""));
       ReportSender.init(context, spf.getString("key", ""), new InitCallback() {
         @Override
         public final void onResult(boolean success) {
           if (!success) {
             LogUtil.info("MediaAD", "AD init unsuccess. please check appKey or network");
           }
         }
       });
     }
   }

   // Flag setters used by the callbacks.
   static void markCompleted(MediaAD ad) {
     ad.completed = true;
   }

   static void markClosed(MediaAD ad) {
     ad.closed = true;
   }

   static void markPlaybackCompleted(MediaAD ad) {
     ad.playbackCompleted = true;
   }

   static void markPageLoaded(MediaAD ad) {
     ad.pageLoaded = true;
   }

   /**
    * Builds the video layer: a black, clickable frame holding a centred box with the SurfaceView,
    * the countdown label and the volume button, covered by a full-size loading overlay with
    * spinner, percentage and close button. It also creates a new MediaPlayer and wires its
    * listeners. Returns null after destroy or without an activity.
    */
   final FrameLayout createPlayerLayout() {
     FrameLayout layout;
     if ((!destroyed) && (activity != null)) {
       final SurfaceView surfaceView = new SurfaceView(activity);
       final Display display = activity.getWindowManager().getDefaultDisplay();
       final SurfaceHolder holder = surfaceView.getHolder();
       player = new MediaPlayer();
       player.setAudioStreamType(AudioManager.STREAM_MUSIC);
       layout = new FrameLayout(activity);
       layout.setBackgroundColor(Color.BLACK);
       // Clickable so taps on the black margins stop here instead of reaching the web panel
       // underneath.
       layout.setClickable(true);
       FrameLayout fl = new FrameLayout(activity);
       FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
           FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
       layout.addView(fl, videoParams);
       // Tapping the video box shows or hides the volume button.
       fl.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
           MediaAD.this.toggleControls();
         }
       });
       fl.addView(surfaceView);
       countdownText = new TextView(activity);
       countdownText.setTextSize(14.0f);
       countdownText.setTextColor(Color.WHITE);
       countdownText.setBackgroundDrawable(AdHelper.getDrawable("zplayad_media_countdownbg", activity));
       countdownText.setGravity(Gravity.CENTER);
       FrameLayout.LayoutParams countdownParams = new FrameLayout.LayoutParams(AdHelper.dip2px(activity, 35), AdHelper.dip2px(activity, 35));
       // The countdown sits in the bottom-left corner and the volume button in the bottom-right one.
       countdownParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
       countdownParams.bottomMargin = AdHelper.dip2px(activity, 4);
       countdownParams.leftMargin = AdHelper.dip2px(activity, 4);
       fl.addView(countdownText, countdownParams);
       voiceButton = new ImageView(activity);
       // The button starts in voice mode with the voice icon, so the first tap mutes.
       volumeMode = VolumeMode.MODE_VOICE;
       voiceButton.setBackgroundDrawable(AdHelper.getDrawable("zplayad_media_voice", activity));
       voiceButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
           if (volumeMode == VolumeMode.MODE_VOICE) {
             player.setVolume(0.0f, 0.0f);
             voiceButton.setBackgroundDrawable(AdHelper.getDrawable("zplayad_media_novoice", activity));
             volumeMode = VolumeMode.MODE_NOVOICE;
           } else if (activity != null) {
             player.setVolume(1.0f, 1.0f);
             voiceButton.setBackgroundDrawable(AdHelper.getDrawable("zplayad_media_voice", activity));
             volumeMode = VolumeMode.MODE_VOICE;
           }
         }
       });
       FrameLayout.LayoutParams voiceParams = new FrameLayout.LayoutParams(AdHelper.dip2px(activity, 35), AdHelper.dip2px(activity, 35));
       voiceParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
       voiceParams.bottomMargin = AdHelper.dip2px(activity, 4);
       voiceParams.rightMargin = AdHelper.dip2px(activity, 4);
       fl.addView(voiceButton, voiceParams);
       this.loadingLayout = new FrameLayout(activity);
       this.loadingLayout.setBackgroundColor(Color.BLACK);
       // Added after the video box, the overlay lies on top of it; being clickable, it keeps taps
       // from reaching the box's toggle while loading.
       this.loadingLayout.setClickable(true);
       FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
           FrameLayout.LayoutParams.MATCH_PARENT);
       layout.addView(this.loadingLayout, loadingParams);
       LinearLayout loadingLinearLayout = new LinearLayout(activity);
       loadingLinearLayout.setOrientation(LinearLayout.VERTICAL);
       FrameLayout.LayoutParams loadingContentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
           FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
       this.loadingLayout.addView(loadingLinearLayout, loadingContentParams);
       ImageView loadingImg = null;
       if (activity != null) {
         loadingImg = new ImageView(activity);
         loadingImg.setImageDrawable(AdHelper.getDrawable("zplayad_media_loading", activity));
         // Spins the loading image about its centre, 0 to 359 degrees every 1.5 s at linear speed
         // with no end, until onPrepared removes the overlay.
         RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f,
             Animation.RELATIVE_TO_SELF, 0.5f);
         rotateAnimation.setDuration(1500L);
         rotateAnimation.setRepeatCount(Animation.INFINITE);
         rotateAnimation.setInterpolator(activity, android.R.anim.linear_interpolator);
         loadingImg.startAnimation(rotateAnimation);
       }
       LinearLayout.LayoutParams loadingImageParams = new LinearLayout.LayoutParams(AdHelper.dip2px(activity, 60), AdHelper.dip2px(activity, 60));
       loadingImageParams.gravity = Gravity.CENTER;
       loadingLinearLayout.addView(loadingImg, loadingImageParams);
       progressText = new TextView(activity);
       progressText.setTextSize(18.0f);
       progressText.setTextColor(Color.WHITE);
       progressText.setText("0%");
       LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
           LinearLayout.LayoutParams.WRAP_CONTENT);
       progressParams.gravity = Gravity.CENTER;
       loadingLinearLayout.addView(progressText, progressParams);
       ImageView loadingCloseButton = new ImageView(activity);
       loadingCloseButton.setBackgroundDrawable(AdHelper.getDrawable("zplayad_media_close", activity));
       // Does nothing once the video plays; while loading it marks the ad closed, sends the
       // download-close report and listener event, then dismisses the dialog built by show().
       loadingCloseButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
           if (player != null && player.isPlaying()) {
             return;
           }
           markClosed(MediaAD.this);
           reportDownloadClose(MediaAD.this);
           dialog.cancel();
           rootLayout.removeAllViews();
         }
       });
       FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(AdHelper.dip2px(activity, 35), AdHelper.dip2px(activity, 35));
       closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
       closeParams.rightMargin = AdHelper.dip2px(activity, 6);
       closeParams.topMargin = AdHelper.dip2px(activity, 6);
       loadingLayout.addView(loadingCloseButton, closeParams);
       holder.addCallback(new SurfaceHolder.Callback() {
         @Override
         public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
         }

         @Override
         public final void surfaceCreated(SurfaceHolder holder) {
           // The player can draw only onto a surface that exists, so the display is attached when
           // the surface is created.
           player.setDisplay(holder);
         }

         @Override
         public final void surfaceDestroyed(SurfaceHolder holder) {
           LogUtil.info("MediaAD", "surfaceDestroyed Surface销毁");
         }
       });
       // Older platform versions need push buffers for MediaPlayer output.
       holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
       player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
         @Override
         public final void onCompletion(MediaPlayer mp) {
           // While the host has paused the ad, the completion is dropped and none of the steps
           // below run.
           if (!visible) {
             return;
           }
           LogUtil.info("MediaAD", "播放完成");
           if (!completed) {
             reportComplete(MediaAD.this);
           }
           markCompleted(MediaAD.this);
           // Removing the player layer uncovers the web panel. reportEnd sends only if the page
           // has also loaded; otherwise AdWebViewClient sends it when loading finishes.
           rootLayout.removeView(playerLayout);
           markPlaybackCompleted(MediaAD.this);
           reportEnd(MediaAD.this);
           countdownActive = false;
         }
       });
       player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
         @Override
         public final boolean onError(MediaPlayer mp, int what, int extra) {
           LogUtil.info("MediaAD", "Play Error:::onError called");
           switch (what) {
           case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
             LogUtil.info("MediaAD", "Play Error:::MEDIA_ERROR_SERVER_DIED");
             break;
           case MediaPlayer.MEDIA_ERROR_UNKNOWN:
             LogUtil.info("MediaAD", "Play Error:::MEDIA_ERROR_UNKNOWN");
             break;
           }
           // Returning false makes MediaPlayer call the completion listener next, so an error ends
           // through the same path as a finished video.
           return false;
         }
       });
       player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
         @Override
         public final boolean onInfo(MediaPlayer mp, int what, int extra) {
           return false;
         }
       });
       player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
         @Override
         public final void onPrepared(MediaPlayer mp) {
           videoWidth = player.getVideoWidth();
           videoHeight = player.getVideoHeight();
           // The larger of the two size ratios fits the video inside the display with its aspect
           // kept: a 640x360 video on a 1280x1920 display gives max(0.5, 0.1875) = 0.5, so the
           // surface becomes 1280x720, centred.
           float ratio = Math.max((float) videoWidth / display.getWidth(), (float) videoHeight / display.getHeight());
           videoWidth = (int) Math.ceil(videoWidth / ratio);
           videoHeight = (int) Math.ceil(videoHeight / ratio);
           FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(videoWidth, videoHeight, Gravity.CENTER);
           surfaceView.setLayoutParams(lp);
           // Status becomes STATUS_PLAYING only once playback starts; the loading overlay comes
           // off after the controls are shown, and the countdown starts last.
           player.start();
           onAdDisplayed();
           status = AdStatus.STATUS_PLAYING;
           showControls();
           playerLayout.removeView(loadingLayout);
           startCountdown(MediaAD.this);
         }
       });
       player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
         @Override
         public final void onSeekComplete(MediaPlayer mp) {
           LogUtil.info("MediaAD", "Seek Completion onSeekComplete called");
         }
       });
       player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
         @Override
         public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
           LogUtil.info("MediaAD", "Video Size Change onVideoSizeChanged called");
         }
       });
     } else {
       layout = null;
     }
     return layout;
   }

   /**
    * Handles the landing page close: tells the listener "page close", sends the page-close
    * trackers, dismisses the dialog, clears the layout and deletes the downloaded video. Needs
    * adResponse, dialog and rootLayout set by a request and show().
    */
   static void closeFromLandingPage(MediaAD ad) {
     if (ad.listener != null) {
       ad.listener.onAdClosed("page close");
     }
     if (ad.activity != null) {
       String[] closeUrls = ad.adResponse.getPageCloseTrackers();
       ReportSender.sendTrackers(ad.activity, closeUrls, ad.adResponse.getTrackingData(),
           new ReportEntity(PrefsUtil.getString(ad.activity, "media_appKey"),
               PrefsUtil.getString(ad.activity, "media_uuid"), ad.adResponse.getAdId(), ad.adResponse.getCreativeId(),
               ad.adResponse.getSlotId(), 3, 1, 9999, 1, PrefsUtil.getString(ad.activity, "media_initBackData"),
               ad.adResponse.getRequestBackData(), ad.adResponse.getBidId(), ad.adResponse.getSourceId(), null,
               ad.adResponse.getExtraData()));
     }
     ad.dialog.cancel();
     ad.rootLayout.removeAllViews();
     if (ad.adResponse != null) {
       // Removes the video file whose path onUrlReady stored, if it is still on disk.
       String cacheFile = ad.adResponse.getVideoPath();
       File vf = new File(cacheFile);
       if (vf.exists()) {
         vf.delete();
       }
     }
   }

   /**
    * Shows the full play time first, e.g. "15s" for "15", then hands counting to a PlayCountdown
    * thread. A non-numeric play time makes Integer.valueOf throw NumberFormatException.
    */
   static void startCountdown(MediaAD ad) {
     ad.countdownActive = false;
     int playTime = Integer.valueOf(ad.adResponse.getPlayTime());
     ad.countdownText.setText(String.valueOf(playTime) + "s");
     new Thread(new PlayCountdown(ad, playTime)).start();
   }

   /**
    * Sends the complete trackers; the completed flag in onCompletion keeps it to once per request.
    */
   static void reportComplete(MediaAD ad) {
     if (ad.activity != null) {
       String[] completionTrackerUrl = ad.adResponse.getCompleteTrackers();
       ReportSender.sendTrackers(ad.activity, completionTrackerUrl, ad.adResponse.getTrackingData(),
           new ReportEntity(PrefsUtil.getString(ad.activity, "media_appKey"),
               PrefsUtil.getString(ad.activity, "media_uuid"), ad.adResponse.getAdId(), ad.adResponse.getCreativeId(),
               ad.adResponse.getSlotId(), 1, 1, 9999, 1, PrefsUtil.getString(ad.activity, "media_initBackData"),
               ad.adResponse.getRequestBackData(), ad.adResponse.getBidId(), ad.adResponse.getSourceId(), null,
               ad.adResponse.getExtraData()));
     }
   }

   /**
    * Sends the play trackers; the ReportEntity is built like the other reports, with only the
    * tracker list and event code differing.
    */
   static void reportPlay(MediaAD ad) {
     if (ad.activity != null) {
       String[] playTrackerUrl = ad.adResponse.getPlayTrackers();
       ReportSender.sendTrackers(ad.activity, playTrackerUrl, ad.adResponse.getTrackingData(),
           new ReportEntity(PrefsUtil.getString(ad.activity, "media_appKey"),
               PrefsUtil.getString(ad.activity, "media_uuid"), ad.adResponse.getAdId(), ad.adResponse.getCreativeId(),
               ad.adResponse.getSlotId(), 2, 1, 9999, 1, PrefsUtil.getString(ad.activity, "media_initBackData"),
               ad.adResponse.getRequestBackData(), ad.adResponse.getBidId(), ad.adResponse.getSourceId(), null,
               ad.adResponse.getExtraData()));
     }
   }

   // Reported once, after playback has finished and the landing page has loaded.
   static void reportEnd(MediaAD ad) {
     // AdWebViewClient and onCompletion both call this, and whichever event comes second passes
     // the check: with the page loaded at 5 s and playback ending at 15 s, onCompletion sends it.
     // The flag is set before sending, so later calls do nothing.
     if (ad.activity != null && ad.playbackCompleted && ad.pageLoaded && !ad.completionReported) {
       ad.completionReported = true;
       String[] trackersUrl = ad.adResponse.getEndTrackers();
       ReportSender.sendTrackers(ad.activity, trackersUrl, ad.adResponse.getTrackingData(),
           new ReportEntity(PrefsUtil.getString(ad.activity, "media_appKey"),
               PrefsUtil.getString(ad.activity, "media_uuid"), ad.adResponse.getAdId(), ad.adResponse.getCreativeId(),
               ad.adResponse.getSlotId(), 4, 1, 9999, 1, PrefsUtil.getString(ad.activity, "media_initBackData"),
               ad.adResponse.getRequestBackData(), ad.adResponse.getBidId(), ad.adResponse.getSourceId(), null,
               ad.adResponse.getExtraData()));
     }
   }

   /**
    * Handles a close during download: tells the listener "download close" and sends the
    * download-close trackers.
    */
   static void reportDownloadClose(MediaAD ad) {
     if (ad.listener != null) {
       ad.listener.onAdClosed("download close");
     }
     if (ad.activity != null) {
       String[] closeUrls = ad.adResponse.getDownloadCloseTrackers();
       ReportSender.sendTrackers(ad.activity, closeUrls, ad.adResponse.getTrackingData(),
           new ReportEntity(PrefsUtil.getString(ad.activity, "media_appKey"),
               PrefsUtil.getString(ad.activity, "media_uuid"), ad.adResponse.getAdId(), ad.adResponse.getCreativeId(),
               ad.adResponse.getSlotId(), 3, 1, 9999, 1, PrefsUtil.getString(ad.activity, "media_initBackData"),
               ad.adResponse.getRequestBackData(), ad.adResponse.getBidId(), ad.adResponse.getSourceId(), null,
               ad.adResponse.getExtraData()));
     }
   }

   /**
    * Called by RewardReceiver with the broadcast's extras and passed on to the host's listener.
    */
   @Override
   public final void onReward(String rewardOrder, String rewardCt, String rewardName) {
     LogUtil.debug("MediaAD", "[奖励]:doderId=" + rewardOrder + " rewardCt=" + rewardCt + " rewardName=" + rewardName);
     if (listener != null) {
       listener.onReward(rewardOrder, rewardCt, rewardName);
     }
   }

   @Override
   public final void onAdFailed(String msg) {
     if (listener != null) {
       listener.onAdFailed(msg);
     }
   }

   /**
    * Called from onPrepared. Each call notifies the host's listener, but trackers go out only on
    * the first call of a request; the loop just logs each display tracker URL.
    */
   @Override
   public final void onAdDisplayed() {
     for (int i = 0; i < adResponse.getDisplayTrackers().length; i++) {
       Log.e("MediaAD", "DisplayCloseTrackerUrl" + adResponse.getDisplayTrackers()[i].toString());
     }
     if (listener != null) {
       listener.onAdDisplayed();
     }
     if (activity != null && !displayReported) {
       displayReported = true;
       String[] displayUrls = adResponse.getDisplayTrackers();
       ReportSender.sendTrackers(activity, displayUrls, adResponse.getTrackingData(),
           new ReportEntity(PrefsUtil.getString(activity, "media_appKey"),
               PrefsUtil.getString(activity, "media_uuid"), adResponse.getAdId(), adResponse.getCreativeId(),
               adResponse.getSlotId(), 0, 1, 9999, 1, PrefsUtil.getString(activity, "media_initBackData"),
               adResponse.getRequestBackData(), adResponse.getBidId(), adResponse.getSourceId(), null,
               adResponse.getExtraData()));
     }
   }

   @Override
   public final void onAdOpened() {
     if (listener != null) {
       listener.onAdOpened();
     }
   }

   @Override
   public final void onAdLoaded(String err) {
     if (listener != null) {
       listener.onAdLoaded(err);
     }
   }

   /**
    * Runs on every link tap in the landing page; unlike display, click trackers are sent for each
    * tap, with no once-only flag.
    */
   @Override
   public final void onAdClicked() {
     if (listener != null) {
       listener.onAdClicked();
     }
     if (activity != null) {
       String[] clickUrls = adResponse.getClickTrackers();
       ReportSender.sendTrackers(activity, clickUrls, adResponse.getTrackingData(),
           new ReportEntity(PrefsUtil.getString(activity, "media_appKey"),
               PrefsUtil.getString(activity, "media_uuid"), adResponse.getAdId(), adResponse.getCreativeId(),
               adResponse.getSlotId(), 5, 1, 9999, 1, PrefsUtil.getString(activity, "media_initBackData"),
               adResponse.getRequestBackData(), adResponse.getBidId(), adResponse.getSourceId(), null,
               adResponse.getExtraData()));
     }
   }

   /**
    * Close events go straight to listener.onAdClosed from closeFromLandingPage and
    * reportDownloadClose, so the ad's own method does nothing.
    */
   @Override
   public final void onAdClosed(String msg) {
   }

   /**
    * Marks the ad as destroyed so that callbacks and clicks stop, releases the player, then
    * unregisters the receiver. A failed unregister is logged and the flag stays set.
    */
   public final void destroy() {
     destroyed = true;
     LogUtil.info("MediaAD", "视频Destroy");
     // Nulling the released player makes pause(), resume() and the loading close button skip it.
     if (player != null) {
       player.release();
       player = null;
     }
     // receiverRegistered makes a second destroy skip unregisterReceiver, which throws
     // IllegalArgumentException for a receiver that is not registered.
     if (activity != null && receiverRegistered) {
       try {
         activity.unregisterReceiver(rewardReceiver);
         receiverRegistered = false;
       } catch (Exception e) {
         LogUtil.error("MediaAD", e.getMessage(), e);
       }
     }
   }

   // Shows the volume button and hides it again after a delay.
   final void showControls() {
     voiceButton.setVisibility(View.VISIBLE);
     // Each call starts a new ControlsAutoHide thread whose timestamp supersedes earlier ones, so
     // the button stays visible 3 s after the latest show.
     new Thread(new ControlsAutoHide(this)).start();
   }

   /**
    * Hiding is immediate, while showing also restarts the 3 s auto-hide.
    */
   final void toggleControls() {
     if (voiceButton.getVisibility() == View.VISIBLE) {
       voiceButton.setVisibility(View.GONE);
     } else {
       showControls();
     }
   }

   /**
    * True from a fill until show() moves the status on, and false after destroy.
    */
   public final boolean isRequested() {
     return (!destroyed) && (status == AdStatus.STATUS_REQUESTED);
   }

   /**
    * Sends a show-call event through the ADEventReport service before any check, even with no ad,
    * using empty ids and a fixed back-data string when adResponse is null; any exception there is
    * only logged. The ad itself opens only when not destroyed and in STATUS_REQUESTED.
    */
   public final void show() {
     try {
       Log.e("MediaAD", "adResponse.getRequestBackData()" + (adResponse == null ? null : adResponse.getRequestBackData()));
       ReportEntity entity = new ReportEntity(PrefsUtil.getString(activity, "media_appKey"),
           PrefsUtil.getString(activity, "media_uuid"), adResponse == null ? "" : adResponse.getAdId(),
           adResponse == null ? "" : adResponse.getSlotId(), 10, 1, 9999, 1,
           PrefsUtil.getString(activity, "media_initBackData"),
           adResponse == null ? "{\"adPrice\":\"\",\"adChannel\":\"\",\"sspId\":\"\",\"adType\":\"3\",\"adLocationID\":\"\"}"
               : adResponse.getRequestBackData(),
           adResponse == null ? "" : adResponse.getBidId(), adResponse == null ? "" : adResponse.getSourceId(), null,
           0L, 0L, 0, 0);
       Intent intent = new Intent(activity, ADEventReport.class);
       intent.putExtra("entity", entity);
       activity.startService(intent);
     } catch (Exception e) {
       LogUtil.error("MediaAD", "onIntersititialCallShow report error", e);
     }
     if (destroyed) {
       return;
     } else if (status != AdStatus.STATUS_REQUESTED) {
       LogUtil.info("MediaAD", "无请求");
       return;
     } else {
       // The dialog copies the host's full-screen state.
       int themeId = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
           ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
           : android.R.style.Theme_Translucent_NoTitleBar;
       // Neither back nor an outside touch closes the dialog, so dismissing it is left to the ad's
       // close buttons.
       Dialog dialog = new Dialog(activity, themeId);
       dialog.setCanceledOnTouchOutside(false);
       dialog.setCancelable(false);
       this.dialog = dialog;
       // The screen stays awake during playback.
       this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
       rootLayout = new FrameLayout(activity);
       FrameLayout layoutWebPanel = webPanel(activity);
       playerLayout = createPlayerLayout();
       FrameLayout.LayoutParams webPanelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
           FrameLayout.LayoutParams.MATCH_PARENT);
       // Added first, the web panel lies beneath the player layer, and the landing page shows once
       // playerLayout is removed.
       rootLayout.addView(layoutWebPanel, webPanelParams);
       FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
           FrameLayout.LayoutParams.MATCH_PARENT);
       rootLayout.addView(playerLayout, playerParams);
       Log.d("MediaAD", "adResponse.getEvUrl()" + (adResponse == null ? 1 : 0));
       this.dialog.setContentView(rootLayout);
       this.dialog.show();
       if (adResponse != null) {
         String videoUrl = adResponse.getVideoUrl();
         DownloadListener downloadListener = new DownloadListener() {
           @Override
           public final void onProgress(int percent) {
             progressText.setText(String.valueOf(percent) + "%");
           }

           @Override
           public final void onUrlReady(String videoPath) {
             // The landing HTML is loaded first, then the video is prepared asynchronously;
             // onPrepared starts playback later.
             adResponse.setVideoPath(videoPath);
             if (webView != null && adResponse != null) {
               webView.loadDataWithBaseURL(null, adResponse.getHtml(), "text/html", "UTF-8", null);
             }
             try {
               // A failure in setDataSource or prepareAsync only prints the trace, so the loading
               // overlay stays up until the user closes it.
               player.setDataSource(videoPath);
               player.prepareAsync();
             } catch (IllegalArgumentException e) {
               e.printStackTrace();
             } catch (IllegalStateException e) {
               e.printStackTrace();
             } catch (IOException e) {
               e.printStackTrace();
             }
           }
         };
         new Thread(new VideoDownload(this, videoUrl, downloadListener)).start();
       }
       // Setting STATUS_DOWNLOADING makes a second show() return at the status check.
       onAdOpened();
       status = AdStatus.STATUS_DOWNLOADING;
     }
   }

   /**
    * Builds the landing panel: a WebView with JavaScript on, caching off and a wide viewport in
    * overview mode to fit the page to the screen, plus a close button top right and a replay
    * button top left. The WebView goes into the field that onUrlReady loads. Returns null for a
    * null context.
    */
   final FrameLayout webPanel(Activity context) {
     if (context == null) {
       return null;
     }
     FrameLayout layout = new FrameLayout(context);
     WebView webView = new WebView(context);
     this.webView = webView;
     WebSettings ws = this.webView.getSettings();
     ws.setJavaScriptEnabled(true);
     ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
     ws.setSupportZoom(false);
     ws.setBuiltInZoomControls(false);
     ws.setUseWideViewPort(false);
     webView.setHorizontalScrollbarOverlay(false);
     webView.setHorizontalScrollBarEnabled(false);
     ws.setJavaScriptCanOpenWindowsAutomatically(true);
     // These later calls override the earlier false values: built-in zoom ends enabled with its
     // on-screen controls hidden from API 11, and the wide viewport ends enabled.
     ws.setBuiltInZoomControls(true);
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
       ws.setDisplayZoomControls(false);
     }
     ws.setUseWideViewPort(true);
     ws.setLoadWithOverviewMode(true);
     FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
         FrameLayout.LayoutParams.MATCH_PARENT);
     layout.addView(webView, lp);
     layout.setBackgroundColor(Color.BLACK);
     // AdWebViewClient handles link taps and tracks when the page has loaded.
     webView.setWebViewClient(new AdWebViewClient());
     ImageView closeButton = new ImageView(context);
     closeButton.setBackgroundDrawable(AdHelper.getDrawable("zplayad_media_close", context));
     closeButton.setOnClickListener(new PageCloseClick(this));
     FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(AdHelper.dip2px(activity, 35), AdHelper.dip2px(activity, 35));
     closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
     closeParams.rightMargin = AdHelper.dip2px(activity, 6);
     closeParams.topMargin = AdHelper.dip2px(activity, 6);
     layout.addView(closeButton, closeParams);
     ImageView replayButton = new ImageView(context);
     replayButton.setBackgroundDrawable(AdHelper.getDrawable("zplayad_media_replay", context));
     replayButton.setOnClickListener(new ReplayClick(this));
     FrameLayout.LayoutParams replayParams = new FrameLayout.LayoutParams(AdHelper.dip2px(activity, 35), AdHelper.dip2px(activity, 35));
     replayParams.gravity = Gravity.TOP | Gravity.LEFT;
     replayParams.leftMargin = AdHelper.dip2px(activity, 6);
     replayParams.topMargin = AdHelper.dip2px(activity, 6);
     layout.addView(replayButton, replayParams);
     return layout;
   }

   public final void pause() {
     // visible is cleared even when nothing plays, so a completion arriving while paused is
     // ignored.
     visible = false;
     if (player != null && player.isPlaying()) {
       player.pause();
       pausedByHost = true;
     }
   }

   public final void requestAd() {
     if (!destroyed) {
       long now = System.currentTimeMillis();
       // A future mediawaketime from a rate-limit reply blocks the request: a 1800 s sleep set at
       // 12:00 fails every request until 12:30.
       long mediawaketime = PrefsUtil.getLong(activity, "mediawaketime");
       if (now < mediawaketime) {
         onAdFailed("睡眠");
         return;
       }
       // Clearing status and every per-request flag lets a new ad send its display, complete and
       // end reports again.
       status = AdStatus.STATUS_NULL;
       completed = false;
       closed = false;
       playbackCompleted = false;
       pageLoaded = false;
       completionReported = false;
       displayReported = false;
       if (destroyed) {
         return;
       } else if (activity == null) {
         onAdFailed("");
       } else {
         activity.getSharedPreferences("zplayad", Context.MODE_PRIVATE);
         RequestParams params = new RequestParams(AdConfig.getRequestUrl(), activity);
         // On a fill the reply sets adResponse and STATUS_REQUESTED (see MediaResponseHandler).
         new MediaRequestTask(this, params).execute();
       }
     }
   }

   public final void resume() {
     // Restarts only a video that pause() itself stopped; visible is set true in any case.
     visible = true;
     if (player != null && pausedByHost) {
       pausedByHost = false;
       player.start();
     }
   }
 }
