// Stand-in for the kengsdk.dorletor host's rewarded-video module base class; the host builds a module with its Activity and the game's listener, which runs onInit.
package kengsdk.dorletor.ad;

import android.content.Context;

public class VideoAd {

	protected Context mContext;
	protected AdListener mAdListener;

	public VideoAd(Context context) {
		this(context, null);
	}

	public VideoAd(Context context, AdListener listener) {
		mContext = context;
		mAdListener = listener;
		onInit();
	}

	protected void onInit() {
	}

	public boolean show() {
		return false;
	}

	public void destroy() {
	}
}
