// Stand-in for the zygame host's rewarded-video listener.
package zygame.listeners;

public interface VideoAdListener {

	void onShow();

	void onReward();

	void onError(int code, String message);
}
