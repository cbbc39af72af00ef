// Stand-in for the zygame.ipk host's video service: tells the host's start, through its callback, that a video is ready or rewarded.
package zygame.ipk.service;

public class VideoAdService {

	public interface Callback {

		void onStart();

		void onReward();
	}

	private static Callback callback;

	public static void setCallback(Callback hostCallback) {
		callback = hostCallback;
	}

	public static void start() {
		if (callback != null) {
			callback.onStart();
		}
	}

	public static void reward() {
		if (callback != null) {
			callback.onReward();
		}
	}
}
