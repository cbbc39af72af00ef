/*
 * Robolectric tests for the banner, interstitial, rewarded video and init modules of the ad
 * integration. setUp builds a fresh activity, hands it to RUtils and runs SDKInit. It also hooks
 * VideoAdService so its callbacks land in the same events list as the ad listener's. Tests drive
 * dialogs and containers through shadows and read each module's private adSlot by reflection.
 */
package com.bytedance.sdk.openadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zygame.ipk.ad.AdListener;
import zygame.ipk.general.RUtils;
import zygame.ipk.service.VideoAdService;

@RunWith(RobolectricTestRunner.class)
public class PangleModulesTest {

	/**
	 * Records listener and service callbacks in call order, so tests compare whole sequences.
	 */
	private final List<String> events = new ArrayList<>();
	private final AdListener listener = new AdListener() {
		@Override
		public void onError(String message) {
			events.add("error " + message);
		}

		@Override
		public void onShow() {
			events.add("show");
		}

		@Override
		public void onDismissed() {
			events.add("dismissed");
		}

		@Override
		public void onClick() {
			events.add("click");
		}
	};
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		RUtils.setContext(activity);
		// Only the side effects of construction matter; the object is not kept.
		new SDKInit();
		VideoAdService.setCallback(new VideoAdService.Callback() {
			@Override
			public void onStart() {
				events.add("service start");
			}

			@Override
			public void onReward() {
				events.add("service reward");
			}
		});
	}

	/**
	 * getDeclaredField finds adSlot only if it is declared on the module's own class, not on a
	 * superclass.
	 */
	private static AdSlot slot(Object module) throws Exception {
		Field field = module.getClass().getDeclaredField("adSlot");
		field.setAccessible(true);
		return (AdSlot) field.get(module);
	}

	/**
	 * Clicks the first child of the newest dialog's content view, dismisses that dialog and drains
	 * the main looper so posted callbacks run.
	 */
	private static void clickAndCloseTheAd() {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		ShadowLooper.idleMainLooper();
	}

	private FrameLayout bannerContainer() {
		return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void initConfiguresPangleFromTheMetaData() {
		assertEquals("pan_app_id", SDKInit.ttAdManager.getConfig().getAppId());
		assertEquals("life11", SDKInit.ttAdManager.getConfig().getAppName());
		assertSame(TTAdSdk.getAdManager(), SDKInit.ttAdManager);
	}

	@Test
	public void bannerShowsAtTheBottomClosesAndShowsAgain() {
		SDKBanner banner = new SDKBanner(activity, listener);
		FrameLayout container = bannerContainer();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, params.width);
		// Height is one sixth of the screen width, so a 1080 px width gives 180 px.
		assertEquals(width / 6, params.height);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);
		assertEquals(View.GONE, container.getVisibility());
		assertTrue(banner.show());
		assertEquals(View.VISIBLE, container.getVisibility());
		banner.close();
		assertEquals(View.GONE, container.getVisibility());
		assertEquals(0, container.getChildCount());
		assertTrue(banner.show());
		// Showing twice after a close still leaves one child, so a repeated show adds no second
		// banner view.
		assertTrue(banner.show());
		assertEquals(1, container.getChildCount());
		((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(View.GONE, container.getVisibility());
	}

	@Test
	public void aRefusedBannerHidesAndReachesOnError() {
		// An empty PAN_BANNER metadata value makes banner creation report the no-code-id error at
		// once and refuse to show.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putString("PAN_BANNER", "");
		SDKBanner banner = new SDKBanner(activity, listener);
		assertEquals(List.of("error " + TTAdNative.MESSAGE_NO_CODE_ID), events);
		assertFalse(banner.show());
	}

	@Test
	public void interstitialShowsOnceThenLoads() {
		SDKInter inter = new SDKInter(activity, listener);
		assertTrue(inter.show());
		clickAndCloseTheAd();
		assertEquals(List.of("show", "click", "dismissed"), events);
		// The test expects the first show after closing to return false and the following one
		// true.
		assertFalse(inter.show());
		assertTrue(inter.show());
	}

	@Test
	public void interstitialSizeFollowsFullScreenAndOrientation() throws Exception {
		// Each case pairs screen qualifiers with the expected accepted image width: a 780dp-tall
		// portrait screen expects 900, a 640dp-tall one 600.
		String[][] cases = {{"w360dp-h780dp-port", "900"}, {"w780dp-h360dp-land", "800"}, {"w360dp-h640dp-port", "600"}, {"w640dp-h360dp-land", "600"}};
		for (String[] c : cases) {
			RuntimeEnvironment.setQualifiers(c[0]);
			// A new activity is built after each qualifier change so the module reads the new
			// configuration.
			activity = Robolectric.buildActivity(Activity.class).setup().get();
			RUtils.setContext(activity);
			assertEquals(c[0], Integer.parseInt(c[1]), slot(new SDKInter(activity, listener)).getImgAcceptedWidth());
		}
	}

	@Test
	public void videoLoadsFromTheMetaDataRewardsThroughTheServiceAndLoadsTheNextOnShow() throws Exception {
		SDKVideo video = new SDKVideo(activity, listener);
		AdSlot slot = slot(video);
		assertEquals("pan_video", slot.getCodeId());
		assertEquals("gold", slot.getRewardName());
		assertEquals(10, slot.getRewardAmount());
		assertEquals(1, slot.getOrientation());
		assertTrue(video.show());
		clickAndCloseTheAd();
		// The expected order puts service start before show, and the service reward before click
		// and dismissal.
		assertEquals(List.of("service start", "show", "service reward", "click", "dismissed"), events);
		// A second show succeeds at once, because showing already loaded the next video.
		assertTrue(video.show());
	}
}
