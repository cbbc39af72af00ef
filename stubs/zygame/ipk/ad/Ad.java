// Stand-in for the zygame.ipk host's ad module base class; the host builds a module with its Activity and the game's listener, which runs onInit.
package zygame.ipk.ad;

import android.content.Context;

public class Ad {

	protected Context mContext;
	protected AdListener mAdListener;

	public Ad(Context context) {
		this(context, null);
	}

	public Ad(Context context, AdListener listener) {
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
