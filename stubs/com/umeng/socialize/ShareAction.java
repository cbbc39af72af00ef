// Stand-in for UMeng share's share panel: a dialog with one button a platform; the chosen platform's app is started.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private final Activity activity;
	private final Intent content = new Intent(Intent.ACTION_SEND);
	private SHARE_MEDIA[] platforms;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		platforms = list;
		return this;
	}

	public ShareAction withText(String text) {
		content.putExtra(Intent.EXTRA_TEXT, text);
		return this;
	}

	public ShareAction withTitle(String title) {
		content.putExtra(Intent.EXTRA_TITLE, title);
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		content.putExtra("targetUrl", url);
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		content.putExtra("imageUrl", image.toString());
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		listener = listeners[0];
		return this;
	}

	public void open() {
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].name();
		}
		// Unlike UMeng's share board with platform icons, this dialog lists the raw enum names,
		// and cancelling it reports onCancel with a null platform.
		new AlertDialog.Builder(activity)
				.setItems(names, (dialog, which) -> UMShareAPI.get(activity).share(activity, platforms[which], content, listener))
				.setOnCancelListener(dialog -> listener.onCancel(null))
				.show();
	}
}
