// Stand-in for AdView's rewarded-video listener.
package com.kuaiyou.video;

public interface AdViewVideoInterface {

	void onVideoStartPlayed();

	void onVideoFinished();

	void onVideoClosed();

	void onReceivedVideo(String adSpaceId);

	void onFailedReceivedVideo(String adSpaceId);

	void onPlayedError(int errorCode);
}
