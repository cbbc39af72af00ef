// Stand-in for the zygame.ipk host's banner module base class.
package zygame.ipk.ad;

import android.content.Context;

public class BannerAd extends Ad {

	public BannerAd(Context context) {
		super(context);
	}

	public BannerAd(Context context, AdListener listener) {
		super(context, listener);
	}

	public void close() {
	}
}
