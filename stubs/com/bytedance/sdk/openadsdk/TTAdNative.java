// Stand-in for the Pangle ad SDK's ad loader: a slot without a code id is refused through onError, any other gets a placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdNative {

	public interface BannerAdListener {

		void onError(int code, String message);

		void onBannerAdLoad(TTBannerAd ad);
	}

	public interface InteractionAdListener {

		void onInteractionAdLoad(TTInteractionAd ad);

		void onError(int code, String message);
	}

	public interface RewardVideoAdListener {

		void onError(int code, String message);

		void onRewardVideoAdLoad(TTRewardVideoAd ad);

		void onRewardVideoCached();
	}

	static final int ERROR_NO_CODE_ID = -1;
	static final String MESSAGE_NO_CODE_ID = "code id is empty";
	private final Context context;

	TTAdNative(Context context) {
		this.context = context;
	}

	private static boolean refused(AdSlot slot) {
		return slot.getCodeId() == null || slot.getCodeId().isEmpty();
	}

	/**
	 * Unlike the SDK, which fetches ads over the network and answers later, each loader here calls
	 * its listener before it returns.
	 */
	public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
		if (refused(slot)) {
			listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
		} else {
			listener.onBannerAdLoad(new TTBannerAd(context));
		}
	}

	public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
		if (refused(slot)) {
			listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
		} else {
			listener.onInteractionAdLoad(new TTInteractionAd());
		}
	}

	public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
		if (refused(slot)) {
			listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
		} else {
			listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
			listener.onRewardVideoCached();
		}
	}
}
