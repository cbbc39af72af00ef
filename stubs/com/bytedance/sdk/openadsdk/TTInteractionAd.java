// Stand-in for the Pangle ad SDK's interstitial ad: shown as a placeholder dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdDialog;

public class TTInteractionAd {

	public interface AdInteractionListener {

		void onAdShow();

		void onAdDismiss();

		void onAdClicked();
	}

	private AdInteractionListener listener;

	public void setAdInteractionListener(AdInteractionListener interactionListener) {
		listener = interactionListener;
	}

	/**
	 * Fixed at 2 here; the SDK reports each ad's own type.
	 */
	public int getInteractionType() {
		return 2;
	}

	public void setDownloadListener(TTAppDownloadListener downloadListener) {
	}

	public void showInteractionAd(Activity activity) {
		AdDialog.show(activity, listener::onAdClicked, listener::onAdDismiss);
		listener.onAdShow();
	}
}
