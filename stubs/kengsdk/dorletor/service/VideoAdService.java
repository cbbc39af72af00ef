// Stand-in for the kengsdk.dorletor host's video service: tells the host's start, through its callback, that a video is ready, rewarded or failed.
package kengsdk.dorletor.service;

public class VideoAdService {

	public interface Callback {

		void onStart();

		void onReward();

		void onError();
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

	public static void onError() {
		if (callback != null) {
			callback.onError();
		}
	}
}
