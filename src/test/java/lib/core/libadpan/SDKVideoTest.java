/*
 * Checks SDKVideo, a rewarded video adapter configured by the PublicizesHandler plan stored under
 * "pan". onInit loads an ad when the plan has a code id; onShow plays it, rewards on completion
 * and schedules a reload 3000 ms later on the main looper. setUp points both Utils and RUtils at a
 * fresh activity, runs SDKInit and installs a plan with code id pan_video and reward amount 10.
 * configure replaces that plan: null means no config, and an empty id leaves nothing loaded.
 */
package lib.core.libadpan;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.SDKInit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import zygame.config.PublicizesPlatformConfig;
import zygame.handler.PublicizesHandler;
import zygame.ipk.general.RUtils;
import zygame.listeners.VideoAdListener;
import zygame.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class SDKVideoTest {

	private final List<String> events = new ArrayList<>();
	private final SDKVideo video = new SDKVideo();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.setContext(activity);
		RUtils.setContext(activity);
		new SDKInit();
		configure("pan_video");
	}

	private static void configure(String codeId) {
		// A null codeId maps the pan plan to null, the no-config case.
		PublicizesHandler.getInstance().plans.put("pan", codeId == null ? null
				: new PublicizesPlatformConfig(Map.of("PAN_VIDEO", codeId, "PAN_VIDEO_REWARDAMOUNT", "10")));
	}

	private void init() {
		video.onInit(new VideoAdListener() {
			@Override
			public void onShow() {
				events.add("show");
			}

			@Override
			public void onReward() {
				events.add("reward");
			}

			@Override
			public void onError(int code, String message) {
				events.add("error " + code);
			}
		});
	}

	@Test
	public void showsOnceRewardsOnCompletionAndReloads3000MsLater() {
		init();
		// Loading completes inside onInit, so the ad is ready with no looper idle.
		assertTrue(video.isLoaded());
		video.onShow();
		assertEquals(List.of("show", "reward"), events);
		assertFalse(video.isLoaded());
		// 2999 ms is one short of the 3000 ms reload delay, so nothing is loaded yet; the next 1
		// ms triggers the reload.
		ShadowLooper.idleMainLooper(2999, MILLISECONDS);
		assertFalse(video.isLoaded());
		ShadowLooper.idleMainLooper(1, MILLISECONDS);
		assertTrue(video.isLoaded());
	}

	@Test
	public void withoutTheBackendConfigNothingLoads() {
		configure(null);
		init();
		video.onShow();
		assertFalse(video.isLoaded());
		// With no plan, onShow neither shows nor reports an error.
		assertTrue(events.isEmpty());
	}

	@Test
	public void showWithNothingLoadedStartsALoad() {
		// An empty code id loads nothing; pan_video is restored before onShow, so onShow starts a
		// load instead of showing.
		configure("");
		init();
		assertFalse(video.isLoaded());
		configure("pan_video");
		video.onShow();
		assertTrue(events.isEmpty());
		assertTrue(video.isLoaded());
	}

	@Test
	@Config(qualifiers = "land")
	public void theSlotFollowsTheOrientation() throws Exception {
		init();
		Field field = SDKVideo.class.getDeclaredField("adSlot");
		field.setAccessible(true);
		AdSlot slot = (AdSlot) field.get(video);
		// Under the landscape qualifier the slot gets orientation 2 and accepted image width 1920,
		// and the reward amount comes from PAN_VIDEO_REWARDAMOUNT.
		assertEquals(2, slot.getOrientation());
		assertEquals(1920, slot.getImgAcceptedWidth());
		assertEquals(10, slot.getRewardAmount());
	}
}
