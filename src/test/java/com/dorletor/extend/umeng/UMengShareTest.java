/*
 * Checks UMengShare's share flow from start to finish. userAction opens a platform-choice dialog;
 * picking an item starts an activity for result with the share fields as extras; onActivityResult
 * turns the result code into a call on the ExtensionHandler share callback. setUp clears the
 * static events, points RUtils at a new activity and installs CALLBACK before constructing
 * UMengShare, whose constructor writes an init line under the UMGameAgent tag. shareAndPick,
 * events and CALLBACK are public static so another test class can run the same flow.
 */
package com.dorletor.extend.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import kengsdk.dorletor.extension.ExtensionHandler;
import kengsdk.dorletor.general.RUtils;

@RunWith(RobolectricTestRunner.class)
public class UMengShareTest {

	public static final List<String> events = new ArrayList<>();
	public static final ExtensionHandler.ShareCallBack CALLBACK = new ExtensionHandler.ShareCallBack() {
		@Override
		public void onSuccessful(int code) {
			events.add("successful " + code);
		}

		@Override
		public void onFailure(int code) {
			events.add("failure " + code);
		}

		@Override
		public void onCancel(int code) {
			events.add("cancel " + code);
		}
	};
	private Activity activity;
	private UMengShare share;

	@Before
	public void setUp() {
		events.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		RUtils.setContext(activity);
		ExtensionHandler.setShareCallBack(CALLBACK);
		// Built last, after RUtils and the callback are set; its init line becomes entry 0 of the
		// UMGameAgent log, which two tests index into.
		share = new UMengShare(activity);
	}

	/**
	 * Shares as the game would and picks the platform at the given place in the panel; returns the
	 * panel's platforms.
	 */
	public static List<CharSequence> shareAndPick(UMengShare share, String pkgName, int platform) {
		// The array order is package name, title, text, image URL, link URL, as the extras
		// asserted in the first test confirm.
		share.userAction("Share", "share", new String[]{pkgName, "title", "text", "http://img/a.png", "http://link/"});
		ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The panel's items depend on the package passed, so the same index can mean a different
		// platform.
		panel.clickOnItem(platform);
		return List.of(panel.getItems());
	}

	@Test
	public void sharesThisAppToThreePlatformsAndReportsSuccess() {
		assertEquals("init com.dorletor.life11", ShadowLog.getLogsForTag("UMGameAgent").get(0).msg);
		// This app's own package gets a three-item panel, and index 1 picks the second item, whose
		// activity is started with the package string asserted below.
		assertEquals(List.of("WEIXIN_CIRCLE", "QQ", "WEIXIN"), shareAndPick(share, activity.getPackageName(), 1));
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.tencent.mobileqq", started.getPackage());
		assertEquals("title", started.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("text", started.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://link/", started.getStringExtra("targetUrl"));
		assertEquals("http://img/a.png", started.getStringExtra("imageUrl"));
		// RESULT_OK maps to onSuccessful, with code 0, as for the cancel and failure outcomes.
		share.onActivityResult(UMShareAPI.REQUEST_SHARE, Activity.RESULT_OK, null);
		assertEquals(List.of("successful 0"), events);
	}

	@Test
	public void anotherPackageOffersQQAloneAndReportsCancelAndFailure() {
		// Any other package gets a single-item panel, so index 0 is the only valid pick.
		assertEquals(List.of("QQ"), shareAndPick(share, "com.other.game", 0));
		share.onActivityResult(UMShareAPI.REQUEST_SHARE, Activity.RESULT_CANCELED, null);
		shareAndPick(share, "com.other.game", 0);
		// RESULT_FIRST_USER, neither OK nor cancelled, is reported as a failure.
		share.onActivityResult(UMShareAPI.REQUEST_SHARE, Activity.RESULT_FIRST_USER, null);
		assertEquals(List.of("cancel 0", "failure 0"), events);
	}

	@Test
	public void withoutACallbackResultsAreSkipped() {
		// With a null callback the result must be dropped without throwing and without any event.
		ExtensionHandler.setShareCallBack(null);
		shareAndPick(share, "com.other.game", 0);
		share.onActivityResult(UMShareAPI.REQUEST_SHARE, Activity.RESULT_OK, null);
		assertTrue(events.isEmpty());
	}

	@Test
	public void resumeAndPauseReachAnalytics() {
		share.onResume();
		share.onPause();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMGameAgent");
		// Index 0 holds the constructor's init line, so the two lifecycle calls land at 1 and 2.
		assertEquals("onResume", logs.get(1).msg);
		assertEquals("onPause", logs.get(2).msg);
	}
}
