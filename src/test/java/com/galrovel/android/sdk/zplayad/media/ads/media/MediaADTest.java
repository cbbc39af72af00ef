/*
 * Drives MediaAD, a rewarded video ad, against the AdServer set through the galrovel.server
 * property, with WebEngine shadowing its web view and ShadowMediaPlayer reporting every media
 * source as 15000 ms long. setUp stores the app key in the zplayad preferences. create records
 * listener calls into the ordered events list and keeps each ad so tearDown destroys it before
 * stopping the server. A typical test calls request to load a fill and play to show it and finish
 * its page load, then advances looper time to run the countdown and reads the server's reports
 * with SplashADTest's helpers.
 */
package com.galrovel.android.sdk.zplayad.media.ads.media;

import static com.galrovel.android.sdk.zplayad.ads.s.SplashADTest.assertHolds;
import static com.galrovel.android.sdk.zplayad.ads.s.SplashADTest.received;
import static com.galrovel.android.sdk.zplayad.ads.s.SplashADTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galrovel.android.sdk.zplayad.media.model.AdResponse;
import com.galrovel.android.sdk.zplayad.media.module.service.ADEventReport;
import com.galrovel.android.sdk.zplayad.media.util.prefs.PrefsUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.AdServer;
import standin.WebEngine;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebEngine.class)
public class MediaADTest {

	private final List<String> events = new ArrayList<>();
	private final List<MediaAD> ads = new ArrayList<>();
	private AdServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new AdServer();
		System.setProperty("galrovel.server", server.getUrl());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.getSharedPreferences("zplayad", 0).edit().putString("key", "app-key").commit();
		// MediaInfo(15000, 0) means a 15000 ms duration and no preparation delay, so the countdown
		// starts at 15s and 15 s of looper time plays to the end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
	}

	@After
	public void tearDown() {
		// Destroys every ad that was created, including those a test never destroyed itself.
		for (MediaAD ad : ads) {
			ad.destroy();
		}
		server.stop();
	}

	private MediaAD create(String slot) {
		MediaAD ad = new MediaAD(activity, slot, new MediaADListener() {
			@Override
			public void onReward(String orderId, String rewardCt, String rewardName) {
				events.add("reward " + rewardCt + " " + rewardName);
			}

			@Override
			public void onAdFailed(String msg) {
				events.add("failed " + msg);
			}

			@Override
			public void onAdDisplayed() {
				events.add("displayed");
			}

			@Override
			public void onAdOpened() {
				events.add("opened");
			}

			@Override
			public void onAdLoaded(String msg) {
				events.add("loaded");
			}

			@Override
			public void onAdClicked() {
				events.add("clicked");
			}

			@Override
			public void onAdClosed(String msg) {
				events.add("closed " + msg);
			}
		});
		ads.add(ad);
		return ad;
	}

	private MediaAD request(String slot) throws InterruptedException {
		MediaAD ad = create(slot);
		// Cleared after construction so that only events caused by requestAd are waited on and
		// asserted.
		events.clear();
		ad.requestAd();
		// Waits for the first listener event, whether loaded or failed.
		waitFor(() -> !events.isEmpty());
		return ad;
	}

	private static WebView webView(MediaAD ad) throws Exception {
		// webView is read by reflection, while other fields such as player and status are read
		// directly.
		Field field = MediaAD.class.getDeclaredField("webView");
		field.setAccessible(true);
		return (WebView) field.get(ad);
	}

	private WebView play(MediaAD ad) throws Exception {
		ad.show();
		WebView webView = webView(ad);
		// show() hands the web view its page through loadDataWithBaseURL, possibly after
		// background work, so this waits for that call before reporting progress 100.
		waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		WebEngine.load(webView, 100);
		ShadowLooper.idleMainLooper();
		return webView;
	}

	@Test
	public void aFillIsShownPlayedRewardedReplayedAndClosed() throws Exception {
		MediaAD ad = request("video-2");
		// The request stores media_uuid in preferences off the main thread, so this waits until it
		// is non-empty.
		waitFor(() -> !PrefsUtil.getString(activity, "media_uuid").isEmpty());
		assertTrue(ad.isRequested());
		WebView webView = play(ad);
		shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
		// Finishing the page starts the ADEventReport service and puts the ad into the playing
		// status.
		assertEquals(ADEventReport.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(MediaAD.AdStatus.STATUS_PLAYING, ad.status);
		assertEquals("15s", ad.countdownText.getText().toString());
		// The voice button mutes the player, so its left volume drops to 0.
		ad.voiceButton.performClick();
		assertEquals(0f, shadowOf(ad.player).getLeftVolume(), 0f);
		// 15 s of looper time plays the whole 15000 ms video, which ends with the reward event
		// (amount 1, name "reward") and removes playerLayout from its parent.
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		waitFor(() -> events.size() == 4);
		assertEquals(List.of("loaded", "opened", "displayed", "reward 1 reward"), events);
		assertNull(ad.playerLayout.getParent());
		// The downloaded video file stays on disk until the end page is closed, and the close
		// deletes it.
		File video = new File(ad.adResponse.getVideoPath());
		assertTrue(video.exists());
		ViewGroup page = (ViewGroup) ad.rootLayout.getChildAt(0);
		// On the end page child 2 replays the video; child 1, clicked after the replay, closes
		// with the "page close" reason.
		page.getChildAt(2).performClick();
		assertTrue(ad.player.isPlaying());
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		page.getChildAt(1).performClick();
		assertEquals("closed page close", events.get(events.size() - 1));
		assertFalse(ad.dialog.isShowing());
		assertFalse(video.exists());
		// Each of these track events reaches the server exactly once, even though the video played
		// twice.
		for (String event : new String[]{"display", "complete", "end", "play", "pageClose"}) {
			assertEquals(event, 1, received(server, "/media/track/" + event).size());
		}
		assertFalse(ShadowLog.getLogsForTag("MediaAD").stream().anyMatch(log -> log.msg.equals("过1秒后再次检测进度")));
		MediaPlayer player = ad.player;
		ad.destroy();
		// destroy releases the player, leaving it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void theLoadingCoversCloseReportsADownloadClose() throws Exception {
		MediaAD ad = request("video-2");
		// Showing before the video page has loaded leaves a loading cover in playerLayout; the
		// nested child clicked next is its close control, which reports "download close".
		ad.show();
		((ViewGroup) ad.playerLayout.getChildAt(1)).getChildAt(1).performClick();
		assertEquals(List.of("loaded", "opened", "closed download close"), events);
		assertFalse(ad.dialog.isShowing());
		assertEquals(1, received(server, "/media/track/downloadClose").size());
		// Waits up to 2 s to confirm that no display event follows the close and no
		// /media/track/display request is sent.
		long end = System.currentTimeMillis() + 2000;
		waitFor(() -> events.contains("displayed") || System.currentTimeMillis() > end);
		assertEquals(List.of("loaded", "opened", "closed download close"), events);
		assertFalse(server.received.stream().anyMatch(request -> request.startsWith("/media/track/display ")));
	}

	@Test
	public void linkTapsReportTheClickThenOpenTheSystemBrowserOrConfirmADownload() throws Exception {
		WebView webView = play(request("video-3"));
		// For video-3 a tapped link reports a click and opens the system browser at the server's
		// landing URL, not at the tapped one.
		WebEngine.tap(webView, "http://landing/");
		assertEquals("clicked", events.get(events.size() - 1));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(server.getUrl() + "/landing", opened.getDataString());
		assertEquals(1, received(server, "/media/track/click").size());
		// For video-1 the same tap asks for confirmation in an alert dialog.
		WebEngine.tap(play(request("video-1")), "http://landing/");
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void requestsFailOnNoFillAServerErrorA1007SleepAndNoConnection() throws Exception {
		request("empty");
		assertEquals(List.of("failed 无填充"), events);
		// An empty slot id fails with "slotId is empty".
		request("");
		assertEquals(List.of("failed slotId is empty"), events);
		MediaAD ad = request("sleep");
		assertTrue(events.get(0).startsWith("failed 达到请求上限"));
		// The sleep answer stores a wake time 1800000 ms ahead; the lower bound leaves 10 s for
		// the time the test itself takes.
		long wake = PrefsUtil.getLong(activity, "mediawaketime") - System.currentTimeMillis();
		assertTrue(wake > 1790_000 && wake <= 1800_000);
		events.clear();
		// While the wake time lies ahead, requestAd fails at once and synchronously, so no wait is
		// needed before the assertion.
		ad.requestAd();
		assertEquals(List.of("failed 睡眠"), events);
		// With the wake time reset to 0 and the server stopped, the next request fails on the
		// connection with an empty message.
		PrefsUtil.putLong(activity, "mediawaketime", 0);
		server.stop();
		request("video-2");
		assertEquals(List.of("failed "), events);
	}

	@Test
	public void pauseAndResumeRestartOnlyTheirOwnPauseAndDestroyStopsTheReward() throws Exception {
		MediaAD ad = request("video-2");
		play(ad);
		// pause stops the player and freezes the countdown text, which assertHolds checks over 1.5
		// s.
		ad.pause();
		assertFalse(ad.player.isPlaying());
		String shown = assertHolds(ad.countdownText);
		ad.resume();
		assertTrue(ad.player.isPlaying());
		waitFor(() -> !shown.equals(ad.countdownText.getText().toString()));
		assertNotEquals(shown, ad.countdownText.getText().toString());
		// After a pause not made through ad.pause, resume leaves the player stopped, so resume
		// restarts only what its own pause stopped.
		ad.player.pause();
		ad.resume();
		assertFalse(ad.player.isPlaying());
		ad.destroy();
		// After destroy, a REWARD broadcast to this package produces no reward event.
		activity.sendBroadcast(new Intent("com.galrovel.android.action.REWARD").setPackage(activity.getPackageName()));
		ShadowLooper.idleMainLooper();
		assertFalse(events.stream().anyMatch(event -> event.startsWith("reward")));
	}

	@Test
	public void displayTrackersAreReadOverTheirOwnLength() throws Exception {
		MediaAD ad = create("video-2");
		// The response has a two-item downloadClose tracker list and no display list;
		// onAdDisplayed must still reach the listener exactly once.
		ad.adResponse = new AdResponse(new JSONObject("{\"trackers\":{\"downloadClose\":[\"a\",\"b\"]}}"));
		ad.onAdDisplayed();
		assertEquals(List.of("displayed"), events);
	}

	@Test
	public void showWithoutAFillStillReportsTheCallAndShowsNothing() {
		MediaAD ad = create("video-2");
		// show on an ad that was never requested still starts the ADEventReport service but
		// creates no dialog.
		ad.show();
		assertEquals(ADEventReport.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertNull(ad.dialog);
	}
}
