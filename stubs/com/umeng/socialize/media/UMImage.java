// Stand-in for UMeng share's image: the address of the image to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final String imageUrl;

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public String toString() {
		return imageUrl;
	}
}
