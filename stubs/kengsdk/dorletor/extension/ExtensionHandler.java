// Stand-in for the kengsdk.dorletor host's extension handler: holds the game's share callback the host's start hands in.
package kengsdk.dorletor.extension;

public class ExtensionHandler {

	public interface ShareCallBack {

		void onSuccessful(int code);

		void onFailure(int code);

		void onCancel(int code);
	}

	private static ShareCallBack shareCallBack;

	public static ShareCallBack getShareCallBack() {
		return shareCallBack;
	}

	public static void setShareCallBack(ShareCallBack callBack) {
		shareCallBack = callBack;
	}
}
