/*
 * Looks up app drawables by resource name, returning null when getIdentifier finds none, and
 * converts dp to pixels.
 */
package com.galrovel.android.sdk.zplayad.media.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 按名字取应用的图片资源，dp 换算为像素
 */
public class AdHelper {

	public static Drawable getDrawable(String name, Context context) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return id == 0 ? null : context.getResources().getDrawable(id, null);
	}

	public static int dip2px(Context context, int dip) {
		// For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px after truncation.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
