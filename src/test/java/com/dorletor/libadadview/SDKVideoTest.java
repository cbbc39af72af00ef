/*
 * Checks that SDKVideo's show() succeeds only once the video it asked for has arrived through the
 * main looper, and that a failed receive reaches the VideoAdService error callback instead. It
 * runs VideoSDKTest's setUp through an instance to clear the shared events and install the service
 * callback, then builds its own activity for RUtils.
 */
package com.dorletor.libadadview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorletor.ad.libadyumi.VideoSDKTest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import kengsdk.dorletor.general.RUtils;

@RunWith(RobolectricTestRunner.class)
public class SDKVideoTest {

	private final VideoSDKTest services = new VideoSDKTest();
	private Activity activity;

	@Before
	public void setUp() {
		services.setUp();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		RUtils.setContext(activity);
	}

	@Test
	public void playsOnlyOnceAVideoWasReceivedAndRewardsItsEnd() {
		SDKVideo video = new SDKVideo(activity, VideoSDKTest.LISTENER);
		// Before the looper runs, no video has been received, so show() returns false and nothing
		// is recorded.
		assertFalse(video.show());
		ShadowLooper.idleMainLooper();
		assertTrue(video.show());
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("service start", "service reward"), VideoSDKTest.events);
	}

	@Test
	public void aFailedReceiveReachesTheServiceError() {
		// An empty POS_ID set before construction makes the receive fail, so only the service
		// error is recorded and show() stays false.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putString("POS_ID", "");
		SDKVideo video = new SDKVideo(activity, VideoSDKTest.LISTENER);
		ShadowLooper.idleMainLooper();
		assertFalse(video.show());
		assertEquals(List.of("service error"), VideoSDKTest.events);
	}
}
