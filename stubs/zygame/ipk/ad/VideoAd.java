// Stand-in for the zygame.ipk host's rewarded-video module base class.
package zygame.ipk.ad;

import android.content.Context;

public class VideoAd extends Ad {

	public VideoAd(Context context) {
		super(context);
	}

	public VideoAd(Context context, AdListener listener) {
		super(context, listener);
	}
}
