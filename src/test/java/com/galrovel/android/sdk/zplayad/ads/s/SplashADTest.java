/*
 * Drives SplashAD against an AdServer whose URL is passed through the galrovel.server system
 * property, with WebEngine shadowing the web view so a test decides how far a page loads and which
 * link is tapped. Each test initialises GalrovelAD (or leaves it out on purpose), builds a splash
 * inside the FrameLayout content view, and then advances the main looper and real time together,
 * since the ad code talks to the server on background threads. Listener calls are collected in
 * order in events. waitFor, received and assertHolds are public static and are reused by
 * MediaADTest.
 */
package com.galrovel.android.sdk.zplayad.ads.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrovel.android.sdk.zplayad.GalrovelAD;
import com.galrovel.android.sdk.zplayad.common.storage.ConfigUtil;
import com.galrovel.android.sdk.zplayad.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.AdServer;
import standin.WebEngine;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebEngine.class)
public class SplashADTest {

	private final List<String> events = new ArrayList<>();
	private AdServer server;
	private Activity activity;
	private FrameLayout container;

	@Before
	public void setUp() throws Exception {
		server = new AdServer();
		// Set before any ad code runs so every request in the test goes to this server; tearDown
		// stops it.
		System.setProperty("galrovel.server", server.getUrl());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
		activity.setContentView(container);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Runs the main looper until the condition holds, waiting up to 10 s of real time for
	 * background threads.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of one looper idle plus a 20 ms sleep make the ceiling; the loop exits as
		// soon as the condition holds and returns without failing on timeout, leaving the caller's
		// assertion to fail.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// One last idle runs anything posted in the round that made the condition true.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The bodies the ad server received at the path, once the first has arrived.
	 */
	public static List<String> received(AdServer server, String path) throws InterruptedException {
		List<String> bodies = new ArrayList<>();
		// The list is rebuilt on every poll because server.received keeps growing while background
		// requests arrive.
		waitFor(() -> {
			bodies.clear();
			for (String request : server.received) {
				// Requests are stored as path, a space, then the body; the space keeps "/report"
				// from matching "/report/show ...".
				if (request.startsWith(path + " ")) {
					bodies.add(request.substring(path.length() + 1));
				}
			}
			return !bodies.isEmpty();
		});
		return bodies;
	}

	/**
	 * Checks that the view's text stays the same for 1.5 s, and returns that text.
	 */
	public static String assertHolds(TextView view) throws InterruptedException {
		ShadowLooper.idleMainLooper();
		String shown = view.getText().toString();
		// Real time passes with the looper not idled, so any change made during the 1.5 s shows up
		// at the next idle.
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper();
		assertEquals(shown, view.getText().toString());
		return shown;
	}

	private void initialise() throws InterruptedException {
		boolean[] done = {false};
		// The callback may run on another thread; the one-element array lets the lambda set a flag
		// that the waiting loop reads.
		GalrovelAD.initialize(activity, "app-key", success -> done[0] = success);
		waitFor(() -> done[0]);
	}

	private SplashAD splash(int adLocationId) throws InterruptedException {
		// 3000 is the load timeout: a page that has not loaded within 3000 ms fails with "show
		// timeout".
		SplashAD ad = new SplashAD(activity, container, 3000, adLocationId, new SplashADListener() {
			@Override
			public void onSplashShow() {
				events.add("show");
			}

			@Override
			public void onSplashFailed(String msg) {
				events.add("failed " + msg);
			}

			@Override
			public void onSplashClose() {
				events.add("close");
			}

			@Override
			public void onSplashClick() {
				events.add("click");
			}
		});
		// Stops waiting at either outcome: a listener event such as a failure, or the web view
		// having been given a URL.
		waitFor(() -> !events.isEmpty() || ad.webView != null && shadowOf(ad.webView).getLastLoadedUrl() != null);
		return ad;
	}

	@Test
	public void showsTheAdCountsDownAndCloses() throws Exception {
		initialise();
		SplashAD ad = splash(2);
		// The request body carries the location id as a quoted JSON string.
		assertTrue(received(server, "/splash").get(0).contains("\"adLocationID\":\"2\""));
		assertEquals("splash-2", ((AdEntity) ad.webView.getTag()).getAdId());
		// Progress 100 counts as loaded and makes the splash show; the timeout test reports 50,
		// which does not.
		WebEngine.load(ad.webView, 100);
		assertEquals(List.of("show"), events);
		assertEquals(4, ((FrameLayout) container.getChildAt(0)).getChildCount());
		assertEquals(1, received(server, "/report/show").size());
		shadowOf(ad.webView).getWebViewClient().onPageFinished(ad.webView, null);
		// Three seconds of looper time after the page finished; the next line checks that one
		// particular SplashAD log message was never written.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(ShadowLog.getLogsForTag("SplashAD").stream().anyMatch(log -> log.msg.equals("过1秒后再次检测进度")));
		// The close comes from the countdown running out, which the final assertion confirms by
		// the text 0.
		waitFor(() -> events.contains("close"));
		assertEquals(List.of("show", "close"), events);
		assertEquals("0", ad.countdownView.getText().toString());
	}

	@Test
	public void aFailedInitShowsNothing() throws Exception {
		// Without initialise the splash fails with "init failed" and adds nothing to the
		// container.
		splash(1);
		assertEquals(List.of("failed init failed"), events);
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void skipClosesOnceAndStopsTheCountdown() throws Exception {
		initialise();
		SplashAD ad = splash(2);
		WebEngine.load(ad.webView, 100);
		// A click on the countdown view itself does not close the ad; onSkipClicked does.
		ad.onClick(ad.countdownView);
		assertEquals(List.of("show"), events);
		ad.onSkipClicked();
		// 6.5 s outlasts the countdown, so a second close would appear here if skipping had not
		// stopped it.
		Thread.sleep(6500);
		assertEquals(List.of("show", "close"), events);
	}

	@Test
	public void aPageNotLoadedIn3000MsFailsAndAnEmptyAnswerOrBadParamsFail() throws Exception {
		initialise();
		WebEngine.load(splash(2).webView, 50);
		// 3000 ms of looper time with progress stuck at 50 reaches the timeout passed to the
		// constructor.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertEquals(List.of("failed show timeout"), events);
		events.clear();
		// Location 9 gets an empty answer, which fails with "ad empty" and also sends one /error
		// report.
		splash(9);
		assertEquals(List.of("failed ad empty"), events);
		assertEquals(1, received(server, "/error").size());
		events.clear();
		// Replacing the stored initBackData with text that is not JSON makes the next splash fail
		// with "params error".
		ConfigUtil.putValue(activity, "initBackData", "not json");
		splash(2);
		assertEquals(List.of("failed params error"), events);
	}

	@Test
	public void aMarkedClickReportsAndDownloadsOnceConfirmed() throws Exception {
		initialise();
		SplashAD ad = splash(1);
		WebEngine.load(ad.webView, 100);
		// tap returns true for a link without the clickFlag marker, yet no click is recorded.
		assertTrue(WebEngine.tap(ad.webView, "http://page/other"));
		assertEquals(List.of("show"), events);
		WebEngine.tap(ad.webView, "http://page/?clickFlag=galrovel");
		assertEquals(List.of("show", "click"), events);
		assertTrue(received(server, "/report/click").get(0).contains("clickX"));
		// Declining the download dialog starts nothing; the next marked tap brings the dialog
		// back, and accepting it enqueues exactly one DownloadManager request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		WebEngine.tap(ad.webView, "http://page/?clickFlag=galrovel");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		ad.destory();
	}

	@Test
	public void theInAppBrowserPausesTheCountdownAndUnprocessedClicksOpenTheSystemBrowser() throws Exception {
		initialise();
		SplashAD ad = splash(2);
		WebEngine.load(ad.webView, 100);
		WebEngine.tap(ad.webView, "http://page/?clickFlag=galrovel");
		// For location 2 a marked click opens a dialog and sets paused, and assertHolds shows the
		// countdown text stops changing.
		assertTrue(ad.paused);
		assertHolds(ad.countdownView);
		// Dismissing the dialog clears paused once the looper runs.
		ShadowDialog.getLatestDialog().dismiss();
		ShadowLooper.idleMainLooper();
		assertFalse(ad.paused);
		ad.destory();
		events.clear();
		// For location 13 a tapped link opens an ACTION_VIEW intent carrying exactly the tapped
		// URL.
		ad = splash(13);
		WebEngine.load(ad.webView, 100);
		WebEngine.tap(ad.webView, "http://any.link/");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://any.link/", opened.getDataString());
		ad.destory();
	}
}
