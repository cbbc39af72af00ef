// Stand-in for the Pangle ad SDK's dislike types.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

	interface DislikeInteractionCallback {

		void onSelected(int position, String value);

		void onCancel();
	}
}
