/*
 * Drives VideoSDK under Robolectric and checks two things: the order in which the VideoAdService
 * callback and the AdListener fire into one shared event list, and the ids the media layer logs
 * under the YumiMedia tag. setUp clears the static events list, builds a fresh activity, keeps the
 * app's mutable manifest meta-data so a test can set ids before constructing VideoSDK, and
 * installs a service callback. events and LISTENER are public static so other test classes reuse
 * them, which is why each setUp must clear the list.
 */
package com.dorletor.ad.libadyumi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import kengsdk.dorletor.ad.AdListener;
import kengsdk.dorletor.service.VideoAdService;

@RunWith(RobolectricTestRunner.class)
public class VideoSDKTest {

	public static final List<String> events = new ArrayList<>();
	public static final AdListener LISTENER = new AdListener() {
		@Override
		public void onClick() {
			events.add("click");
		}

		@Override
		public void onDownload() {
			events.add("download");
		}

		@Override
		public void onActive() {
			events.add("active");
		}

		@Override
		public void onError(String message) {
			events.add("error " + message);
		}

		@Override
		public void onDataResuest() {
			events.add("data request");
		}

		@Override
		public void onShow() {
			events.add("show");
		}
	};
	private Activity activity;
	private Bundle metaData;

	@Before
	public void setUp() {
		events.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Writes to this bundle must come before new VideoSDK, because the request id is logged
		// during construction; the channel test asserts the log right after the constructor
		// without idling the looper.
		metaData = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
		VideoAdService.setCallback(new VideoAdService.Callback() {
			@Override
			public void onStart() {
				events.add("service start");
			}

			@Override
			public void onReward() {
				events.add("service reward");
			}

			@Override
			public void onError() {
				events.add("service error");
			}
		});
	}

	private static List<String> mediaLogs() {
		List<String> logs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YumiMedia")) {
			logs.add(item.msg);
		}
		return logs;
	}

	@Test
	public void requestsWithTheFallbackIdShowsAndRewardsTheIncentive() {
		VideoSDK video = new VideoSDK(activity, LISTENER);
		// Runs the work VideoSDK posted to the main looper before show() is tried.
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("request yumi_id"), mediaLogs());
		assertTrue(video.show());
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertEquals(List.of("service start", "data request", "active", "service reward", "show", "click", "download"), events);
	}

	@Test
	public void theChannelsOwnIdWinsWhenPresent() {
		metaData.putString("channel_YUMI_ID", "channel_id");
		new VideoSDK(activity, LISTENER);
		assertEquals(List.of("request channel_id"), mediaLogs());
	}

	@Test
	public void aFailedPrepareReachesOnErrorAsCodeAndMessage() {
		metaData.putString("YUMI_ID", "");
		new VideoSDK(activity, LISTENER);
		ShadowLooper.idleMainLooper();
		// Index 2 comes after service start and data request, and the text shows the error code
		// and message joined by an underscore, as code 1 with "id is empty".
		assertEquals("error 1_id is empty", events.get(2));
	}

	@Test
	public void resumePauseAndDestroyReachTheMedia() {
		VideoSDK video = new VideoSDK(activity, LISTENER);
		video.resume();
		video.pause();
		video.destroy();
		assertEquals(List.of("request yumi_id", "onResume", "onPause", "onDestory"), mediaLogs());
	}
}
