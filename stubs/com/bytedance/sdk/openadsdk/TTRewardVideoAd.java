// Stand-in for the Pangle ad SDK's rewarded video: the video plays through at once and its end card stays in a placeholder dialog until closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdDialog;

public class TTRewardVideoAd {

	public interface RewardAdInteractionListener {

		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoComplete();

		void onVideoError();

		void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

		void onSkippedVideo();
	}

	private final AdSlot slot;
	private RewardAdInteractionListener listener;

	TTRewardVideoAd(AdSlot slot) {
		this.slot = slot;
	}

	public void setRewardAdInteractionListener(RewardAdInteractionListener interactionListener) {
		listener = interactionListener;
	}

	public void showRewardVideoAd(Activity activity) {
		AdDialog.show(activity, listener::onAdVideoBarClick, listener::onAdClose);
		listener.onAdShow();
		listener.onVideoComplete();
		listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
	}
}
