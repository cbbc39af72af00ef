// Stand-in for Yumi's rewarded-video listener.
package com.yumi.android.sdk.ads.publish.listener;

import com.yumi.android.sdk.ads.publish.enumbean.LayerErrorCode;

public interface IYumiMediaListener {

	void onMediaClicked();

	void onMediaClosed();

	void onMediaDownload();

	void onMediaExposure();

	void onMediaIncentived();

	void onMediaPrepared();

	void onMediaPreparedFailed(LayerErrorCode error);

	void onMediaRemainRewards(int remain);
}
