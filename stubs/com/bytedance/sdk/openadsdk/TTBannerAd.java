// Stand-in for the Pangle ad SDK's banner ad: a placeholder view with a dislike mark; a tap on the view is a click, on the mark a dislike.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.AdDialog;

public class TTBannerAd {

	public interface AdInteractionListener {

		void onAdClicked(View view, int type);

		void onAdShow(View view, int type);
	}

	private final FrameLayout view;
	private AdInteractionListener listener;
	private TTAdDislike.DislikeInteractionCallback dislike;

	TTBannerAd(Context context) {
		view = new FrameLayout(context);
		view.addView(AdDialog.placeholder(context, () -> listener.onAdClicked(view, 2)));
		TextView mark = new TextView(context);
		mark.setText("×");
		mark.setTextColor(Color.WHITE);
		mark.setOnClickListener(v -> dislike.onSelected(0, "不感兴趣"));
		view.addView(mark, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				listener.onAdShow(view, 2);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
	}

	public View getBannerView() {
		return view;
	}

	/**
	 * The slide interval is ignored here, so the banner never rotates, while the SDK's banner
	 * cycles its ads at that interval.
	 */
	public void setSlideIntervalTime(int intervalTime) {
	}

	public void setBannerInteractionListener(AdInteractionListener interactionListener) {
		listener = interactionListener;
	}

	public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
		dislike = callback;
	}

	public void setDownloadListener(TTAppDownloadListener downloadListener) {
	}
}
