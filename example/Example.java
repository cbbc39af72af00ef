/*
 * Drives each SDK class through the calls a host app would make, inside Robolectric, and prints
 * what comes back under a numbered job label. run calls the jobs in a fixed order. The version
 * command and the 4399 splash run before any Activity exists. One Activity then goes to the three
 * context holders and serves the pay, Pangle, UMeng and video jobs. Last, a local AdServer is
 * started, its URL is published through the galrovel.server system property that SdkConfig reads,
 * and a fresh Activity serves the Galrovel splash and media jobs. Shared helpers close or tap the
 * latest dialog, read the newest log line, read private fields by reflection and pump the main
 * looper while background threads finish.
 */
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.DownloadManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.SDKBanner;
import com.bytedance.sdk.openadsdk.SDKInit;
import com.bytedance.sdk.openadsdk.SDKInter;
import com.dorletor.extend.umeng.UMengShare;
import com.dorletor.life11.wxapi.WXEntryActivity;
import com.galrovel.android.sdk.zplayad.GalrovelAD;
import com.galrovel.android.sdk.zplayad.ads.s.SplashAD;
import com.galrovel.android.sdk.zplayad.ads.s.SplashADListener;
import com.galrovel.android.sdk.zplayad.media.ads.media.MediaAD;
import com.galrovel.android.sdk.zplayad.media.ads.media.MediaADListener;
import com.galrovel.android.sdk.zplayad.media.module.service.ADEventReport;
import com.umeng.socialize.UMShareAPI;

import cn.m4399.operate.OperateCenterConfig;
import kengsdk.dorletor.extension.ExtensionHandler;
import lib.core.libpay4399.SDKPay;
import standin.AdServer;
import standin.WebEngine;
import zygame.config.PublicizesPlatformConfig;
import zygame.core.KengSDK;
import zygame.core.KengSDKEvents;
import zygame.data.ProductData;
import zygame.handler.PayHandler;
import zygame.handler.PublicizesHandler;
import zygame.listeners.PayListener;
import zygame.listeners.VideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import air.com.dorletor.life11.GetVersionCode;
import lib.core.libpay4399.Start4399;

/**
 * Does the hosts' part under Robolectric: creates the real classes, hands in what a host would,
 * starts each job and prints what comes back. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebEngine.class)
public class Example {

	/**
	 * Built in run and replaced before the Galrovel jobs; the ad, share and video jobs all read
	 * this field.
	 */
	private Activity activity;

	@Test
	public void run() throws Exception {
		// These two jobs need no Activity of their own making: GetVersionCode is a plain main, and
		// Start4399 builds its own screen.
		versionCommand();
		splash4399();
		// setup() takes the Activity through create, start and resume. The same instance is then
		// handed to all three context holders before the jobs that follow.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		zygame.utils.Utils.setContext(activity);
		zygame.ipk.general.RUtils.setContext(activity);
		kengsdk.dorletor.general.RUtils.setContext(activity);
		pay4399();
		pangleInit();
		panVideo();
		pangleBanner();
		pangleInter();
		pangleVideo();
		umengShare();
		yumiVideo();
		adViewVideo();
		AdServer server = new AdServer();
		System.setProperty("galrovel.server", server.getUrl());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		try {
			splashAd(server);
			mediaAd(server);
		} finally {
			// Stopped in finally, so the server is shut even when a Galrovel job throws.
			server.stop();
		}
	}

	private void versionCommand() {
		// print() rather than println, so whatever GetVersionCode prints lands on the same line as
		// this label.
		System.out.print("[1 GetVersionCode] ");
		GetVersionCode.main(new String[0]);
	}

	private void splash4399() throws InterruptedException {
		// Only create() is run, so the screen is never started or resumed.
		Start4399 screen = Robolectric.buildActivity(Start4399.class).create().get();
		ViewGroup content = screen.findViewById(android.R.id.content);
		// Assumes the first child of the content view is a ViewGroup whose first child is the
		// TextView being shown.
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// Key code 4 is KeyEvent.KEYCODE_BACK; both the onKeyDown result and isFinishing are
		// printed at once.
		print("2 Start4399", "shows \"" + text.getText() + "\"; Back swallowed: " + screen.onKeyDown(4, null)
				+ "; finished at once: " + screen.isFinishing());
		// Real time, not looper time: 3100 ms leaves 100 ms beyond the 3000 ms that the next print
		// reports.
		Thread.sleep(3100);
		print("2 Start4399", "finished after 3000 ms: " + screen.isFinishing());
	}

	private void pay4399() {
		String job = "3 SDKPay";
		// Products 1 and 2 are registered; id 99 in the loop below is deliberately left without an
		// entry.
		PayHandler.getInstance().payCodes.put(1, new ProductData("60钻石", 6.5f));
		PayHandler.getInstance().payCodes.put(2, new ProductData("月卡", 30f));
		// The listener is stored in KengSDKEvents and read back for onInit, so SDKPay gets the
		// same instance a host would register.
		KengSDKEvents._setPayListener(new PayListener() {
			@Override
			public void onPostPay(boolean success, int productId) {
				print(job, "pay listener: onPostPay(" + success + ", " + productId + ")");
			}

			@Override
			public void onPostError(int code, String message) {
				print(job, "pay listener: onPostError(" + code + ", " + message + ")");
			}
		});
		SDKPay pay = new SDKPay();
		pay.onInit(KengSDKEvents._getPayListener());
		OperateCenterConfig config = OperateCenterConfig.getCurrent();
		print(job, "init: game key " + config.getGameKey() + ", game name " + config.getGameName() + ", orientation " + config.getOrientation());
		for (int productId : new int[]{1, 2, 99}) {
			// The current log count marks where this purchase starts, so the sublist below holds
			// only the lines logged during pay(productId).
			int mark = ShadowLog.getLogs().size();
			pay.pay(productId);
			print(job, "pay(" + productId + "): " + ShadowLog.getLogs().subList(mark, ShadowLog.getLogs().size()).stream().map(log -> log.msg).toList());
			// Gives posted work 300 ms of looper time before the next purchase.
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		}
		// Test pay is switched on for this single purchase and off again after it, so later jobs
		// run with it off.
		KengSDK.getInstance().setTestPay(true);
		pay.pay(2);
		print(job, "test pay(2): toast \"" + ShadowToast.getTextOfLatestToast() + "\", " + lastLog("SingleOperateCenter"));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		KengSDK.getInstance().setTestPay(false);
		pay.onDestroy();
		print(job, "destroyed");
	}

	private void pangleInit() {
		// Only the constructor's side effect matters: the static ttAdManager it leaves behind is
		// read on the next line.
		new SDKInit();
		print("5 SDKInit", "Pangle initialised: app id " + SDKInit.ttAdManager.getConfig().getAppId() + ", app name " + SDKInit.ttAdManager.getConfig().getAppName());
		// Registered during job 5, but its output is labelled 8 because the Pangle SDKVideo in job
		// 8 is what triggers it.
		zygame.ipk.service.VideoAdService.setCallback(new zygame.ipk.service.VideoAdService.Callback() {
			@Override
			public void onStart() {
				print("8 SDKVideo", "video service: ready");
			}

			@Override
			public void onReward() {
				print("8 SDKVideo", "video service: reward");
			}
		});
	}

	private void panVideo() {
		String job = "4 libadpan.SDKVideo";
		// The "pan" plan must exist before the SDKVideo is built; it carries the video slot id and
		// a reward amount of 10.
		PublicizesHandler.getInstance().plans.put("pan", new PublicizesPlatformConfig(Map.of("PAN_VIDEO", "pan_video", "PAN_VIDEO_REWARDAMOUNT", "10")));
		lib.core.libadpan.SDKVideo video = new lib.core.libadpan.SDKVideo();
		video.onInit(new VideoAdListener() {
			@Override
			public void onShow() {
				print(job, "listener: onShow");
			}

			@Override
			public void onReward() {
				print(job, "listener: onReward");
			}

			@Override
			public void onError(int code, String message) {
				print(job, "listener: onError(" + code + ", " + message + ")");
			}
		});
		// isLoaded is sampled three times: after init, after a show and close, and after 3000 ms
		// of looper time.
		print(job, "isLoaded after init: " + video.isLoaded());
		video.onShow();
		closeAd();
		print(job, "isLoaded after show: " + video.isLoaded());
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		print(job, "isLoaded 3000 ms later: " + video.isLoaded());
	}

	/**
	 * Shared by jobs 6 to 8; each callback prints under the job label it was created with.
	 */
	private zygame.ipk.ad.AdListener ipkListener(String job) {
		return new zygame.ipk.ad.AdListener() {
			@Override
			public void onError(String message) {
				print(job, "listener: onError(" + message + ")");
			}

			@Override
			public void onShow() {
				print(job, "listener: onShow");
			}

			@Override
			public void onDismissed() {
				print(job, "listener: onDismissed");
			}

			@Override
			public void onClick() {
				print(job, "listener: onClick");
			}
		};
	}

	private void pangleBanner() {
		String job = "6 SDKBanner";
		SDKBanner banner = new SDKBanner(activity, ipkListener(job));
		// The container is the first view under the Activity's content frame; its size and
		// visibility are printed before any show.
		ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		print(job, "container " + container.getLayoutParams().width + "x" + container.getLayoutParams().height + ", visible " + (container.getVisibility() == View.VISIBLE));
		print(job, "show: " + banner.show() + ", banner attached " + (container.getChildCount() == 1));
		banner.close();
		print(job, "close: visible " + (container.getVisibility() == View.VISIBLE) + ", banner attached " + (container.getChildCount() == 1));
		print(job, "show again: " + banner.show() + ", banner attached " + (container.getChildCount() == 1));
		((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
		// The click above tapped the second child of the banner's first view, which the print
		// reports as dislike.
		print(job, "dislike: visible " + (container.getVisibility() == View.VISIBLE));
	}

	private void pangleInter() {
		String job = "7 SDKInter";
		// Shown three times: once followed by a click and a close, then twice in a row with no
		// close between, then closed.
		SDKInter inter = new SDKInter(activity, ipkListener(job));
		print(job, "show: " + inter.show());
		clickAd();
		closeAd();
		print(job, "show again: " + inter.show());
		print(job, "show a third time: " + inter.show());
		closeAd();
	}

	private void pangleVideo() {
		String job = "8 SDKVideo";
		com.bytedance.sdk.openadsdk.SDKVideo video = new com.bytedance.sdk.openadsdk.SDKVideo(activity, ipkListener(job));
		print(job, "show: " + video.show());
		clickAd();
		closeAd();
		print(job, "show again: " + video.show());
	}

	private void umengShare() throws InterruptedException {
		String job = "9 UMengShare";
		// Each share outcome prints with the code it was given; the callback is removed later to
		// see the path with no callback.
		ExtensionHandler.setShareCallBack(new ExtensionHandler.ShareCallBack() {
			@Override
			public void onSuccessful(int code) {
				print(job, "share callback: onSuccessful(" + code + ")");
			}

			@Override
			public void onFailure(int code) {
				print(job, "share callback: onFailure(" + code + ")");
			}

			@Override
			public void onCancel(int code) {
				print(job, "share callback: onCancel(" + code + ")");
			}
		});
		UMengShare share = new UMengShare(activity);
		print(job, "init: " + lastLog("UMGameAgent"));
		// The two arrays differ only in package name, own being the Activity's package, so the two
		// panels can be compared.
		String[] own = {activity.getPackageName(), "标题", "内容", "http://img.example/a.png", "http://game.example/"};
		String[] other = {"com.other.game", "标题", "内容", "http://img.example/a.png", "http://game.example/"};
		share.userAction("", "share", own);
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		print(job, "panel for own package: " + List.of(shadowOf(panel).getItems()));
		// Item 1 is chosen; its started-for-result intent is read next and reported as QQ.
		shadowOf(panel).clickOnItem(1);
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		print(job, "QQ chosen: started " + started.getPackage() + " with title " + started.getStringExtra(Intent.EXTRA_TITLE) + ", link " + started.getStringExtra("targetUrl"));
		// Hands the share result back as a host Activity would, once OK and once cancelled, to
		// reach the callback.
		share.onActivityResult(UMShareAPI.REQUEST_SHARE, Activity.RESULT_OK, null);
		share.userAction("", "share", other);
		panel = ShadowAlertDialog.getLatestAlertDialog();
		print(job, "panel for another package: " + List.of(shadowOf(panel).getItems()));
		shadowOf(panel).clickOnItem(0);
		share.onActivityResult(UMShareAPI.REQUEST_SHARE, Activity.RESULT_CANCELED, null);
		share.userAction("", "share", own);
		// Item 2 hands off to WeChat; its reply is simulated by building WXEntryActivity with
		// errCode 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)).setup().get();
		print("10 WXEntryActivity", "WeChat's answer handed on; screen finished: " + wx.isFinishing());
		// With the callback cleared, the outcome is read from the last KengSDK log line instead.
		ExtensionHandler.setShareCallBack(null);
		share.userAction("", "share", other);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		share.onActivityResult(UMShareAPI.REQUEST_SHARE, Activity.RESULT_OK, null);
		print(job, "with no callback registered: " + lastLog("KengSDK"));
		share.onResume();
		print(job, "onResume: " + lastLog("UMGameAgent"));
		share.onPause();
		print(job, "onPause: " + lastLog("UMGameAgent"));
	}

	/**
	 * Each call also replaces the static VideoAdService callback, so after job 12 builds its
	 * listener, job 11's callback no longer prints.
	 */
	private kengsdk.dorletor.ad.AdListener kengListener(String job) {
		kengsdk.dorletor.service.VideoAdService.setCallback(new kengsdk.dorletor.service.VideoAdService.Callback() {
			@Override
			public void onStart() {
				print(job, "video service: ready");
			}

			@Override
			public void onReward() {
				print(job, "video service: reward");
			}

			@Override
			public void onError() {
				print(job, "video service: error");
			}
		});
		return new kengsdk.dorletor.ad.AdListener() {
			@Override
			public void onClick() {
				print(job, "listener: onClick");
			}

			@Override
			public void onDownload() {
				print(job, "listener: onDownload");
			}

			@Override
			public void onActive() {
				print(job, "listener: onActive");
			}

			@Override
			public void onError(String message) {
				print(job, "listener: onError(" + message + ")");
			}

			@Override
			public void onDataResuest() {
				print(job, "listener: onDataResuest");
			}

			@Override
			public void onShow() {
				print(job, "listener: onShow");
			}
		};
	}

	private void yumiVideo() {
		String job = "11 Yumi VideoSDK";
		com.dorletor.ad.libadyumi.VideoSDK video = new com.dorletor.ad.libadyumi.VideoSDK(activity, kengListener(job));
		print(job, lastLog("YumiMedia"));
		// Runs work posted during construction before show is called.
		ShadowLooper.idleMainLooper();
		print(job, "show: " + video.show());
		clickAd();
		closeAd();
		video.resume();
		video.pause();
		video.destroy();
		print(job, "resume, pause, destroy reached the media: " + lastLog("YumiMedia"));
	}

	private void adViewVideo() {
		String job = "12 AdView SDKVideo";
		com.dorletor.libadadview.SDKVideo video = new com.dorletor.libadadview.SDKVideo(activity, kengListener(job));
		// show is called once before the looper runs and once after, to compare the two results.
		print(job, "show before received: " + video.show());
		ShadowLooper.idleMainLooper();
		print(job, "show: " + video.show());
		ShadowLooper.idleMainLooper();
		closeAd();
	}

	/**
	 * Filled by the splash listener and cleared by each splash() call, so it only ever holds
	 * events from the latest ad.
	 */
	private final List<String> splashEvents = new ArrayList<>();

	/**
	 * Each ad gets a fresh FrameLayout as the Activity's content view. The wait ends on the first
	 * listener event or on a URL loaded into the ad's WebView. webView is read once, right after
	 * the constructor, so if it is null then, only a listener event can end the wait.
	 */
	private SplashAD splash(int adLocationId) throws Exception {
		FrameLayout container = new FrameLayout(activity);
		activity.setContentView(container);
		splashEvents.clear();
		SplashAD ad = new SplashAD(activity, container, 3000, adLocationId, new SplashADListener() {
			@Override
			public void onSplashShow() {
				splashEvents.add("show");
			}

			@Override
			public void onSplashFailed(String msg) {
				splashEvents.add("failed: " + msg);
			}

			@Override
			public void onSplashClose() {
				splashEvents.add("close");
			}

			@Override
			public void onSplashClick() {
				splashEvents.add("click");
			}
		});
		WebView webView = (WebView) field(ad, "webView");
		waitFor(() -> !splashEvents.isEmpty() || webView != null && shadowOf(webView).getLastLoadedUrl() != null);
		return ad;
	}

	private void splashAd(AdServer server) throws Exception {
		String job = "13 SplashAD";
		// Runs before GalrovelAD.initialize, so no appKey is stored yet and a failure event is
		// expected.
		splash(1);
		print(job, "no appKey stored, init refused: " + splashEvents);
		boolean[] initialised = {false};
		// Initialisation reports back on the UI thread; if it never succeeds, waitFor gives up
		// after its 10 s limit and false is printed.
		GalrovelAD.initialize(activity, "app-key", success -> initialised[0] = success);
		waitFor(() -> initialised[0]);
		print(job, "app initialised the SDK with its appKey: " + initialised[0]);
		SplashAD ad = splash(1);
		WebView webView = (WebView) field(ad, "webView");
		print(job, "ad page requested and loading: " + shadowOf(webView).getLastLoadedUrl());
		WebEngine.load(webView, 100);
		// content is the FrameLayout that splash() set as the content view; the print counts the
		// views under its first child.
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		print(job, "page finished: " + splashEvents + ", views shown " + ((ViewGroup) content.getChildAt(0)).getChildCount());
		// A link carrying clickFlag=galrovel counts as an ad click; because the test device is not
		// on Wi-Fi, a confirmation dialog appears.
		WebEngine.tap(webView, "http://page/?clickFlag=galrovel");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		print(job, "download ad tapped off Wi-Fi: " + splashEvents + ", asks \"" + shadowOf(confirm).getMessage() + "\"");
		// Confirming the download posts work, so the looper runs before DownloadManager's queued
		// requests are counted.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		print(job, "confirmed: downloads queued " + shadowOf(downloads).getRequestCount());
		WebEngine.tap(webView, "http://page/other");
		print(job, "unmarked link ignored: " + splashEvents);
		// Waits until the countdown ends and close is reported; countdownView's text is printed as
		// it was left.
		waitFor(() -> splashEvents.contains("close"));
		print(job, "countdown ran out at \"" + ((TextView) field(ad, "countdownView")).getText() + "\": " + splashEvents);
		// Location 2 is the in-app browser case; the private paused flag is read while the browser
		// is open and again after it closes.
		ad = splash(2);
		webView = (WebView) field(ad, "webView");
		WebEngine.load(webView, 100);
		WebEngine.tap(webView, "http://page/?clickFlag=galrovel");
		print(job, "in-app browser ad tapped: " + splashEvents + ", countdown paused " + field(ad, "paused"));
		closeAd();
		print(job, "browser closed: countdown paused " + field(ad, "paused"));
		// Skips by calling onClick with the skip button; the 1500 ms real sleep gives the close
		// time to arrive.
		ad.onClick((View) field(ad, "skipButton"));
		Thread.sleep(1500);
		print(job, "skipped: " + splashEvents);
		// Location 13 is the case the print calls server-not-processing: any link counts as a
		// click, and the opened URI is read from the next started Activity.
		ad = splash(13);
		webView = (WebView) field(ad, "webView");
		WebEngine.load(webView, 100);
		WebEngine.tap(webView, "http://any.link/");
		print(job, "server does not process clicks, any link is a click: " + splashEvents + ", opened " + shadowOf(activity).getNextStartedActivity().getData());
		ad.destory();
		ad = splash(2);
		// The page load is driven with 50 instead of 100, then 3000 ms of looper time pass without
		// it finishing.
		WebEngine.load((WebView) field(ad, "webView"), 50);
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		print(job, "page not finished within 3000 ms: " + splashEvents);
		splash(9);
		print(job, "location without an ad: " + splashEvents);
		// 500 ms of real time lets report requests from background threads reach the server before
		// its log is read.
		Thread.sleep(500);
		List<String> reports = new ArrayList<>();
		for (String request : server.received) {
			if (request.startsWith("/report") || request.startsWith("/error")) {
				// Keeps each request up to its first space; for example "/report?a=1 HTTP/1.1"
				// becomes "/report?a=1". A request with no space would make substring throw.
				reports.add(request.substring(0, request.indexOf(' ')));
			}
		}
		print(job, "reports received by the ad server: " + reports);
	}

	/**
	 * Filled by the media listener and cleared by each media() call.
	 */
	private final List<String> mediaEvents = new ArrayList<>();

	/**
	 * Builds a MediaAD for the slot, requests an ad and waits until at least one listener event
	 * arrives.
	 */
	private MediaAD media(String slot) throws Exception {
		mediaEvents.clear();
		MediaAD ad = new MediaAD(activity, slot, new MediaADListener() {
			@Override
			public void onReward(String orderId, String rewardCt, String rewardName) {
				mediaEvents.add("reward " + rewardCt + " " + rewardName);
			}

			@Override
			public void onAdFailed(String msg) {
				mediaEvents.add("failed: " + msg);
			}

			@Override
			public void onAdDisplayed() {
				mediaEvents.add("displayed");
			}

			@Override
			public void onAdOpened() {
				mediaEvents.add("opened");
			}

			@Override
			public void onAdLoaded(String msg) {
				mediaEvents.add("loaded");
			}

			@Override
			public void onAdClicked() {
				mediaEvents.add("clicked");
			}

			@Override
			public void onAdClosed(String msg) {
				mediaEvents.add("closed: " + msg);
			}
		});
		ad.requestAd();
		waitFor(() -> !mediaEvents.isEmpty());
		return ad;
	}

	private void mediaAd(AdServer server) throws Exception {
		String job = "14 MediaAD";
		// Every media source reports a 15000 ms duration, which matches the 15 s of looper time
		// advanced later to play to the end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
		MediaAD ad = media("video-2");
		// The first media request also initialises the SDK; the wait is for media_uuid to appear
		// in its preferences.
		waitFor(() -> !prefsValue("media_uuid").isEmpty());
		print(job, "SDK initialised with the stored key, uuid stored: " + !prefsValue("media_uuid").isEmpty());
		print(job, "request: " + mediaEvents + ", requested " + ad.isRequested());
		ad.show();
		Intent report = shadowOf(activity).getNextStartedService();
		// Robolectric records started services without running them, so the reporting service is
		// built and started here with the captured intent.
		Robolectric.buildService(ADEventReport.class, report).create().startCommand(0, 1);
		print(job, "show reported through " + report.getComponent().getShortClassName() + ": " + mediaEvents);
		WebView webView = (WebView) field(ad, "webView");
		// The landing page is fed in through loadDataWithBaseURL once downloaded, so the wait is
		// for that call before the load is driven.
		waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		WebEngine.load(webView, 100);
		ShadowLooper.idleMainLooper();
		TextView countdown = (TextView) field(ad, "countdownText");
		View voice = (View) field(ad, "voiceButton");
		print(job, "downloaded, landing page loaded, playing: " + mediaEvents + ", countdown \"" + countdown.getText() + "\"");
		voice.performClick();
		// The first tap should mute, checked through the player's left volume being 0; the second
		// tap restores it.
		print(job, "volume button: muted " + (shadowOf((android.media.MediaPlayer) field(ad, "player")).getLeftVolume() == 0));
		voice.performClick();
		// Real sleep then a looper run; the controls are expected to hide 3000 ms after they were
		// shown.
		Thread.sleep(3100);
		ShadowLooper.idleMainLooper();
		print(job, "controls hidden 3000 ms after showing: " + (voice.getVisibility() == View.GONE));
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		waitFor(() -> mediaEvents.stream().anyMatch(e -> e.startsWith("reward")));
		print(job, "played to the end: " + mediaEvents);
		// page is the first child of rootLayout; its third child is tapped for replay and its
		// second child to close.
		ViewGroup page = (ViewGroup) ((ViewGroup) field(ad, "rootLayout")).getChildAt(0);
		page.getChildAt(2).performClick();
		print(job, "replay: player back over the page " + (((View) field(ad, "playerLayout")).getParent() != null));
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		WebEngine.tap(webView, "http://landing/");
		print(job, "link tapped: " + mediaEvents.get(mediaEvents.size() - 1) + ", in-app browser open " + ShadowDialog.getLatestDialog().isShowing());
		closeAd();
		page.getChildAt(1).performClick();
		print(job, "landing page closed: " + mediaEvents.get(mediaEvents.size() - 1) + ", dialog showing " + ((Dialog) field(ad, "dialog")).isShowing());
		ad.destroy();
		ad = media("video-1");
		ad.show();
		// The loading cover is the second child of playerLayout, and its second child is the close
		// control.
		ViewGroup loading = (ViewGroup) ((ViewGroup) field(ad, "playerLayout")).getChildAt(1);
		loading.getChildAt(1).performClick();
		print(job, "loading cover closed: " + mediaEvents);
		ad.destroy();
		// The slots "empty", "" and "sleep" cover no fill, a refused request and code 1007 in
		// turn.
		ad = media("empty");
		print(job, "no fill: " + mediaEvents);
		ad.destroy();
		ad = media("");
		print(job, "refused: " + mediaEvents);
		ad.destroy();
		ad = media("sleep");
		print(job, "1007: " + mediaEvents);
		// Cleared and requested again with no wait, so the print shows only what happened
		// synchronously before the wake time.
		mediaEvents.clear();
		ad.requestAd();
		print(job, "request before the wake time: " + mediaEvents);
		ad.destroy();
		Thread.sleep(500);
		List<String> trackers = new ArrayList<>();
		for (String request : server.received) {
			if (request.startsWith("/media/track") || request.startsWith("/media/event")) {
				// Drops the first 7 characters, the length of "/media/", and stops at the first
				// space: "/media/track?x=1 HTTP/1.1" becomes "track?x=1".
				trackers.add(request.substring(7, request.indexOf(' ')));
			}
		}
		print(job, "reports received by the ad server: " + trackers);
	}

	private String prefsValue(String key) {
		return com.galrovel.android.sdk.zplayad.media.util.prefs.PrefsUtil.getString(activity, key);
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so a field declared in a superclass
		// throws NoSuchFieldException.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Taps the placeholder ad in the latest dialog.
	 */
	static void clickAd() {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
	}

	/**
	 * Closes the latest dialog, as the user would.
	 */
	static void closeAd() {
		// Does nothing when there is no dialog or it is already hidden, but runs the looper either
		// way so dismiss listeners and posted work run.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The latest Android log line of the given tags.
	 */
	static String lastLog(String... tags) {
		// Scans from the newest entry back and returns the first one whose tag matches any given
		// tag, or null if none does.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (int i = logs.size() - 1; i >= 0; i--) {
			if (List.of(tags).contains(logs.get(i).tag)) {
				return logs.get(i).msg;
			}
		}
		return null;
	}

	static void print(String job, Object what) {
		System.out.println("[" + job + "] " + what);
	}

	/**
	 * Runs the main looper until the condition holds, waiting up to 10 s of real time for
	 * background threads.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 s in all. Timing out throws nothing; the method
		// simply returns after one last looper run, so callers must check the result themselves.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}
}
