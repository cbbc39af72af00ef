// Stand-in for the Pangle ad SDK's entry point: init keeps the config and makes the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

	private static TTAdManager manager;

	public static void init(Context context, TTAdConfig config) {
		manager = new TTAdManager(config);
	}

	public static TTAdManager getAdManager() {
		if (manager == null) {
			throw new IllegalStateException("TTAdSdk.init has not run");
		}
		return manager;
	}
}
